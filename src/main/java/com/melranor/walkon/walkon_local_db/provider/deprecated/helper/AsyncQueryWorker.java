/*
 * Runs AbstractAsyncQueryTask objects on AsyncQueryHandler's background thread. request wraps a
 * token and a task in a Message, and the worker handler created for that thread unpacks it and
 * calls execute there.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.helper;

import android.content.AsyncQueryHandler;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AsyncQueryWorker extends AsyncQueryHandler {
	/**
	 * createHandler assigns this during the super constructor. It must have no field initializer,
	 * or the initializer would reset it to null afterwards.
	 */
	private Handler mWorkerThreadHandler;

	public AsyncQueryWorker() {
		super(null);
	}

	public class WorkerThreadHandler extends AsyncQueryHandler.WorkerHandler {

		public WorkerThreadHandler(Looper looper) {
			super(looper);
		}

		/*
		 * Handle incoming messages in the worker thread.
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			((AbstractAsyncQueryTask) msg.obj).execute(msg.what);
		}
	}

	@Override
	public Handler createHandler(Looper looper) {
		mWorkerThreadHandler = new AsyncQueryWorker.WorkerThreadHandler(looper);
		return mWorkerThreadHandler;
	}

	public void request(int token, AbstractAsyncQueryTask task) {
		Message msg = new Message();
		msg.what = token;
		msg.obj = task;
		
		// Without a worker handler the task is silently dropped.
		if (mWorkerThreadHandler != null)
			mWorkerThreadHandler.sendMessage(msg);
	}
}
