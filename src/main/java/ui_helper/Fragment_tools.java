/*
 * Handles fragment navigation inside the main layout: addFragment swaps in a fragment and records
 * it on the back stack, and backPress chooses between asking to exit, going home, or popping one
 * entry.
 */
package ui_helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import dorbetia.ttsberita.www.R;

public class Fragment_tools {
	protected FragmentManager manager;
	protected MyBaseAct baseact;
	public int frameLayout = R.id.draw_mainlayout;
	public Fragment_tools(MyBaseAct actin){
		baseact=actin;
		manager = baseact.getSupportFragmentManager();
	}
    /**
     * Diganakan untuk menampilkan fragment
     * @param fragment jenis fragment yang akan ditampilkan
     */
	public void addFragment(Fragment fragment,Boolean savetohst) {
		FragmentTransaction ft = manager.beginTransaction();
		// With savetohst false the current top entry is popped first, so the new fragment takes
		// its place in history instead of adding a step.
		if(!savetohst)
			manager.popBackStackImmediate();
		ft.replace(frameLayout, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}
    /**
     * Diganakan presskey
     */
	public void backPress() {
		Boolean homefragment = false;
		try {
			Fragment fragment = manager.findFragmentById(R.id.draw_mainlayout);
			// The exit prompt appears only when the shown fragment's simple class name is
			// F_CatatJejak.
			if(fragment.getClass().getSimpleName().equals("F_CatatJejak"))
				homefragment=true; //fitur hanya pada katatjejak
		} catch (Exception e) {}
		if(homefragment)
			baseact.finishMybaseAct();
		else{
			// With fewer than three entries back goes home instead, e.g. two entries show the home
			// target, which adds a new entry rather than popping.
			if(manager.getBackStackEntryCount()<3)
				baseact.home_gohelper().togo(true);
			else
				manager.popBackStack();
		}
	}
}
