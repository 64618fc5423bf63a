/*
 * Builds the main activity through to visible and runs the main looper. It then prints the header
 * title and every visible text, and saves a picture of the whole window to target/screen.png. It
 * asserts nothing; JUnit only supplies the entry point.
 */
package dorbetia.ttsberita.www;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/** The app's start in its host: `mvn -q test -Dtest=StartApp`. Not a test: it asserts nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        // Runs work posted to the main looper, such as the map-ready callbacks that map views
        // post, before any text is read.
        ShadowLooper.idleMainLooper();
        System.out.println("Title: " + ((TextView) act.findViewById(R.id.draw_head_judul)).getText());
        printTexts(act.getWindow().getDecorView());
        View root = act.getWindow().getDecorView();
        // The size comes from the laid-out decor view; visible() above gives it one, since
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        // Walks the tree depth-first and prints only shown TextViews with text, which includes
        // button labels.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
