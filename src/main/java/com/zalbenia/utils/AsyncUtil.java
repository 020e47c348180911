package com.zalbenia.utils;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Starts AsyncTasks so that they run in parallel on every API level.
 */
public class AsyncUtil {

	/**
	 * From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor is used
	 * there instead.
	 */
	@SafeVarargs
	public static <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}

}
