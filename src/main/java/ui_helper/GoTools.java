/*
 * Navigation targets. GoHelper holds an activity and turns togo into a click listener.
 * GoHelperWithFragmentTools also takes the activity's Fragment_tools and ignores clicks while that
 * is null.
 */
package ui_helper;

import android.app.Activity;
import android.view.View;

public class GoTools {	
	public static abstract class GoHelperWithFragmentTools extends GoHelper {
		public int indexMenu = -1;
		public Fragment_tools ftools;
		public GoHelperWithFragmentTools(Activity _bact) {
			super(_bact);
			// Fails silently for activities that are not MyBaseAct, leaving ftools null so clicks
			// do nothing.
			try {
				ftools = ((MyBaseAct)bact).ftools;				
			} catch (Exception e) {}
		}
		@Override
		public View.OnClickListener setclick(final Boolean savetobackstack) {
			return new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if(ftools!=null){
						togo(savetobackstack);				
					}
				}
			};
		}
		@Override
	    public abstract void togo(Boolean savetohst);
	}
	public static abstract class GoHelper {
		public Activity bact;
		public GoHelper(Activity _bact) {
			bact=_bact;
		}
		public View.OnClickListener setclick(final Boolean savetobackstack) {
			return new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					togo(savetobackstack);				
				}
			};
		}
	    public abstract void togo(Boolean savetohst);
	}
}
