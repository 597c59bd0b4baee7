/*
 * Provides a LayoutInflater for the context resolved from another provider. Each get() resolves
 * the context and calls ActivityModule.layoutInflater with it.
 */
package com.melranor.walkon.walkon_framework.di;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityModule_LayoutInflaterFactory implements Provider<LayoutInflater> {
  private final ActivityModule module;

  /**
   * Queried on every get(). If this provider caches, every inflater is built from the same context
   * instance.
   */
  private final Provider<Context> ctxProvider;

  public ActivityModule_LayoutInflaterFactory(ActivityModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public LayoutInflater get() {
    return proxyLayoutInflater(module, ctxProvider.get());
  }

  public static ActivityModule_LayoutInflaterFactory create(ActivityModule module,
      Provider<Context> ctxProvider) {
    return new ActivityModule_LayoutInflaterFactory(module, ctxProvider);
  }

  /**
   * Static form for callers that already hold the context. It throws a NullPointerException with
   * the message if the module returns null.
   */
  public static LayoutInflater proxyLayoutInflater(ActivityModule instance, Context ctx) {
    return Preconditions.checkNotNull(instance.layoutInflater(ctx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
