/*
 * Dialog holding a list of menu rows; callers add rows through createChildMenu, and each row
 * inflates an icon and a text view from its own layout and takes an optional click listener.
 */
package mydialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import quavitec.AskWith;

import dorbetia.ttsberita.www.R;

import ui_helper.AwesomeTextView;

public class MenuDialog extends AskWith {
	LinearLayout menulinear;
	
	public MenuDialog(Activity _act) {
		super(_act);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menudialog);
		menulinear = (LinearLayout)findViewById(R.id.menudialog_linear);
	}
	
	/**
	 * menulinear is only set in onCreate, so rows can be added only after the dialog has been
	 * created.
	 */
	public void createChildMenu(String text,String icon,View.OnClickListener clicklistener){
		ChildMenu result = new ChildMenu();
		result.icon.setText(icon);
		result.text.setText(text);
		menulinear.addView(result);
		// A null listener leaves the row without any click handling.
		if(clicklistener != null)result.setOnClickListener(clicklistener);
	}
	
	class ChildMenu extends LinearLayout{
		public AwesomeTextView icon; 
		public TextView text; 

		public ChildMenu() {
			super(act);
			// Inflated with attach false and then added by hand, so the row layout sits inside
			// this LinearLayout.
			View childlayout = act.getLayoutInflater().inflate(R.layout.menudialog_child, this, false);
			addView(childlayout);
			icon = (AwesomeTextView)childlayout.findViewById(R.id.menudialogchild_icon);
			text = (TextView)childlayout.findViewById(R.id.menudialogchild_text);
		}
	}
}
