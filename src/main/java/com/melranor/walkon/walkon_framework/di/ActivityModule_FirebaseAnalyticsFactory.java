/*
 * Makes ActivityModule's analytics builder into a Provider. It resolves the context from another
 * provider on each get() instead of capturing it at construction.
 */
package com.melranor.walkon.walkon_framework.di;

import android.content.Context;

import com.melranor.walkon.walkon_google.WalkOnFirebaseAnalytics;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityModule_FirebaseAnalyticsFactory implements Provider<WalkOnFirebaseAnalytics> {
  private final ActivityModule module;

  /**
   * Read on every get() of this factory. Whether the same context is reused depends on how this
   * provider caches, not on this class.
   */
  private final Provider<Context> ctxProvider;

  public ActivityModule_FirebaseAnalyticsFactory(ActivityModule module,
      Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public WalkOnFirebaseAnalytics get() {
    return proxyFirebaseAnalytics(module, ctxProvider.get());
  }

  public static ActivityModule_FirebaseAnalyticsFactory create(ActivityModule module,
      Provider<Context> ctxProvider) {
    return new ActivityModule_FirebaseAnalyticsFactory(module, ctxProvider);
  }

  /**
   * Static form for callers that already hold the context. It calls the module once and throws a
   * NullPointerException with the message if the module returns null.
   */
  public static WalkOnFirebaseAnalytics proxyFirebaseAnalytics(ActivityModule instance,
      Context ctx) {
    return Preconditions.checkNotNull(instance.firebaseAnalytics(ctx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
