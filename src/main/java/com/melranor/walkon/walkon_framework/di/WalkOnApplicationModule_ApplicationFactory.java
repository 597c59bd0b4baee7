/*
 * Provides the Application held by WalkOnApplicationModule. get() returns whatever the module was
 * constructed with, the same instance on every call, and the proxy throws a NullPointerException
 * carrying the non-@Nullable message if that Application was null.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WalkOnApplicationModule_ApplicationFactory implements Provider {
   private final WalkOnApplicationModule module;

   public WalkOnApplicationModule_ApplicationFactory(WalkOnApplicationModule module) {
      this.module = module;
   }

   public static WalkOnApplicationModule_ApplicationFactory create(WalkOnApplicationModule module) {
      return new WalkOnApplicationModule_ApplicationFactory(module);
   }

   public static Application proxyApplication(WalkOnApplicationModule module) {
      return Preconditions.checkNotNull(module.application(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Application get() {
      return proxyApplication(this.module);
   }
}
