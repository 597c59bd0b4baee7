/*
 * Hands out the completed-event PublishSubject from ObservableModule. get() goes through the
 * static proxy, which calls eventCompleteObservable() each time; since that method creates a
 * subject per call, two get() calls return two unconnected subjects. A null from the module would
 * raise a NullPointerException with the non-@Nullable message.
 */
package com.melranor.walkon.walkon_framework.di;

import com.melranor.walkon.walkon_model.transitory.EventData;

import io.reactivex.subjects.PublishSubject;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObservableModule_EventCompleteObservableFactory implements Provider {
   private final ObservableModule module;

   public ObservableModule_EventCompleteObservableFactory(ObservableModule module) {
      this.module = module;
   }

   public static ObservableModule_EventCompleteObservableFactory create(ObservableModule module) {
      return new ObservableModule_EventCompleteObservableFactory(module);
   }

   public static PublishSubject<EventData.EventComplete> proxyEventCompleteObservable(ObservableModule module) {
      return Preconditions.checkNotNull(module.eventCompleteObservable(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public PublishSubject<EventData.EventComplete> get() {
      return proxyEventCompleteObservable(this.module);
   }
}
