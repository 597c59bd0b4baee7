/*
 * Hands out the per-minute ticker from ObservableModule. Each get() builds a new cold
 * Observable.interval, so every subscriber gets its own count starting at 0 one minute after
 * subscribing. A null from the module would raise a NullPointerException with the non-@Nullable
 * message.
 */
package com.melranor.walkon.walkon_framework.di;

import io.reactivex.Observable;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObservableModule_MinTickerObservableFactory implements Provider {
   private final ObservableModule module;

   public ObservableModule_MinTickerObservableFactory(ObservableModule module) {
      this.module = module;
   }

   public static ObservableModule_MinTickerObservableFactory create(ObservableModule module) {
      return new ObservableModule_MinTickerObservableFactory(module);
   }

   public static Observable<Long> proxyMinTickerObservable(ObservableModule module) {
      return Preconditions.checkNotNull(module.minTickerObservable(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Observable<Long> get() {
      return proxyMinTickerObservable(this.module);
   }
}
