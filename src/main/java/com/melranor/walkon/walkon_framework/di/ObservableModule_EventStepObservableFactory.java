/*
 * Hands out the event-step PublishSubject of EventTableDTO from ObservableModule. get() goes
 * through the static proxy, which calls eventStepObservable() each time; since that method creates
 * a subject per call, two get() calls return two unconnected subjects. A null from the module
 * would raise a NullPointerException with the non-@Nullable message.
 */
package com.melranor.walkon.walkon_framework.di;

import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO;

import io.reactivex.subjects.PublishSubject;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObservableModule_EventStepObservableFactory implements Provider {
   private final ObservableModule module;

   public ObservableModule_EventStepObservableFactory(ObservableModule module) {
      this.module = module;
   }

   public static ObservableModule_EventStepObservableFactory create(ObservableModule module) {
      return new ObservableModule_EventStepObservableFactory(module);
   }

   public static PublishSubject<EventTableDTO> proxyEventStepObservable(ObservableModule module) {
      return Preconditions.checkNotNull(module.eventStepObservable(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public PublishSubject<EventTableDTO> get() {
      return proxyEventStepObservable(this.module);
   }
}
