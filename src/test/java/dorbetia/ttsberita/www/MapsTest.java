/*
 * Tests the Record screen's maps: swapping between the offline map and Google's online map types,
 * adding, editing and deleting markers by long press on either map, and panning and pinch-zooming
 * the offline map. Most tests first write TRACK into the record file and use Menu > Refresh to
 * load it. Gestures are sent as raw MotionEvents, and the map's own projection converts
 * coordinates to pixels so that the test can press on a marker. Online map tests wait for Google
 * Maps, which draws on other threads.
 */
package dorbetia.ttsberita.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tools.MyFormula;
import tools.SimpleFileReader;

public class MapsTest extends AppTestBase {
    /**
     * The file starts with a line break, then two chained segments and the marker "Camp".
     */
    static final String TRACK = "\n-6.2|106.8T-6.21|106.81\n-6.21|106.81T-6.22|106.82\nmarker:Campkoordinate:-6.2|106.8";

    private F_CatatJejak screen() {
        return (F_CatatJejak) act.getSupportFragmentManager().findFragmentById(R.id.draw_mainlayout);
    }

    /** The Record screen showing TRACK. */
    private OfflineMap startWithTrack() {
        start();
        // Written after start(), so Refresh is needed to load it into the map.
        SimpleFileReader.writeToFile(record().getPath(), TRACK);
        click("Menu");
        click("Refresh");
        return (OfflineMap) screen().om;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void longPress(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // idle() moves the clock three seconds, well past any long-press delay, before the finger
        // lifts.
        idle();
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    private GoogleMap online(String menu) {
        click("Menu");
        click(menu);
        final OnlineMap map = (OnlineMap) screen().om;
        // Waits until Google Maps exists and has drawn one polyline for each of the map's lines.
        idleUntil(() -> map.googlemap != null && map.googlemap.getPolylines().size() == map.getListline().size());
        return map.googlemap;
    }

    @Test
    public void mapSwapsKeepLinesMarkersCentreAndFile() {
        startWithTrack();
        GoogleMap google = online("Use Online Map");
        // Type 1 is the normal map; the camera is centred on the last track point, -6.22.
        assertEquals(1, google.getMapType());
        assertEquals(2, google.getPolylines().size());
        assertEquals(-6.21, google.getPolylines().get(1).getPoints().get(1).latitude, 0);
        assertEquals(2, google.getMarkers().size());
        assertEquals(-6.22, google.getCameraTarget().latitude, 0);
        assertEquals(2, online("Use Online Satellite View").getMapType());
        click("Menu");
        click("Use Offline Map");
        OfflineMap offline = (OfflineMap) screen().om;
        assertEquals(2, offline.getListline().size());
        assertEquals("Camp", offline.getListMarker().get(0).text);
        assertEquals(-6.22, offline.getCenterKordinate().lati, 0);
        // Swapping back keeps writing to the same record file.
        assertEquals(record().getAbsolutePath(), offline.getMapFilepath());
    }

    @Test
    public void longPressOnOfflineMapAddsMarker() {
        OfflineMap map = startWithTrack();
        // The centre pixel is the last point, -6.22,106.82, which the dialog shows as text.
        longPress(map, map.x_center.floatValue(), map.y_center.floatValue());
        assertEquals("Add Marker", screenTitle());
        assertNotNull(find("-6.22,106.82"));
        type(R.id.dialogaddmark_textmark, "Well");
        click("Save");
        assertEquals("Well", map.getListMarker().get(1).text);
        // The new marker is appended as the file's last line.
        assertTrue(SimpleFileReader.read(record().getPath()).endsWith("\nmarker:Wellkoordinate:-6.22|106.82"));
    }

    private String screenTitle() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogaddmark_title)).getText().toString();
    }

    @Test
    public void markerTextIsCheckedEditRewritesAndDeleteRemoves() {
        OfflineMap map = startWithTrack();
        longPress(map, map.getWidth() / 2f, map.getHeight() / 2f);
        type(R.id.dialogaddmark_textmark, "ab");
        click("Save");
        // "ab" is refused with this toast, and no marker is added.
        assertEquals("Text toot shor", toast());
        assertEquals(1, map.getListMarker().size());

        float[] camp = pixel(map, -6.2, 106.8);
        // A press 20 pixels to the right of Camp still hits it, so the dialog edits it.
        longPress(map, camp[0] + 20, camp[1]);
        assertEquals("Edit Marker", screenTitle());
        type(R.id.dialogaddmark_textmark, "Base");
        click("Save");
        assertEquals("Base", map.getListMarker().get(0).text);
        String file = SimpleFileReader.read(record().getPath());
        assertFalse(file.contains("Camp"));
        // The edited marker replaces Camp's line and is rewritten at the end of the file.
        assertTrue(file.endsWith("\nmarker:Basekoordinate:-6.2|106.8"));

        longPress(map, camp[0], camp[1]);
        click("delete");
        assertEquals(0, map.getListMarker().size());
        assertFalse(SimpleFileReader.read(record().getPath()).contains("marker:"));
        // Deleting a marker leaves both lines.
        assertEquals(2, map.getListline().size());
    }

    private static float[] pixel(OfflineMap map, double lat, double lon) {
        tools.MyFormula.TitikKordinat t = new tools.MyFormula.TitikKordinat();
        t.lati = lat;
        t.longi = lon;
        // The result reuses the point type: longi holds the x pixel and lati the y pixel.
        t = map.gpsloc_to_pixel(t);
        return new float[] {t.longi.floatValue(), t.lati.floatValue()};
    }

    @Test
    public void longPressOnOnlineMapAddsMarker() {
        startWithTrack();
        GoogleMap google = online("Use Online Map");
        View view = onlineView();
        longPress(view, view.getWidth() / 2f, view.getHeight() / 2f);
        assertEquals("Add Marker", screenTitle());
        type(R.id.dialogaddmark_textmark, "Gate");
        click("Save");
        assertEquals(3, google.getMarkers().size());
        // The projection gives non-round coordinates, so extra digits are allowed after -6.22 and
        // 106.82.
        assertTrue(SimpleFileReader.read(record().getPath()).matches("(?s).*\nmarker:Gatekoordinate:-6.22\\d*\\|106.82\\d*"));
    }

    private View onlineView() {
        // The view Google Maps draws in, reached through the first child at each level.
        return ((FrameLayout) ((LinearLayout) act.findViewById(R.id.catatjejak_mapcontainer)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void deleteOnOnlineMapDropsMarkerFromMapsList() {
        startWithTrack();
        GoogleMap google = online("Use Online Map");
        // Camp's screen position from Google's own projection.
        Point camp = google.getProjection().toScreenLocation(new LatLng(-6.2, 106.8));
        longPress(onlineView(), camp.x, camp.y);
        assertEquals("Edit Marker", screenTitle());
        click("delete");
        assertEquals(0, screen().om.getListMarker().size());
        click("Menu");
        click("Use Offline Map");
        // The deletion also reaches the map list that the offline map is rebuilt from.
        assertEquals(0, screen().om.getListMarker().size());
    }

    @Test
    public void onlineMapWithoutProgressTextDrawsEveryQueuedLine() {
        start();
        LinearLayout box = act.findViewById(R.id.catatjejak_mapcontainer);
        box.removeAllViews();
        // Built by hand, without a progress text, and given 30 lines before Google Maps is ready;
        // every queued line must still be drawn.
        OnlineMap map = new OnlineMap(act);
        box.addView(map.getView(box));
        for (int i = 0; i < 30; i++) {
            map.drawMyLine(new MyFormula.MyLineCancas(point(i), point(i + 1)));
        }
        idleUntil(() -> map.googlemap != null && map.googlemap.getPolylines().size() == 30);
    }

    private static MyFormula.TitikKordinat point(int i) {
        MyFormula.TitikKordinat p = new MyFormula.TitikKordinat();
        // Each point lies 0.01 degrees south of the one before.
        p.lati = -6.2 - i / 100.0;
        p.longi = 106.8;
        return p;
    }

    @Test
    public void dragPansAndPinchZoomsWithinLimits() {
        OfflineMap map = startWithTrack();
        float[] before = pixel(map, -6.2, 106.8);
        touch(map, MotionEvent.ACTION_DOWN, 100, 100);
        touch(map, MotionEvent.ACTION_MOVE, 150, 130);
        touch(map, MotionEvent.ACTION_UP, 150, 130);
        float[] after = pixel(map, -6.2, 106.8);
        // A drag moves the map by the same pixels as the finger: 50 across and 30 down.
        assertEquals(before[0] + 50, after[0], 0.01);
        assertEquals(before[1] + 30, after[1], 0.01);

        pinch(map, 200, 400);
        // Doubling the finger span zooms in past 150000 pixels per degree.
        assertTrue(scale(map) > 150000);
        for (int i = 0; i < 4; i++) pinch(map, 200, 400);
        // Four more pinches stop at this limit instead of growing further.
        assertEquals(555000, scale(map), 1);
    }

    /** Pixels per degree of latitude. */
    private static double scale(OfflineMap map) {
        return (pixel(map, -6.3, 106.8)[1] - pixel(map, -6.2, 106.8)[1]) / 0.1;
    }

    private static void pinch(View v, float fromSpan, float toSpan) {
        long t = SystemClock.uptimeMillis();
        float cx = 160, cy = 150;
        // Two fingers sit at either side of (160,150), span pixels apart; the second finger goes
        // down as pointer index 1.
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, cx, cy, fromSpan, 1));
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, fromSpan, 2));
        // Ten moves, 10 ms apart, widen the span in equal steps, e.g. 220, 240 ... 400.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(event(t + i * 10, MotionEvent.ACTION_MOVE, cx, cy, fromSpan + (toSpan - fromSpan) * i / 10, 2));
        }
        v.dispatchTouchEvent(event(t + 110, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, toSpan, 2));
        v.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_UP, cx, cy, toSpan, 1));
    }

    private static MotionEvent event(long t, int action, float cx, float cy, float span, int count) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // One pointer per finger, with no meta state, buttons or flags, and a precision of 1.
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void addFragmentPutsMapFragmentIntoViewGroup() {
        start();
        FrameLayout slot = new FrameLayout(act);
        // The fragment manager needs an id to put the fragment in the slot and to find it again.
        slot.setId(View.generateViewId());
        ((LinearLayout) act.findViewById(R.id.draw_onbg_iklan)).addView(slot);
        MyMapFragment.addFragment(act, slot);
        idle();
        assertTrue(act.getSupportFragmentManager().findFragmentById(slot.getId()) instanceof MyMapFragment);
        assertEquals(1, slot.getChildCount());
    }
}
