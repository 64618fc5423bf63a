/*
 * Clears the app's storage folder in the background, then relaunches a given activity. The task
 * finishes the calling activity first, deletes each entry under Pclass_fileAccess.mainfile (or the
 * path itself if it is not a directory), then starts parentActivityClass. gohelper wraps this as a
 * navigation target.
 */
package ui_helper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;

import tools.Pclass_fileAccess;

public class ClearCacheFolder {
	public static void clear(final Activity act,final Class<?> parentActivityClass){
		class StartClear extends AsyncTask<String, String, String>{
			public StartClear(Activity act) {
				// The task starts itself, so constructing it is enough.
				this.execute("");
			}
			@Override
			protected void onPreExecute() {
				act.finish();
				super.onPreExecute();
			}
			@Override
			protected String doInBackground(String... params) {
				File dataorg = new File(Pclass_fileAccess.mainfile(act));
				if(!dataorg.isDirectory())
					dataorg.delete();
				else{
					for(File f :dataorg.listFiles())
						Pclass_fileAccess.clearFolder(f);
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				Intent intent = new Intent(act, parentActivityClass);
				act.startActivity(intent);
			}
		}
		new StartClear(act);
	}
	public static GoTools.GoHelper gohelper(final MyBaseAct act,final Class<?> parentActivityClass){
		return new GoTools.GoHelper(act){
			@Override
			public void togo(Boolean savetohst) {
				clear(act, parentActivityClass);
			}
		};
	}
}
