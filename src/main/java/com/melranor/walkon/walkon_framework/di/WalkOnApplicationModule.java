/*
 * Builds the app-wide networking and image pieces from the Application: a Volley RequestQueue
 * whose HTTP stack is an OkHttp3Stack with a Stetho interceptor, an LRU bitmap cache sized in
 * kilobytes, and an ImageLoader that reads and writes that cache keyed by URL. imageLoader takes
 * the queue and cache as arguments, so both must exist before it is called.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.melranor.walkon.walkon_framework.network.OkHttp3Stack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class WalkOnApplicationModule {
   private final Application application;

   public WalkOnApplicationModule(Application application) {
      this.application = application;
   }

   public Application application() {
      return this.application;
   }

   // Bitmap cache limited to an eighth of the maximum heap, measured in kilobytes.
   public LruCache<String, Bitmap> imageCache() {
      int maxMemoryKb = (int)(Runtime.getRuntime().maxMemory() / 1024L);
      // For example, a 256 MB heap gives 262144 KB and so a 32768 KB cache.
      int cacheSize = maxMemoryKb / 8;
      return new LruCache<String, Bitmap>(cacheSize) {
         @Override
         public int sizeOf(String key, Bitmap bitmap) {
            // Weighs each entry in kilobytes to match the capacity unit, rounding down; a 1000x500
            // ARGB_8888 bitmap has 4000 row bytes, so 4000*500/1024 = 1953.
            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
         }
      };
   }

   public ImageLoader imageLoader(RequestQueue requestQueue, LruCache<String, Bitmap> cache) {
      return new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
         @Override
         public Bitmap getBitmap(String url) {
            return cache.get(url);
         }

         @Override
         public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
         }
      });
   }

   public RequestQueue requestQueue() {
      Context context = this.application.getApplicationContext();
      List<Interceptor> interceptors = new ArrayList<>();
      interceptors.add(new StethoInterceptor());
      return Volley.newRequestQueue(context, new OkHttp3Stack(interceptors));
   }
}
