/*
 * Base dialog that fills the screen with a translucent black backdrop and centers its content;
 * subclasses call this onCreate and then set their own layout.
 */
package quavitec;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class AskWith extends Dialog {

    public Activity act;
    Boolean cancelable = true;
    public String title;

    public AskWith(Activity _act) {
        super(_act, android.R.style.Theme_Black_NoTitleBar);
        act = _act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xaa000000));

        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            this.dismiss();
        }
    }
}
