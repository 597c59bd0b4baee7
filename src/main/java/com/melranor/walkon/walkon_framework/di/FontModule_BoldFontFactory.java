/*
 * Supplies the bold Typeface from FontModule.boldFont, passing an Application drawn from
 * appProvider. get() reads the provider and calls the module afresh on every call, caching nothing
 * itself, and the static proxy turns a null font into a NullPointerException carrying the
 * non-@Nullable message.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Application;
import android.graphics.Typeface;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FontModule_BoldFontFactory implements Provider {
   private final FontModule module;
   private final Provider<Application> appProvider;

   public FontModule_BoldFontFactory(FontModule module, Provider<Application> appProvider) {
      this.module = module;
      this.appProvider = appProvider;
   }

   public static FontModule_BoldFontFactory create(FontModule module, Provider<Application> appProvider) {
      return new FontModule_BoldFontFactory(module, appProvider);
   }

   public static Typeface proxyBoldFont(FontModule module, Application application) {
      return Preconditions.checkNotNull(module.boldFont(application), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Typeface get() {
      return proxyBoldFont(this.module, this.appProvider.get());
   }
}
