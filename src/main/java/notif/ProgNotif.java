/*
 * Shows a download progress notification. The constructor builds one notification whose id is
 * taken from the current time and ties it to a pending intent. setProgress posts progress updates
 * at most once every two seconds, and endProgress marks the download finished and clears the bar.
 * All three post under the same key, so each post replaces the one notification rather than adding
 * another.
 */
package notif;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class ProgNotif {
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotifyManager;
    Activity act;

    Long lastimeprog = 1L;
    int key = 0;

    public ProgNotif(Activity actin,
                     String title,
                     int icon,
                     Intent intent) {
        this.act = actin;

        try {
            // The (int) cast keeps only the low 32 bits of the millisecond clock. That value is
            // both the notification id and the pending intent request code.
            key = (int) System.currentTimeMillis();
        } catch (Exception e) {

        }

        mNotifyManager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(act);

        mBuilder.setContentTitle(title).setContentIntent(PendingIntent.getActivity(act,
                key, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentText("Download in progress");
        mBuilder.setSmallIcon(icon);
    }

    public void setProgress(int max, int pos) {
        Long timenow = System.currentTimeMillis();
        // lastimeprog starts at 1, so the first call posts. After a post at 1500 ms, a call at
        // 3000 ms is dropped because 3000 - 2000 = 1000 is below 1500.
        if ((timenow - 2000) >= lastimeprog) {
            lastimeprog = timenow;
            mBuilder.setProgress(max, pos, false);
            mNotifyManager.notify(key, mBuilder.build());
        }
    }

    public void endProgress() {
        // Not throttled, so the finished state is posted even right after a progress update.
        mBuilder.setContentText("Download finished");
        // A max of 0 removes the progress bar.
        mBuilder.setProgress(0, 0, false);
        mNotifyManager.notify(key, mBuilder.build());
    }
}
