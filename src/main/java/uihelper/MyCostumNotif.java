/*
 * Posts one notification under a fixed id that opens MainActivity when tapped. Its progress bar is
 * updated at most every two seconds, then the notification is reposted with finished text.
 */
package uihelper;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import dorbetia.ttsberita.www.MainActivity;

public class MyCostumNotif {
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    Activity act;
    Long lastimeprog=1L;
    int key=0;
    public MyCostumNotif(Activity actin, String title,int icon) {
        act = actin;
        mNotifyManager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(act);
        mBuilder.setContentTitle(""+title)
                .setContentIntent(PendingIntent.getActivity(act, key, new Intent(act, MainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentText("Location changed");
        mBuilder.setSmallIcon(icon);
    }

    public void setProgress(int max, int pos) {
        Long timenow = System.currentTimeMillis();
        // Throttles updates. With lastimeprog at 10000, a call at 11500 is dropped and a call at
        // 12000 posts. Because lastimeprog starts at 1, the first call always posts.
        if(timenow-2000>=lastimeprog){
            lastimeprog=timenow;
            mBuilder.setProgress(max, pos, false);
            mNotifyManager.notify(key, mBuilder.build());
        }
    }
    public void endProgress() {
        mBuilder.setContentText("Download finished");
        mNotifyManager.notify(key, mBuilder.build());
    }
}
