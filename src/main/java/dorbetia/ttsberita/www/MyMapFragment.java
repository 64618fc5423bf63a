/*
 * SupportMapFragment subclass with a static helper that replaces whatever fragment occupies vg
 * with a new instance and commits the transaction; vg must have an id, since the replacement
 * targets it.
 */
package dorbetia.ttsberita.www;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class MyMapFragment extends SupportMapFragment {
	

	public static void addFragment(FragmentActivity actin,
			ViewGroup vg) {
		FragmentManager manager = actin.getSupportFragmentManager();
		FragmentTransaction tr = manager.beginTransaction();
		Fragment mapfragment = new MyMapFragment();
		tr.replace(vg.getId(), mapfragment);
		tr.commit();
	}



}
