/*
 * Wraps ActivityModule.handler() in a Provider. Without a caching wrapper, each get() makes a new
 * Handler bound to the calling thread's looper.
 */
package com.melranor.walkon.walkon_framework.di;

import android.os.Handler;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityModule_HandlerFactory implements Provider<Handler> {
  private final ActivityModule module;

  public ActivityModule_HandlerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return proxyHandler(module);
  }

  public static ActivityModule_HandlerFactory create(ActivityModule module) {
    return new ActivityModule_HandlerFactory(module);
  }

  /**
   * Throws a NullPointerException with this message if the module returns null; otherwise it
   * passes the Handler through unchanged.
   */
  public static Handler proxyHandler(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.handler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
