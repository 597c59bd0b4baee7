/*
 * Dagger factory for AsyncQueryWorker. One shared factory instance returns a brand-new worker, and
 * so a new AsyncQueryHandler, on every get call.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.helper;

import dagger.internal.Factory;

public final class AsyncQueryWorker_Factory implements Factory<AsyncQueryWorker> {
    private static final AsyncQueryWorker_Factory INSTANCE = new AsyncQueryWorker_Factory();

    public static AsyncQueryWorker_Factory create() {
        return INSTANCE;
    }

    @Override
    public AsyncQueryWorker get() {
        return new AsyncQueryWorker();
    }
}
