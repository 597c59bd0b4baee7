/*
 * Supplies the medium-weight Typeface from FontModule.mediumFont, passing an Application drawn
 * from appProvider. get() reads the provider and calls the module afresh on every call, caching
 * nothing itself, and the static proxy turns a null font into a NullPointerException carrying the
 * non-@Nullable message.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Application;
import android.graphics.Typeface;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FontModule_MediumFontFactory implements Provider {
   private final FontModule module;
   private final Provider<Application> appProvider;

   public FontModule_MediumFontFactory(FontModule module, Provider<Application> appProvider) {
      this.module = module;
      this.appProvider = appProvider;
   }

   public static FontModule_MediumFontFactory create(FontModule module, Provider<Application> appProvider) {
      return new FontModule_MediumFontFactory(module, appProvider);
   }

   public static Typeface proxyMediumFont(FontModule module, Application application) {
      return Preconditions.checkNotNull(module.mediumFont(application), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Typeface get() {
      return proxyMediumFont(this.module, this.appProvider.get());
   }
}
