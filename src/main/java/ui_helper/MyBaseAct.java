/*
 * Base activity for drawer screens. onCreate installs the draw_main layout and creates the
 * Fragment_tools that every back press goes through. Subclasses supply the home target used when
 * the back stack is short. Exit goes through a confirmation dialog.
 */
package ui_helper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavitec.AskWith_Button;

import dorbetia.ttsberita.www.R;

public abstract class MyBaseAct extends FragmentActivity   {
	public Fragment_tools ftools;
	TextView judul_textview;
	public RelativeLayout mainlayout;
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.draw_main);
         mainlayout = (RelativeLayout) findViewById(R.id.draw_mainlayout);
         // onBackPressed uses ftools, so subclasses must call super.onCreate before any back
         // press.
         ftools = new Fragment_tools(this);
 	}
	public abstract GoTools.GoHelper home_gohelper();
	public void finishMybaseAct(){
		new AskToClose(this).show(); // close main activity
	}
	@Override
	public void setTitle(CharSequence title) {
		try {
			// The header view is looked up once and cached; if the layout lacks it the exception
			// is swallowed and only the window title changes.
			if(judul_textview==null)
				judul_textview = (TextView) findViewById(R.id.draw_head_judul);
			if(title==null)
				title=getResources().getString(R.string.app_name);
	    	judul_textview.setText(title);
		} catch (Exception e) {
		}
		super.setTitle(title);
	}
	class AskToClose extends AskWith_Button {
		public AskToClose(Activity _act) {
			super(_act);
			title = "Do you want to exit?";
		}

		@Override
		public void listen(Boolean which) {
			// Only a positive answer closes the activity.
			if (which)
				MyBaseAct.this.finish();
		}
	}
	@Override
	public void onBackPressed() {
		ftools.backPress();
	}
}
