package com.brameria.library.task;

import android.os.AsyncTask;

/**
 * 所有网络任务的基类：doInBackground 在后台线程执行，onPreExecute/onPostExecute 在主线程执行
 */
public abstract class BaseTask extends AsyncTask<Void, Void, Void> {

	public BaseTask() {
		super();
	}

	/** 立即执行，各任务可同时进行 */
	public void run() {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
