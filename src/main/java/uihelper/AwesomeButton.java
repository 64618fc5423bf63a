/*
 * Wraps the inflated awesome_button layout in a LinearLayout and exposes its icon and text views,
 * so create can fill an icon string and an optional caption in one call.
 */
package uihelper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorbetia.ttsberita.www.R;

import ui_helper.AwesomeTextView;

public class AwesomeButton extends LinearLayout {
    public AwesomeTextView iconview;
    public TextView textview;

    public AwesomeButton(Activity context) {
        super(context);
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflating with attachToRoot false takes layout params from this parent, and addView
        // below then adds the view exactly once.
        View view = inflater.inflate(R.layout.awesome_button, this, false);
        iconview = (AwesomeTextView) view.findViewById(R.id.awesome_icon);
        textview = (TextView) view.findViewById(R.id.awesome_text);
        addView(view);
    }

    public static AwesomeButton create(Activity act, String icon, String text) {
        AwesomeButton result = new AwesomeButton(act);
        result.iconview.setText(icon);
        // A null caption hides the text view with GONE, so it takes no space and only the icon
        // shows.
        if (text == null) {
            result.textview.setVisibility(View.GONE);
        } else {
            result.textview.setText(text);
        }
        return result;
    }
}
