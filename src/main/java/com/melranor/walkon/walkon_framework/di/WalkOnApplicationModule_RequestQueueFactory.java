/*
 * Provides the Volley RequestQueue from WalkOnApplicationModule. Each get() calls requestQueue()
 * anew, which creates and starts a new queue over an OkHttp3Stack with a Stetho interceptor. A
 * null result would make the proxy throw a NullPointerException with the non-@Nullable message.
 */
package com.melranor.walkon.walkon_framework.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import com.android.volley.RequestQueue;

public final class WalkOnApplicationModule_RequestQueueFactory implements Provider {
   private final WalkOnApplicationModule module;

   public WalkOnApplicationModule_RequestQueueFactory(WalkOnApplicationModule module) {
      this.module = module;
   }

   public static WalkOnApplicationModule_RequestQueueFactory create(WalkOnApplicationModule module) {
      return new WalkOnApplicationModule_RequestQueueFactory(module);
   }

   public static RequestQueue proxyRequestQueue(WalkOnApplicationModule module) {
      return Preconditions.checkNotNull(module.requestQueue(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public RequestQueue get() {
      return proxyRequestQueue(this.module);
   }
}
