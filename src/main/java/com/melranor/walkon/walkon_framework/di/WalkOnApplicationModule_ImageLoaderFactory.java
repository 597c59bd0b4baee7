/*
 * Provides an ImageLoader built by WalkOnApplicationModule from a RequestQueue and a bitmap cache,
 * each drawn from its own provider. The providers are kept rather than their values, so the queue
 * and cache are fetched only when get() runs, and again on every get(); the loader then uses
 * whatever instances those providers return. A null loader from the module makes the proxy throw a
 * NullPointerException.
 */
package com.melranor.walkon.walkon_framework.di;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import com.android.volley.RequestQueue;

public final class WalkOnApplicationModule_ImageLoaderFactory implements Provider {
   private final WalkOnApplicationModule module;
   private final Provider<RequestQueue> requestQueueProvider;
   private final Provider<LruCache<String, Bitmap>> cacheProvider;

   public WalkOnApplicationModule_ImageLoaderFactory(WalkOnApplicationModule module, Provider<RequestQueue> requestQueueProvider, Provider<LruCache<String, Bitmap>> cacheProvider) {
      this.module = module;
      this.requestQueueProvider = requestQueueProvider;
      this.cacheProvider = cacheProvider;
   }

   public static WalkOnApplicationModule_ImageLoaderFactory create(WalkOnApplicationModule module, Provider<RequestQueue> requestQueueProvider, Provider<LruCache<String, Bitmap>> cacheProvider) {
      return new WalkOnApplicationModule_ImageLoaderFactory(module, requestQueueProvider, cacheProvider);
   }

   /**
    * Lets a caller that already holds a queue and a cache build a loader without going through the
    * providers.
    */
   public static ImageLoader proxyImageLoader(WalkOnApplicationModule module, RequestQueue requestQueue, LruCache<String, Bitmap> cache) {
      return Preconditions.checkNotNull(module.imageLoader(requestQueue, cache), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public ImageLoader get() {
      return proxyImageLoader(this.module, this.requestQueueProvider.get(), this.cacheProvider.get());
   }
}
