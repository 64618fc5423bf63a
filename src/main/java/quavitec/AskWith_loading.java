/*
 * Full-screen loading dialog showing a title over the shared backdrop; the constructor's flag
 * decides whether Back can close it.
 */
package quavitec;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import dorbetia.ttsberita.www.R;

public class AskWith_loading extends AskWith {

    public AskWith_loading(Activity _act, String titleIn, Boolean cancelabled) {
        super(_act);
        title = titleIn;
        cancelable = cancelabled;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.askwith_loading);
        // A null title leaves the layout's own text unchanged.
        if (title != null) {
            ((TextView) findViewById(R.id.askwithloading_title)).setText(title);
        }
    }
}
