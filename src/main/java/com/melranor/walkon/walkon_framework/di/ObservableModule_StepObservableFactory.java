/*
 * Hands out the step-count PublishSubject of Integer from ObservableModule. Each get() yields a
 * new subject, since stepObservable() creates one per call, so a value pushed into one reaches
 * only that subject's subscribers. A null from the module would raise a NullPointerException.
 */
package com.melranor.walkon.walkon_framework.di;

import io.reactivex.subjects.PublishSubject;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObservableModule_StepObservableFactory implements Provider {
   private final ObservableModule module;

   public ObservableModule_StepObservableFactory(ObservableModule module) {
      this.module = module;
   }

   public static ObservableModule_StepObservableFactory create(ObservableModule module) {
      return new ObservableModule_StepObservableFactory(module);
   }

   public static PublishSubject<Integer> proxyStepObservable(ObservableModule module) {
      return Preconditions.checkNotNull(module.stepObservable(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public PublishSubject<Integer> get() {
      return proxyStepObservable(this.module);
   }
}
