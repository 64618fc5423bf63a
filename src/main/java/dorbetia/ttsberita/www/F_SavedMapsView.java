/*
 * Shows one saved track file: the path arrives in the fragment arguments, ReadMapFile reads the
 * file in the background while an OfflineMap fills the map container, and when reading ends its
 * lines, markers and summed distance go to whatever map om holds then. The menu can reopen the
 * fragment for the same file, or swap om for another MyMaps implementation through replaceMap,
 * which carries center, lines, markers, path and distance text across. The follow button registers
 * this fragment for location updates, and each fix moves both the position mark and the map
 * center.
 */
package dorbetia.ttsberita.www;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mydialog.MenuDialog;

import tools.DistanceCounter;
import tools.MapReader;
import tools.MapReaderAsync;
import tools.MyFormula;

import ui_helper.GoTools;

import uihelper.AwesomeButton;
import uihelper.GpsApiHelper;

public class F_SavedMapsView extends Fragment implements
		LocationListener {

	public static String Key_MapsPathArg = "MAPPATH";
	Activity act;
	View rootview;
	File mapsfile;
	MyMaps om;
	LinearLayout mapcontainer;
	TextView textview_kminfo;
	private GpsApiHelper gpsApiHelper;
	/**
	 * True only while a location listener is registered: setGpsListener sets it only when
	 * registration succeeds, removeGpsListener always clears it, and FollowBut picks its label
	 * from it.
	 */
	Boolean gpslistener_setstatus = false;
	DistanceCounter distancecounter;
	String km_infostring = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.savedmapview, container, false);
		textview_kminfo = (TextView) rootview
				.findViewById(R.id.savedmapview_textinfo);
		act = getActivity();
		try {
			Bundle bundle = getArguments();

			// With no arguments or no stored path, the lookup or the File constructor throws, the
			// empty catch swallows it and mapsfile stays null, so only the bare layout is shown.
			mapsfile = new File(bundle.getString(Key_MapsPathArg));

			if (!mapsfile.exists()) {
				mapsfile = null;
			}
		} catch (Exception ex) {
		}

		// Everything below needs a readable file; without one gpsApiHelper stays null, which
		// removeGpsListener allows for.
		if (act != null && mapsfile != null) {

			gpsApiHelper = new GpsApiHelper(act);
			distancecounter = new DistanceCounter();
			act.setTitle("View Maps");
			new ReadMapFile(mapsfile, act).execute(0);
			om = new OfflineMap(act);
			om.setMapFilePath(mapsfile.getAbsolutePath());

			mapcontainer = (LinearLayout) rootview
					.findViewById(R.id.savedmapview_mapcontainer);

			mapcontainer.addView(om.getView(mapcontainer));
			addBut();
		}

		return rootview;
	}

	private void addBut() {
		LinearLayout butcontainer = (LinearLayout) rootview
				.findViewById(R.id.savedmapview_buttoncontainer);
		AwesomeButton but_menu = AwesomeButton.create(act, "e608_25", "Menu");
		butcontainer.addView(but_menu);
		but_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new DialogMenu(act).show();
			}
		});
		butcontainer.addView(new FollowBut());
	}

	class FollowBut extends AwesomeButton implements View.OnClickListener {

		public FollowBut() {
			super(act);
			redraw();
			setOnClickListener(this);
		}

		public void redraw() {
			String text = "Follow Me";
			String icon = "e619_25";
			if (gpslistener_setstatus) {
				text = "Stop";
				icon = "e61e_25";
			}

			textview.setText(text);
			iconview.setText(icon);
		}

		@Override
		public void onClick(View v) {
			// If registration fails the flag stays false, so redraw keeps showing Follow Me.
			if (gpslistener_setstatus) {
				removeGpsListener();
				redraw();
			} else {
				setGpsListener();
				redraw();
			}
		}
	}

	/**
	 * Swaps the current map for mymap: all state is read from the old map before destroy, then the
	 * old view is removed and the new one added before it receives that state. The lists are
	 * copied into new ArrayLists and the center field by field, so the two maps share no objects;
	 * a null old center stays null.
	 */
	private void replaceMap(MyMaps mymap) {
		MyFormula.TitikKordinat centerc = null;
		MyFormula.TitikKordinat fromold = om.getCenterKordinate();
		if (fromold != null) {
			centerc = new MyFormula.TitikKordinat();
			centerc.longi = fromold.longi;
			centerc.lati = fromold.lati;
			centerc.akurasi = fromold.akurasi;
		}

		List<MyFormula.MyLineCancas> listline = new ArrayList<MyFormula.MyLineCancas>(
				om.getListline());

		List<MyFormula.MyMarker> listmarker = new ArrayList<MyFormula.MyMarker>(
				om.getListMarker());
		String filemappath = om.getMapFilepath();
		om.destroy();
		mapcontainer.removeAllViews();
		om = mymap;
		mapcontainer.addView(om.getView(mapcontainer));

		om.setListLineAnimated(listline);
		om.setCenterLocation(centerc);
		// The saved center also becomes the position mark, so the mark sits at the center until
		// the next location fix.
		om.setMyLocation(centerc);
		om.setListMarker(listmarker);
		om.setMapFilePath(filemappath);

		om.setTextViewProgressInfo(textview_kminfo, km_infostring);
		om.req_invalidate();

	}

	class DialogMenu extends MenuDialog {

		public DialogMenu(Activity _act) {
			super(_act);

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			createChildMenu("Refresh", "e61d_25", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					// Refresh opens a fresh F_SavedMapsView for the same file, passing false for
					// savetohst, so the file is read again and the distance is counted from zero.
					gohelper(act, mapsfile.getAbsolutePath()).togo(false);
				}
			});

			createChildMenu("Use Offline Map", "e623_25", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					MyMaps mymap = new OfflineMap(act);
					replaceMap(mymap);
				}
			});

			createChildMenu("Use Online Map", "e623_25", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					MyMaps mmap = new OnlineMap(act);
					replaceMap(mmap);
				}
			});

			createChildMenu("Use Online Satellite View", "e623_25",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismiss();
							OnlineMap omap = new OnlineMap(act);
							omap.setMapMode(GoogleMap.MAP_TYPE_SATELLITE);
							replaceMap(omap);
						}
					});
		}

	}

	class ReadMapFile extends MapReaderAsync {

		public ReadMapFile(File fileIn, Activity actin) {
			super(fileIn, actin);
		}

		@Override
		public void afterReadLine(int type) {
			// Each time a line is read, the newest entry of the reader's line list is measured and
			// added to distancecounter; an empty or missing list throws, the catch leaves t null
			// and nothing is added.
			if (type == MapReader.GET_LINE) {
				MyFormula.MyLineCancas t = null;
				try {

					List<MyFormula.MyLineCancas> listline = getlistline();
					t = listline.get(listline.size() - 1);
				} catch (Exception ex) {

				}
				if (t != null) {
					distancecounter.addcountKM(t.from, t.to, false);
				}

			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			List<MyFormula.MyLineCancas> listline = getlistline();

			// Nothing is applied when the file yielded no lines: markers are then not shown either
			// and the distance text stays empty.
			if (listline != null && listline.size() >= 1) {

				om.setListLineAnimated(listline);
				km_infostring = "Distance: "+ distancecounter.getDistance();
				textview_kminfo.setText(km_infostring);
				om.setTextViewProgressInfo(textview_kminfo,
						km_infostring);
				om.setListMarker(getListMarker());
				om.req_invalidate();
				
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeGpsListener();
	}

	private void removeGpsListener() {
		if (gpsApiHelper != null) {
			gpsApiHelper.removeListener(this);
		}
		gpslistener_setstatus = false;
	}

	private void setGpsListener() {
		if (gpsApiHelper.setGpsListener(this)) {
			gpslistener_setstatus = true;
		}

	}

	/**
	 * Navigation helper that opens a new F_SavedMapsView for the given path; togo does nothing
	 * when ftools is null.
	 */
	public static GoTools.GoHelper gohelper(Activity actIn, final String mapfilespath) {
		return new GoTools.GoHelperWithFragmentTools(actIn) {

			@Override
			public void togo(Boolean savetohst) {
				if (ftools != null) {
					Fragment f = new F_SavedMapsView();
					Bundle bd = new Bundle();
					bd.putString(Key_MapsPathArg, mapfilespath);
					f.setArguments(bd);
					ftools.addFragment(f, savetohst);

				}
			}
		};
	}

	@Override
	public void onLocationChanged(Location location) {
		MyFormula.TitikKordinat kordinat = new MyFormula.TitikKordinat();
		kordinat.longi = location.getLongitude();
		kordinat.lati = location.getLatitude();
		om.setMyLocation(kordinat);
		om.setCenterLocation(kordinat);
		om.req_invalidate();

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

}
