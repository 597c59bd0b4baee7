/*
 * Supplies the black Typeface from FontModule.blackFont, passing an Application drawn from
 * appProvider. get() reads the provider and calls the module afresh on every call, caching nothing
 * itself, and the static proxy turns a null font into a NullPointerException carrying the
 * non-@Nullable message.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Application;
import android.graphics.Typeface;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FontModule_BlackFontFactory implements Provider {
   private final FontModule module;
   private final Provider<Application> appProvider;

   public FontModule_BlackFontFactory(FontModule module, Provider<Application> appProvider) {
      this.module = module;
      this.appProvider = appProvider;
   }

   public static FontModule_BlackFontFactory create(FontModule module, Provider<Application> appProvider) {
      return new FontModule_BlackFontFactory(module, appProvider);
   }

   public static Typeface proxyBlackFont(FontModule module, Application application) {
      return Preconditions.checkNotNull(module.blackFont(application), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Typeface get() {
      return proxyBlackFont(this.module, this.appProvider.get());
   }
}
