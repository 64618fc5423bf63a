/*
 * Main screen: on creation it fills the side menu with entries labelled My Tracks, Record and
 * Check Update, opens the Record screen (F_CatatJejak) as home, then starts ads, ignoring any
 * exception they throw.
 */
package dorbetia.ttsberita.www;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import myads.AdsHelper;

import tools.ShareTools;

import ui_helper.GoTools;
import ui_helper.Left_Menu;
import ui_helper.MyBaseAct;

public class MainActivity extends MyBaseAct {

	public Integer notifkey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Left_Menu left_menu = new Left_Menu(this);
		List<Left_Menu.RawMenu> rawmenu = new ArrayList<Left_Menu.RawMenu>();
		rawmenu.add(new Left_Menu.RawMenu("My Tracks", F_ListMaps.gohelper(this), "e600_50_FFFFFFFE"));
		rawmenu.add(new Left_Menu.RawMenu("Record", F_CatatJejak.gohelper(this), "e610_50_FFFFFFFE"));
		rawmenu.add(new Left_Menu.RawMenu("Check Update", ShareTools.goUpdate(this), "e61a_50_FFFFFFFE"));
		left_menu.appearListMenu(rawmenu);
		home_gohelper().togo(true);

		
		try {
			new AdsHelper(this);
		} catch (Exception ex) {

		}

	}

	/**
	 * Home destination, the same screen onCreate opens first.
	 */
	@Override
	public GoTools.GoHelper home_gohelper() {

		return F_CatatJejak.gohelper(this);
	}

	

}
