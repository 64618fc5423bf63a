/*
 * Opens the system chooser to share one file, and builds a GoTools.GoHelper that opens this app's
 * page on the Play Store.
 */
package tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import ui_helper.GoTools;

public class ShareTools {
    public static void shareFile(Activity act,File file) {
        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            shareIntent.setType("*/*");
            act.startActivity(Intent.createChooser(shareIntent, "Share Map File"));
        } catch (Exception e) {
        }
    }

    public static GoTools.GoHelper goUpdate(Activity act) {
        return new GoTools.GoHelper(act) {
            @Override
            public void togo(Boolean savetohst) {
                Uri uri = Uri.parse("market://details?id=" + bact.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    bact.startActivity(goToMarket);
                } catch (Exception e) {
                    bact.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + bact.getPackageName())));
                }
            }
        };
    }
}
