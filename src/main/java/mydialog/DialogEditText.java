/*
 * Base dialog with a single text field and a save button; a tap on save hands the field to the
 * subclass's clickSave, which decides what to do with the text.
 */
package mydialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import quavitec.AskWith;

import dorbetia.ttsberita.www.R;

public abstract class DialogEditText extends AskWith {
	protected EditText editext;
	
	public DialogEditText(Activity _act) {
		super(_act);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogeditext);
		
		// The field is only set here, so getEditText returns null until the dialog has been
		// created.
		editext = (EditText) findViewById(R.id.dialogeditext_editext);
		
		findViewById(R.id.dialogeditext_savebut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSave(editext);
			}
		});
	}
	
	/**
	 * Lets subclasses fill the field from their own onCreate after calling super.
	 */
	public EditText getEditText(){
		return editext;
	}
	
	public abstract void clickSave(EditText editext);
}
