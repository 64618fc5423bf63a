package dorbetia.ttsberita.www;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tools.Pclass_fileAccess;

/** Starts the app as its host does and works its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity act;
    protected File folder;

    @Before
    public void runTasksInOrder() {
        // AsyncTask bodies run when they are started; their results come on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected MainActivity start() {
        act = Robolectric.setupActivity(MainActivity.class);
        idle();
        folder = new File(Pclass_fileAccess.mainfile(act));
        return act;
    }

    /**
     * Runs what is due on the main looper, one second of the clock at a time, and draws the window
     * as a frame would (the host draws none), so that views that animate or lay out in drawing
     * move on.
     */
    protected void idle() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View root = act == null ? null : act.getWindow().getDecorView();
            if (root != null && root.getWidth() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Idles until done, giving the app's own threads time to run. */
    protected void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The top showing dialog, or the activity's window, that holds a view with this text. */
    protected View find(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                View v = find(dialogs.get(i).getWindow().getDecorView(), text);
                if (v != null) return v;
            }
        }
        return find(act.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the control that shows this text, then lets the app work. */
    protected void click(String text) {
        View v = find(text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Types into a field of the latest dialog. */
    protected void type(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String screenText(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    protected File record() {
        return new File(folder, "catattxt");
    }

    protected File maps() {
        return new File(folder, "tracsmap");
    }

    protected static String title(Dialog d) {
        return ((quavitec.AskWith) d).title;
    }
}
