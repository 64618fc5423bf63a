/*
 * Base dialog for pasting map text into a large text field under a fixed "Paste map here: " title;
 * the dialog is its own click listener, and a tap on save hands the field to the subclass's save.
 */
package mydialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import quavitec.AskWith;

import dorbetia.ttsberita.www.R;

public abstract class DialogEditTextLarge extends AskWith implements View.OnClickListener {
	/**
	 * Package-private, so subclasses outside this package reach the text only through the argument
	 * of save.
	 */
	EditText editext;
	
	public DialogEditTextLarge(Activity _act) {
		super(_act);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogeditext_large);
		
		editext = (EditText) findViewById(R.id.dialogedittextlarge_editext); 
		
		// Registering this object routes the save tap to onClick below.
		findViewById(R.id.dialogeditextlarge_savebut).setOnClickListener(this);
		((TextView) findViewById(R.id.dialogedittextlarge_title)).setText("Paste map here: ");
	}

	@Override
	public void onClick(View v) {
		save(editext);
	}
	
	abstract public void save(EditText editext);
}
