/*
 * Checks the first screen after start: the header title, a zero distance, an offline map in the
 * map container, the Menu and Start buttons, and an ad view in the banner.
 */
package dorbetia.ttsberita.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class StartScreenTest extends AppTestBase {

    @Test
    public void startShowsRecordScreenWithMapAndButtons() {
        start();
        assertEquals("Gps Tracks Offline", screenText(R.id.draw_head_judul));
        assertTrue(screenText(R.id.catatjejak_textinfo).startsWith("Distance: 0 Km\nSpeed: "));
        LinearLayout map = (LinearLayout) act.findViewById(R.id.catatjejak_mapcontainer);
        assertTrue(map.getChildAt(0) instanceof OfflineMap);
        assertNotNull(find("Menu"));
        assertNotNull(find("Start"));
        LinearLayout banner = (LinearLayout) act.findViewById(R.id.draw_onbg_iklan);
        // The banner container holds the ad view as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
