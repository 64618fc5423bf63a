/*
 * Builds the drawer menu. The constructor finds the drawer and its container and makes the header
 * icon and title open the drawer. appearListMenu copies RawMenu entries and rebuilds the container
 * as a separator followed by one inflated row per entry with title and icon glyph. Tapping a row
 * closes the drawer and calls its GoHelper with history kept.
 */
package ui_helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorbetia.ttsberita.www.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RtlHardcoded")
public class Left_Menu {
	Activity act;
	LayoutInflater inflater;
	int grafity;
	DrawerLayout mDrawerLayout;
	LinearLayout linearmenu;
	public int indexMenu = 0;
	public int subMenu = 0;
	List<RawMenu> daftarmenu;

	public Left_Menu(Activity actIn) {
		act = actIn;
		inflater = act.getLayoutInflater();
		// The drawer is opened from the right edge.
		grafity = Gravity.RIGHT;
		mDrawerLayout = (DrawerLayout) act.findViewById(R.id.draw_slider_layout);
		linearmenu = (LinearLayout) act.findViewById(R.id.draw_right_menuparent);
		daftarmenu = new ArrayList<RawMenu>();
		onclickMenu();
	}
	public void appearListMenu(List<RawMenu> rawmenu) {
		// A null list keeps the previous entries and just redraws them, which is what
		// appearListMenu() relies on.
		if(rawmenu!=null){
			//copy data reference
			daftarmenu = new ArrayList<RawMenu>();
			for (RawMenu tiapramenu : rawmenu)
				daftarmenu.add(tiapramenu);
		}
		addAllMenu();
	}
	public void appearListMenu() {
		appearListMenu(null);
	}
	private void addAllMenu() {
		// Clearing first keeps repeated calls from duplicating rows.
		linearmenu.removeAllViews();
		//sparator
		View sparatorView = new View(act);
		int px = 3;
		try {
			// Converts 3dp to pixels, e.g. density 2.0 gives 6px; if resources fail it stays 3 raw
			// pixels.
			px = (int) (3 * act.getResources().getDisplayMetrics().density);
		} catch (Exception e) {}
		LinearLayout.LayoutParams layparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
		sparatorView.setLayoutParams(layparam);
		sparatorView.setBackgroundResource(R.drawable.menu_sparator);
		linearmenu.addView(sparatorView);
		
		for (RawMenu raw : daftarmenu) {
			LeftMenu_viewHolder vh = new LeftMenu_viewHolder();
			vh.tv.setText(raw.title);
			
			// iconcode uses AwesomeTextView's "hexcode_size_color" format.
			vh.icontext.setText(raw.iconcode);
			
			// Entries without a target are shown but do nothing when tapped.
			if(raw.gorow!=null)
				vh.setOnClickListener(clickitemmenu(raw.gorow));
			linearmenu.addView(vh);
		}
	}
	private View.OnClickListener clickitemmenu(final GoTools.GoHelper gohelper) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawers();
				gohelper.togo(true);
			}
		};
	}

	private void onclickMenu() {
		ImageView imgMenu = (ImageView) act.findViewById(R.id.draw_head_menuHead);
		TextView logo = (TextView) act.findViewById(R.id.draw_head_judul);
		
		View.OnClickListener myOnclick= new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(grafity);
			}
		}; 
		imgMenu.setOnClickListener(myOnclick );
		logo.setOnClickListener(myOnclick);
	}
	/**
	 * Inner class because it uses the menu's activity and inflater; wraps one inflated
	 * draw_item_menu row and exposes its text and icon views.
	 */
	class LeftMenu_viewHolder extends LinearLayout {
		public TextView tv;
		public AwesomeTextView icontext;

		public LeftMenu_viewHolder() {
			super(act);
			// Passing this as root with attach false resolves the row's XML layout params against
			// this LinearLayout; the next line attaches it.
			View convertView = inflater.inflate(
					R.layout.draw_item_menu, this, // passing view to layout
					false);
			this.addView(convertView);
			this.tv = (TextView) convertView
					.findViewById(R.id.draw_item_menu_text);
			this.icontext = (AwesomeTextView) convertView.findViewById(R.id.draw_item_menu_icontext);
		}

	}
	public static class RawMenu {
		public String title;
		public String iconcode;
		public GoTools.GoHelper gorow;
		public RawMenu(String _title,GoTools.GoHelper _gorow,String _iconcode) {
			title = _title;
			gorow=_gorow;
			iconcode=_iconcode;
		}
	}
}
