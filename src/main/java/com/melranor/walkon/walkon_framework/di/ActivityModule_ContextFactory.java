/*
 * Wraps ActivityModule.context() in a Provider. Other factories take this provider as their source
 * of a Context.
 */
package com.melranor.walkon.walkon_framework.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityModule_ContextFactory implements Provider<Context> {
  private final ActivityModule module;

  public ActivityModule_ContextFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyContext(module);
  }

  public static ActivityModule_ContextFactory create(ActivityModule module) {
    return new ActivityModule_ContextFactory(module);
  }

  /**
   * Throws a NullPointerException with this message if the module returns a null context, so
   * dependents never get null.
   */
  public static Context proxyContext(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.context(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
