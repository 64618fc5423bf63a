/*
 * Drives the recording screen with simulated GPS fixes, menu clicks and dialog input. Each test
 * then checks the record file, the lines drawn on the offline map, saved preferences, toasts and
 * started intents. The helpers grant fine location, feed fixes to the GPS provider and idle the
 * looper, so every fix is handled before an assertion reads its result. The record file holds one
 * segment per line: a newline, then "lat|lonTlat|lon". A saved map puts "Title:" and the title in
 * front of that text.
 */
package dorbetia.ttsberita.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import tools.SimpleFileReader;

public class RecordTest extends AppTestBase {

    /**
     * The shadow of this manager takes both the simulated fixes and the provider's on/off state.
     */
    private LocationManager gps() {
        return (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
    }

    private void grantLocation() {
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Each fix carries the current time, and the looper is idled so the listener has written and
     * drawn it before the caller checks anything.
     */
    private void fix(double lat, double lon, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        shadowOf(gps()).simulateLocation(l);
        idle();
    }

    /**
     * Looked up again on each call, because Refresh builds the screen anew and a held reference
     * would point at the old fragment.
     */
    private F_CatatJejak screen() {
        return (F_CatatJejak) act.getSupportFragmentManager().findFragmentById(R.id.draw_mainlayout);
    }

    /**
     * Permission is granted before Start; without it Start only asks for permission and stays on
     * Start.
     */
    private void startRecording() {
        start();
        grantLocation();
        click("Start");
    }

    @Test
    public void recordingWritesSegmentsDrawsThemAndNotifies() {
        startRecording();
        assertNotNull(find("Pause"));
        fix(-6.2, 106.8, 5);
        fix(-6.21, 106.81, 5);
        // The first fix only sets a starting point, so two fixes make exactly one segment.
        assertEquals("\n-6.2|106.8T-6.21|106.81", SimpleFileReader.read(record().getPath()));
        // 0.01° of latitude is about 1.112 km, and 0.01° of longitude at 6.2° south is about 1.105
        // km, so the gap is about 1.57 km.
        assertTrue(screenText(R.id.catatjejak_textinfo).startsWith("Distance: 1.57 Km"));
        OfflineMap map = (OfflineMap) screen().om;
        assertEquals(1, map.getListline().size());
        assertEquals(-6.21, map.getCenterKordinate().lati, 0);
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Location Updates", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());

        click("Pause");
        fix(-6.22, 106.82, 5);
        // Splitting "\nA" gives two pieces, so length minus one counts segments; one still means
        // the fix after Pause was not written.
        assertEquals(1, SimpleFileReader.read(record().getPath()).split("\n").length - 1);
    }

    @Test
    public void recordingAfterMapSwapsDrawsEachSegmentOnce() {
        // After switching to the online map and back, two fixes must still give a single line, not
        // one per switch.
        startRecording();
        click("Menu");
        click("Use Online Map");
        click("Menu");
        click("Use Offline Map");
        fix(-6.2, 106.8, 5);
        fix(-6.21, 106.81, 5);
        assertEquals(1, screen().om.getListline().size());
    }

    @Test
    public void badFixesAndRepeatedPointsAreDropped() {
        startRecording();
        fix(-6.2, 106.8, 5);
        // Accuracy 150 is worse than the default minimum of 100, so this fix is dropped.
        fix(-6.3, 106.9, 150);
        // Same point as the last accepted fix, so no segment is made and the file is not created
        // yet.
        fix(-6.2, 106.8, 5);
        assertFalse(record().exists());
        // Accuracy of exactly 100 is accepted. The segment starts from the last accepted point,
        // not from the dropped one.
        fix(-6.21, 106.81, 100);
        assertEquals("\n-6.2|106.8T-6.21|106.81", SimpleFileReader.read(record().getPath()));
    }

    @Test
    public void recordingLeftRunningResumesWhenScreenIsCreatedAgain() {
        startRecording();
        click("Menu");
        // Recording outlives the rebuilt screen: Pause is still shown and new fixes are still
        // written.
        click("Refresh");
        assertNotNull(find("Pause"));
        fix(-6.2, 106.8, 5);
        fix(-6.21, 106.81, 5);
        assertEquals("\n-6.2|106.8T-6.21|106.81", SimpleFileReader.read(record().getPath()));
    }

    @Test
    public void startAsksForLocationPermissionWhenMissing() {
        start();
        // Only coarse location is granted, so Start must request fine location and leave the
        // button as Start.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click("Start");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(find("Start"));
    }

    @Test
    public void startWithGpsOffAsksToOpenLocationSettings() {
        start();
        grantLocation();
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click("Start");
        assertNotNull(find("Start"));
        assertEquals(act.getString(R.string.enablegps), title(ShadowDialog.getLatestDialog()));
        // The dialog's button starts the system location settings screen.
        click(act.getString(R.string.open_setting));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
    }

    private void setAccuracy(String text) {
        click("Menu");
        click("Set Minimum Accuracy");
        type(R.id.dialogeditext_editext, text);
        click("Save");
    }

    /**
     * Null while the preference has never been written.
     */
    private String savedAccuracy() {
        return act.getSharedPreferences(CatatJejakListener.SHARED_MAINKEY, Context.MODE_PRIVATE)
                .getString(CatatJejakListener.SHARED_MINIMUMACCURACCY, null);
    }

    @Test
    public void minimumAccuracyIsShownAndKept() {
        start();
        click("Menu");
        click("Set Minimum Accuracy");
        // Before anything is saved, the dialog shows the default 100.0.
        assertNotNull(find("100.0"));
        type(R.id.dialogeditext_editext, "25");
        click("Save");
        assertEquals("25.0", savedAccuracy());
        assertEquals(25.0, screen().catatjejak_listener.getMinimumAccuracy(), 0);
    }

    @Test
    public void minimumAccuracyBelowOneIsIgnoredAndTextFallsBackTo100() {
        start();
        // 0.5 is below one, so nothing is stored.
        setAccuracy("0.5");
        assertNull(savedAccuracy());
        setAccuracy("25");
        // Text that is not a number replaces the saved 25 with 100.0.
        setAccuracy("abc");
        assertEquals("100.0", savedAccuracy());
    }

    private void saveMap(String title) {
        click("Menu");
        click("Save Map");
        type(R.id.dialogeditext_editext, title);
        click("Save");
    }

    @Test
    public void saveMapWritesTitledFileAndClearsRecord() {
        startRecording();
        fix(-6.2, 106.8, 5);
        fix(-6.21, 106.81, 5);
        // The space in "my trip" becomes an underscore in the file name. The content is "Title:",
        // the title, a newline and the record text. Afterwards the record is gone, Start shows
        // again and the distance is back to 0.
        saveMap("my trip");
        File saved = new File(maps(), "my_trip.gpsmytracks");
        assertEquals("Title:my trip\n\n-6.2|106.8T-6.21|106.81", SimpleFileReader.read(saved.getPath()));
        assertEquals("file saved", toast());
        assertFalse(record().exists());
        assertNotNull(find("Start"));
        assertTrue(screenText(R.id.catatjejak_textinfo).startsWith("Distance: 0 Km"));
    }

    @Test
    public void saveMapTitleWithSlashIsSavedInMapsFolder() {
        startRecording();
        fix(-6.2, 106.8, 5);
        fix(-6.21, 106.81, 5);
        // The slash also becomes an underscore, so the file lands directly in the maps folder,
        // while the title line keeps the slash.
        saveMap("Run 12/05");
        File saved = new File(maps(), "Run_12_05.gpsmytracks");
        assertTrue(SimpleFileReader.read(saved.getPath()).startsWith("Title:Run 12/05\n"));
    }

    @Test
    public void saveMapReportsShortTitleEmptyRecordAndExistingName() {
        start();
        // "trip" is too short and the dialog stays open, so the next lines type and save again
        // without reopening the menu.
        saveMap("trip");
        assertEquals("Title too short", toast());
        type(R.id.dialogeditext_editext, "first trip");
        click("Save");
        // A long enough title with no record yields "content null".
        assertEquals("content null\n", toast());
        SimpleFileReader.writeToFile(record().getPath(), "\n1.0|2.0T1.1|2.1");
        click("Save");
        assertEquals("file saved", toast());
        SimpleFileReader.writeToFile(record().getPath(), "\n1.0|2.0T1.1|2.1");
        // A title whose file already exists is refused.
        saveMap("first trip");
        assertEquals("file already exists, use another title\n", toast());
    }

    @Test
    public void clearEmptiesRecordAndReloads() {
        start();
        // The record is written directly, and Refresh then loads it as one line.
        SimpleFileReader.writeToFile(record().getPath(), "\n1.0|2.0T1.1|2.1");
        click("Menu");
        click("Refresh");
        assertEquals(1, screen().om.getListline().size());
        click("Menu");
        click("Clear");
        assertFalse(record().exists());
        assertEquals(0, screen().om.getListline().size());
    }

    @Test
    public void importMapAppendsChosenMapWithoutTitle() {
        start();
        maps().mkdirs();
        SimpleFileReader.writeToFile(new File(maps(), "a.gpsmytracks").getPath(), "Title:Old way\n\n1.0|2.0T1.1|2.1");
        click("Menu");
        click("Import Map");
        click("Old way");
        // Import drops the title line and appends the rest, including its leading newline. The
        // empty line is kept, and only one line is drawn.
        assertEquals("\n\n1.0|2.0T1.1|2.1", SimpleFileReader.read(record().getPath()));
        assertEquals(1, screen().om.getListline().size());
    }

    @Test
    public void importMapWithoutEmptyLineKeepsEverySegmentOfRecordAndMap() {
        start();
        SimpleFileReader.writeToFile(record().getPath(), "\n-6.9175|107.6191T-6.9181|107.62");
        maps().mkdirs();
        SimpleFileReader.writeToFile(new File(maps(), "braga.gpsmytracks").getPath(),
                "Title:Braga walk\n-6.917|107.609T-6.916|107.6095\n-6.916|107.6095T-6.915|107.6101");
        click("Menu");
        click("Import Map");
        click("Braga walk");
        // The existing segment is kept and both map segments follow it, giving three lines.
        assertEquals("\n-6.9175|107.6191T-6.9181|107.62\n-6.917|107.609T-6.916|107.6095\n-6.916|107.6095T-6.915|107.6101",
                SimpleFileReader.read(record().getPath()));
        assertEquals(3, screen().om.getListline().size());
    }
}
