package com.melranor.walkon.walkon_task;

import com.android.volley.RequestQueue;

/**
 * Static setter used by the DI component to fill FileLoggingUploadTask's injected field. It assigns
 * the given value as is.
 */
public final class FileLoggingUploadTask_MembersInjector {

    public static void injectMRequestQueue(FileLoggingUploadTask instance, RequestQueue mRequestQueue) {
        instance.mRequestQueue = mRequestQueue;
    }
}
