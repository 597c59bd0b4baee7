/*
 * Provides the bitmap LruCache from WalkOnApplicationModule. Each get() calls imageCache() again,
 * which builds a new, empty cache sized from the current maximum heap, so two calls give two
 * independent caches. A null from the module would raise a NullPointerException with the
 * non-@Nullable message.
 */
package com.melranor.walkon.walkon_framework.di;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WalkOnApplicationModule_ImageCacheFactory implements Provider {
   private final WalkOnApplicationModule module;

   public WalkOnApplicationModule_ImageCacheFactory(WalkOnApplicationModule module) {
      this.module = module;
   }

   public static WalkOnApplicationModule_ImageCacheFactory create(WalkOnApplicationModule module) {
      return new WalkOnApplicationModule_ImageCacheFactory(module);
   }

   public static LruCache<String, Bitmap> proxyImageCache(WalkOnApplicationModule module) {
      return Preconditions.checkNotNull(module.imageCache(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public LruCache<String, Bitmap> get() {
      return proxyImageCache(this.module);
   }
}
