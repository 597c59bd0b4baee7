/*
 * Provides a progress dialog by resolving the context on each get() and passing it to
 * ActivityModule.progressDialog, which builds a new dialog on every call.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.ProgressDialog;
import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityModule_ProgressDialogFactory implements Provider<ProgressDialog> {
  private final ActivityModule module;

  /**
   * Context the dialog is created with. Resolving it late lets the component decide whether that
   * context is shared or created fresh.
   */
  private final Provider<Context> ctxProvider;

  public ActivityModule_ProgressDialogFactory(ActivityModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public ProgressDialog get() {
    return proxyProgressDialog(module, ctxProvider.get());
  }

  public static ActivityModule_ProgressDialogFactory create(ActivityModule module,
      Provider<Context> ctxProvider) {
    return new ActivityModule_ProgressDialogFactory(module, ctxProvider);
  }

  /**
   * Static form for callers that already hold the context. It rejects a null dialog with a
   * NullPointerException carrying this message.
   */
  public static ProgressDialog proxyProgressDialog(ActivityModule instance, Context ctx) {
    return Preconditions.checkNotNull(instance.progressDialog(ctx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
