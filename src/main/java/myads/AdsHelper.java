/*
 * Builds a banner ad in code, places it into a layout of the given activity and starts loading it
 * as soon as the object is constructed.
 */
package myads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dorbetia.ttsberita.www.R;

public class AdsHelper {
	Activity act;
	public AdsHelper(Activity actIn) {
		act = actIn;
		// The activity's content view must already hold this layout, so construct this only after
		// setContentView; otherwise the lookup finds nothing and addView below fails.
		LinearLayout iklan = (LinearLayout)act.findViewById(R.id.draw_onbg_iklan);

		AdView myads1 = new com.google.android.gms.ads.AdView(act);
	    	myads1.setAdSize(AdSize.BANNER);
	    	myads1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    	AdRequest.Builder adRequest1 = new com.google.android.gms.ads.AdRequest.Builder();

		iklan.addView(myads1);
		myads1.loadAd(adRequest1.build());
	}
}
