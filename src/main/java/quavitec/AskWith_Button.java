/*
 * Abstract confirmation dialog: onCreate shows the title and adds a row of one or two buttons, and
 * each button reports the choice to listen and then dismisses. Subclasses implement listen and set
 * title, button texts and buttoncount before the dialog is first shown, since onCreate reads them
 * then.
 */
package quavitec;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorbetia.ttsberita.www.R;

public abstract class AskWith_Button extends AskWith {

    //1= yes
    //other = yes & no
    public int buttoncount = 2;
    public String buttyes_text = "Yes";
    public String buttno_text = "No";

    LinearLayout parent_linear;

    public AskWith_Button(Activity _act) {
        super(_act);
    }

    /**
     * Both listeners call listen before dismiss, so the subclass handles the answer while the
     * dialog is still showing.
     */
    View.OnClickListener noclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listen(false);
            dismiss();
        }
    };

    View.OnClickListener yesclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listen(true);
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.askwithbutton_text);
        parent_linear = (LinearLayout) findViewById(R.id.askwith_linearparent);
        parent_linear.addView(new ButtonGroup());

        ((TextView) findViewById(R.id.askwith_title)).setText(title);


    }


    /**
     * Built in code rather than from a layout; it reads buttoncount and the button texts when
     * constructed in onCreate.
     */
    class ButtonGroup extends LinearLayout {

        public ButtonGroup() {
            super(act);
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            try {
                // 200 dp converted to pixels, e.g. 400 px at density 2.0.
                int min_with = (int) (200 * act.getResources().getDisplayMetrics().density);
                setMinimumWidth(min_with);
            } catch (Exception ignored) {

            }

            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            LayoutInflater inflater = getLayoutInflater();
            if (buttoncount == 1) {
                TextView child = (TextView) inflater.inflate(R.layout.askwithbutton_button, this, false);
                addView(child);
                child.setText(buttyes_text);
                child.setOnClickListener(yesclick);

            } else {
                // No is added before Yes, so with two buttons No comes first in the horizontal
                // row.
                TextView child = (TextView) inflater.inflate(R.layout.askwithbutton_button, this, false);
                addView(child);
                child.setText(buttno_text);
                child.setOnClickListener(noclick);

                child = (TextView) inflater.inflate(R.layout.askwithbutton_button, this, false);
                child.setText(buttyes_text);
                addView(child);
                child.setOnClickListener(yesclick);

            }

        }
    }

    public abstract void listen(Boolean choosed);

}
