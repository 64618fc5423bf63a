/*
 * Shows a prompt asking the user to turn on location, and opens the system location settings
 * screen when they accept.
 */
package mydialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import quavitec.AskWith_Button;

import dorbetia.ttsberita.www.R;

public class AskToEnableGps extends AskWith_Button {
	Activity act;
	/**
	 * Private, so callers go through enableGps, which builds and shows the dialog in one step.
	 */
	private AskToEnableGps(Activity _act) {
		super(_act);
		act = _act;
		title = act.getString(R.string.enablegps);
		buttyes_text = act.getString(R.string.open_setting);
	}

	@Override
	public void listen(Boolean which) {
		// Only a true answer acts; a false answer just lets the dialog close.
		if(which){
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			act.startActivity(intent);
		}
	}
	
	public static void enableGps(Activity act){
		new AskToEnableGps(act).show();
	}
}
