/*
 * Runs a subclass's query synchronously on whichever thread calls execute, then hands the result
 * and its request code to the callback. The result is posted through the Handler when one is
 * given.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.helper;

import android.os.Handler;

public abstract class AbstractAsyncQueryTask {
	public interface OnQueryTaskResult {
		void onQueryResult(int what, Object object);
	}
	
	private OnQueryTaskResult callback;
	public Handler mHandler;
	
	public AbstractAsyncQueryTask(OnQueryTaskResult callback, Handler handler) {
		this.callback = callback;
		this.mHandler = handler;
	}
	
	public abstract Object doQuery();
	
	/**
	 * A null callback still runs the query, but its result is dropped.
	 */
	public void execute(final int what) {
		final Object object = doQuery();
		
		if(callback == null) return;
		
		if(mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onQueryResult(what, object);					
				}
			});
		} else {
			callback.onQueryResult(what, object);
		}
	}
}
