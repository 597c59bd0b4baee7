/*
 * Accessors shared by all application-level components: the Application, the Volley request queue
 * and image loader, a bitmap cache keyed by string, and a PublishSubject of integers.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

import io.reactivex.subjects.PublishSubject;

import com.android.volley.RequestQueue;

/**
 * 에플리케이션 컴포넌트 모듈을 보관하는 컴포넌트
 * **/
public interface ApplicationComponent {
    Application application();
    RequestQueue requestQueue();
    ImageLoader imageLoader();
    LruCache<String, Bitmap> imageCache();
    PublishSubject<Integer> stepObservable();
}
