/*
 * Hands out the per-second ticker from ObservableModule. Each get() builds a new cold
 * Observable.interval, so every subscriber gets its own count starting at 0 one second after
 * subscribing. A null from the module would raise a NullPointerException with the non-@Nullable
 * message.
 */
package com.melranor.walkon.walkon_framework.di;

import io.reactivex.Observable;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObservableModule_SecTickerObservableFactory implements Provider {
   private final ObservableModule module;

   public ObservableModule_SecTickerObservableFactory(ObservableModule module) {
      this.module = module;
   }

   public static ObservableModule_SecTickerObservableFactory create(ObservableModule module) {
      return new ObservableModule_SecTickerObservableFactory(module);
   }

   public static Observable<Long> proxySecTickerObservable(ObservableModule module) {
      return Preconditions.checkNotNull(module.secTickerObservable(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Observable<Long> get() {
      return proxySecTickerObservable(this.module);
   }
}
