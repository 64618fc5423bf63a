/*
 * Runs an AsyncTask on the shared thread pool from Honeycomb on, so several tasks run in parallel;
 * older versions use plain execute().
 */
package ui_helper;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressLint("NewApi")
public class AsynExecutor {
	public static <Params, Progress, Result> void execute(AsyncTask<Params, Progress, Result> async,Params... param){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
		else
			async.execute(param);
	}
	
}
