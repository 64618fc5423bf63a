/*
 * Runs a GPS track recording screen: a map view inside a container, a text line of distance info
 * from CatatJejakListener, and Menu and Start/Pause buttons. onCreateView builds an offline map
 * first, then registers the listener callback. Each written segment is drawn and the map recentred
 * on it, and a file check replays all stored lines and markers. The field om holds the current
 * MyMaps, and replaceMap moves its center, lines, markers and file path onto a new one before
 * destroying the old. Refresh, Clear, Import and a successful Save reload the screen by adding a
 * new instance of this fragment through gohelper.
 */
package dorbetia.ttsberita.www;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mydialog.DialogEditText;
import mydialog.DialogSaveCatatJejak;
import mydialog.ImportMapDialog;
import mydialog.MenuDialog;

import tools.MyFormula;

import ui_helper.GoTools;

import uihelper.AwesomeButton;

public class F_CatatJejak extends Fragment
{
	
	View rootview;
	LinearLayout mapcontainer;
	/**
	 * Current map implementation; replaceMap reassigns it, and the callbacks read the field each
	 * time, so they always reach the current map.
	 */
	MyMaps om;
	TextView infotext;
	CatatJejakListener catatjejak_listener;
	Activity act;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootview=inflater.inflate(R.layout.catatjejak, container, false);
		act=getActivity();
		// When getActivity returns null, only the inflated layout is returned and none of the
		// fields below are set.
		if(act!=null)
			{
			mapcontainer=(LinearLayout)rootview.findViewById(R.id.catatjejak_mapcontainer);
			act.setTitle("Gps Tracks Offline");
			timecode=System.currentTimeMillis();
			infotext=(TextView)rootview.findViewById(R.id.catatjejak_textinfo);
			// Must run before the next lines, because setOfflinemap is what assigns om.
			setOfflinemap();
			catatjejak_listener=new CatatJejakListener(act);
			// The map is given the listener's recording file path, so both point at the same file.
			om.setMapFilePath(catatjejak_listener.getFileCatat().getAbsolutePath());
			catatjejak_listener.setCatatListenerCallback(new CatatJejakListener.CatatListenerCallback()
			{
				
				@Override
				public void lastlinenull(MyFormula.TitikKordinat myposition)
				{
					om.setMyLocation(myposition);
					om.req_invalidate();
				}
				
				@Override
				public void after_writelinetofile(MyFormula.MyLineCancas mline)
				{
					String info=catatjejak_listener.getKmInfo();
					infotext.setText(info);
					om.setMyLocation(mline.to);
					om.setCenterLocation(mline.to);
					om.drawMyLine(mline);
					om.req_invalidate();
				}

				@Override
				public void aftercheckfile(List<MyFormula.MyLineCancas> listline,List<MyFormula.MyMarker> markerlist)
				{
					for(MyFormula.MyLineCancas myline:listline)
						{
						om.drawMyLine(myline);
						}
					om.setListMarker(markerlist);
					om.req_invalidate();
					infotext.setText(catatjejak_listener.getKmInfo());
				}
			});
			om.setTextViewProgressInfo(infotext, catatjejak_listener.getKmInfo());
			// Buttons are added only after catatjejak_listener exists, because StartBut's
			// constructor reads its status in redraw.
			addButton();
			}
		return rootview;
	}
	
	private void setOfflinemap()
	{
		
			OfflineMap oflinemap=new OfflineMap(act);
			mapcontainer.addView(oflinemap.getView(mapcontainer));
			om=oflinemap;
		
		}
	private void addButton()
		{
		LinearLayout butcontainer=(LinearLayout)rootview.findViewById(R.id.catatjejak_buttoncontainer);
		AwesomeButton but_menu=AwesomeButton.create(act, "e608_25", "Menu");
		AwesomeButton but_start=new StartBut(act);
		butcontainer.addView(but_menu);
		butcontainer.addView(but_start);
		but_menu.setOnClickListener(new MenuClick());
		}
	
	private void replaceMap(MyMaps mymap)
		{
		MyFormula.TitikKordinat centerc=null;
		// The center is copied into a fresh TitikKordinat; if the old map has no center, centerc
		// stays null and null is passed to both setters below.
		MyFormula.TitikKordinat fromold=om.getCenterKordinate();
		if(fromold!=null)
			{
			centerc=new MyFormula.TitikKordinat();
			centerc.longi=fromold.longi;
			centerc.lati=fromold.lati;
			centerc.akurasi=fromold.akurasi;
			}
		
		
		// Lines and markers are copied into new lists before om.destroy() runs, so the new map
		// receives its own containers.
		List<MyFormula.MyLineCancas> listline=new ArrayList<MyFormula.MyLineCancas> (om.getListline());
		List<MyFormula.MyMarker> listmarker=new ArrayList<MyFormula.MyMarker> (om.getListMarker());
		String filemappath =om.getMapFilepath();
		
		// Order matters: the old map is destroyed and its view removed before the new view is
		// added and filled with the saved state.
		om.destroy();
		mapcontainer.removeAllViews();
		om=mymap;
		mapcontainer.addView(om.getView(mapcontainer));
		
		om.setListLineAnimated(listline);
		om.setCenterLocation(centerc);
		om.setMyLocation(centerc);
		om.setListMarker(listmarker);
		om.setMapFilePath(filemappath);
		om.setTextViewProgressInfo(infotext, catatjejak_listener.getKmInfo());
		
		om.req_invalidate();
		}
	
	@Override
	public void onDestroy()
		{
		om.destroy();
		super.onDestroy();
		}
	
	public static GoTools.GoHelper gohelper(Activity actin)
	{
		// togo builds a new F_CatatJejak and adds it through ftools, passing savetohst on; when
		// ftools is null it does nothing.
		return new GoTools.GoHelperWithFragmentTools(actin)
		{
			public void togo(Boolean savetohst)
				{
					
					if(ftools!=null)
						{
						Fragment f=new F_CatatJejak();
						ftools.addFragment(f,savetohst);
						
						}
				}
		};
	}
	
	class MenuClick implements View.OnClickListener
		{

			@Override
			public void onClick(View v)
				{
			
				new CreateMenu().show();
				}
		}

	/**
	 * Start/Pause toggle: its label and icon follow catatjejak_listener.gpslistener_addstatus,
	 * true meaning recording is active.
	 */
	class StartBut extends AwesomeButton implements View.OnClickListener
		{

			public StartBut(Activity context)
				{
				super(context);
				redraw();
				this.setOnClickListener(this);
				}
			
			public void redraw() 
				{
				String text="Start";
				String icon="e610_25";
				if(catatjejak_listener.gpslistener_addstatus)
					{
					text="Pause";
					icon="e61e_25";
					}
				textview.setText(text);
				iconview.setText(icon);
				}

				
			@Override
			public void onClick(View v)
				{
				// Active recording is paused with removeGpsListener(true), otherwise GPS listening
				// starts; redraw afterwards so the label matches the new status.
				if(catatjejak_listener.gpslistener_addstatus)
					{
					catatjejak_listener.removeGpsListener(true);
					}
				else
					{
					catatjejak_listener.setGpsListener();
					}
				redraw();
				}
		}
	class CreateMenu extends MenuDialog
	{

		public CreateMenu()
			{
			super(F_CatatJejak.this.act);
			}

		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
			super.onCreate(savedInstanceState);
			createChildMenu("Save Map", "e61f_25", new View.OnClickListener()
			{

				
				@Override
				public void onClick(View v)
					{
					dismiss();
					// Save dialog works on the listener's current recording file.
					new DialogSaveMap(act, catatjejak_listener.filecatat).show();
					}
			});
			createChildMenu("Refresh", "e61d_25", new View.OnClickListener()
			{

				
				@Override
				public void onClick(View v)
					{
					dismiss();
					// Refresh reloads this screen with savetohst false.
					gohelper(act).togo(false);
					}
			});
			createChildMenu("Clear", "e602_25", new View.OnClickListener()
			{

				
				@Override
				public void onClick(View v)
					{
					dismiss();
					// Clears the recording file, then reloads the screen so it starts empty.
					catatjejak_listener.clearFileListener();
					gohelper(act).togo(false);
					}
			});
			createChildMenu("Use Offline Map", "e623_25", new View.OnClickListener()
			{

				
				@Override
				public void onClick(View v)
					{
					dismiss();
					MyMaps mymap =new OfflineMap(act);
					replaceMap(mymap);
					}
			});
			createChildMenu("Use Online Map", "e623_25", new View.OnClickListener()
			{

				
				@Override
				public void onClick(View v)
					{
					dismiss();
					MyMaps mmap=new OnlineMap(act);
					replaceMap(mmap);
					}
			});
			createChildMenu("Use Online Satellite View", "e623_25", new View.OnClickListener()
			{

				
				@Override
				public void onClick(View v)
					{
					dismiss();
					OnlineMap omap= new OnlineMap(act);
					// Satellite mode is set before replaceMap, so it is in place when getView
					// creates the map view.
					omap.setMapMode(GoogleMap.MAP_TYPE_SATELLITE);
					replaceMap(omap);
					}
			});
			createChildMenu("Import Map", "e61f_25", new View.OnClickListener()
			{

				
				@Override
				public void onClick(View v)
					{
					dismiss();
					// Imports into the recording file; afterImport closes the menu and reloads the
					// screen to show the imported data.
					ImportMapDialog importmap=new ImportMapDialog(act, catatjejak_listener.filecatat);
					importmap.setCallback(new ImportMapDialog.Callback()
					{

						@Override
						public void afterImport()
							{
							dismiss();
							gohelper(act).togo(false);
							
							}
					});
					importmap.show();
					}
			});
			createChildMenu("Set Minimum Accuracy", "e60d_25", new View.OnClickListener()
			{

				
				@Override
				public void onClick(View v)
					{
					DialogEditText edittex=new DialogEditText(act){

						@Override
						protected void onCreate(Bundle savedInstanceState)
							{
							super.onCreate(savedInstanceState);
							// Prefills the field with the current minimum accuracy.
							editext.setText(""+catatjejak_listener.getMinimumAccuracy());	
							}

						@Override
						public void clickSave(EditText editext)
							{
							// Falls back to 100 when the text does not parse: "abc" or empty text
							// gives 100, "25.5" gives 25.5.
							Double accuracy=100d;
							try
								{
								accuracy=Double.parseDouble(editext.getText().toString());
							
								}
							catch(Exception e)
								{
								
								}
							catatjejak_listener.setMinimumAccuracy(accuracy);
							dismiss();
							}
					};
					edittex.show();
					}
			});
			
			}
	}
	
	/**
	 * Save dialog for the recording file, passing null as the text argument.
	 */
	class DialogSaveMap extends DialogSaveCatatJejak
		{

			public DialogSaveMap(Activity _act, File contentfilein)
				{
				super(_act, contentfilein,null);
				}

			@Override
			public Boolean afterSave(String error)
				{
				// Only an error string longer than 3 characters counts as failure; null or "" are
				// treated as success. Success clears the file, stops GPS with
				// removeGpsListener(true) and reloads the screen.
				if(error!=null&&error.length()>3)
					{
					Toast.makeText(act, error, Toast.LENGTH_SHORT).show();
					return false;
					}
				else
					{
					Toast.makeText(act, "file saved", Toast.LENGTH_LONG).show();
					catatjejak_listener.clearFileListener();
					catatjejak_listener.removeGpsListener(true);
					gohelper(act).togo(false);
					return true;
					}
				}
		}
	/**
	 * Set to the current time in milliseconds in onCreateView.
	 */
	long timecode=0;
			
}
