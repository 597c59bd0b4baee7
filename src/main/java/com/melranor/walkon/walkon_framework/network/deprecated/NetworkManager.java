/*
 * Lazily created singleton that holds the Volley request queue, image loader and image cache taken
 * from the application's dependency component. getInstance returns null when the context or its
 * application context is null. Otherwise it builds the instance once from the application context
 * and returns the same object after that. Only the queue is exposed; the loader and cache are kept
 * but not returned.
 */
package com.melranor.walkon.walkon_framework.network.deprecated;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.walkon_framework.di.ApplicationComponent;

import com.android.volley.RequestQueue;

public class NetworkManager {
    private static NetworkManager instance = null;
    private RequestQueue mQueue = null;
    private ImageLoader mImageLoader = null;
    private LruCache<String, Bitmap> mImageCache = null;

    private NetworkManager(Context context) {
        // The cast needs the context to be WalkONApplication, or it throws ClassCastException.
        // getInstance always passes the application context here.
        ApplicationComponent appComponent = ((WalkONApplication) context).component();

        mQueue = appComponent.requestQueue();
        mImageLoader = appComponent.imageLoader();
        mImageCache = appComponent.imageCache();
    }

    public static NetworkManager getInstance(Context context) {
        // Null context or null application context gives a null manager, not an exception, so
        // callers must check for null.
        if (context == null || context.getApplicationContext() == null)
            return null;

        NetworkManager.init(context.getApplicationContext());

        return instance;
    }

    private static void init(Context context) {
        // Built only on the first successful call. Later contexts are ignored, and the first
        // application context's component stays in use.
        if (instance == null) {
            instance = new NetworkManager(context);
        }
    }

    public RequestQueue getQueue() {
        return mQueue;
    }
}
