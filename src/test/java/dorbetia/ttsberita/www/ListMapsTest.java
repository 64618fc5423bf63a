/*
 * Drives the drawer menu, the My Tracks list and its per-map actions (open, share, save as,
 * delete, import) through clicks, as a user would. Map files are written into the app's tracsmap
 * folder before the screen opens. Permission requests and document pickers are answered through
 * the activity shadow, in the order the app asks for them: first the permission, then the picker.
 * Back-button tests check the exit dialog and the back-stack size.
 */
package dorbetia.ttsberita.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import tools.SimpleFileReader;

public class ListMapsTest extends AppTestBase {
    /**
     * A title line, a blank line, a segment of two lat|lon points joined by "T", and a marker line
     * holding its text "Camp" followed by its coordinates.
     */
    static final String ALPHA = "Title:Alpha\n\n-6.2|106.8T-6.21|106.81\nmarker:Campkoordinate:-6.2|106.8";

    private File alpha() {
        return new File(maps(), "Alpha.gpsmytracks");
    }

    /** My Tracks opened from the drawer, with the map Alpha and a file without a title saved. */
    private void openMyTracks() {
        start();
        maps().mkdirs();
        SimpleFileReader.writeToFile(alpha().getPath(), ALPHA);
        // A file with no "Title:" line, which the list must leave out.
        SimpleFileReader.writeToFile(new File(maps(), "notes.txt").getPath(), "1.0|2.0T1.1|2.1");
        menu("My Tracks");
    }

    /** Opens the drawer from the header and clicks one of its items. */
    private void menu(String item) {
        // Tapping the header opens the drawer; click() then finds the item in it.
        act.findViewById(R.id.draw_head_menuHead).performClick();
        idle();
        click(item);
    }

    private Fragment screen() {
        return act.getSupportFragmentManager().findFragmentById(R.id.draw_mainlayout);
    }

    private void grantStorage(boolean grant) {
        String[] p = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        if (grant) shadowOf(act.getApplication()).grantPermissions(p);
        else shadowOf(act.getApplication()).denyPermissions(p);
    }

    private void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest r = shadowOf(act).getLastRequestedPermission();
        // Takes one entry off the started-for-result queue, so a later answerPicker reads the
        // intent the app starts after this answer.
        shadowOf(act).getNextStartedActivityForResult();
        grantStorage(grant);
        // One result for each requested permission, all granted or all denied.
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        act.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        idle();
    }

    private Intent answerPicker(Uri uri) {
        ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        // Returned so tests can check the action, type and title the app asked the picker for.
        return r.intent;
    }

    @Test
    public void drawerMenuGoesToEachItem() {
        start();
        DrawerLayout drawer = (DrawerLayout) act.findViewById(R.id.draw_slider_layout);
        act.findViewById(R.id.draw_head_judul).performClick();
        idle();
        // The drawer slides in from the right.
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        click("My Tracks");
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertTrue(screen() instanceof F_ListMaps);
        assertEquals("List Maps", screenText(R.id.draw_head_judul));
        menu("Record");
        assertTrue(screen() instanceof F_CatatJejak);
        menu("Check Update");
        // Without checkActivities, starting the market intent succeeds, so the app opens the
        // market link.
        assertEquals("market://details?id=dorbetia.ttsberita.www", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void checkUpdateFallsBackToWebPage() {
        start();
        // With checkActivities on, starting an intent nothing resolves throws; only the web intent
        // is registered, so the app has to fall back to it.
        shadowOf(act.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=dorbetia.ttsberita.www"));
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        menu("Check Update");
        assertEquals(web.getData(), shadowOf(act).getNextStartedActivity().getData());
    }

    @Test
    public void myTracksListsTitledMapsWithDates() {
        openMyTracks();
        assertNotNull(find("Alpha"));
        // The list shows the file's last-modified time in US month/day/year form.
        assertNotNull(find(new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date(alpha().lastModified()))));
        // One row only: notes.txt has no title and is skipped.
        assertEquals(1, ((android.widget.ListView) act.findViewById(R.id.listmap_listview)).getCount());
    }

    @Test
    public void emptyFolderSaysNoMapFound() {
        start();
        menu("My Tracks");
        // No map files, so the list shows this toast.
        assertEquals("Map file not found ..!", toast());
    }

    @Test
    public void openShowsSavedMapAndFollowsGps() {
        openMyTracks();
        click("Alpha");
        click("Open");
        assertTrue(screen() instanceof F_SavedMapsView);
        assertEquals("View Maps", screenText(R.id.draw_head_judul));
        // The one segment runs 0.01 degrees in both latitude and longitude near 6.2 degrees south,
        // about 1.57 km on the ground, shown with two decimals.
        assertEquals("Distance: 1.57 Km", screenText(R.id.savedmapview_textinfo));
        MyMaps map = ((F_SavedMapsView) screen()).om;
        assertEquals(1, map.getListline().size());
        assertEquals("Camp", map.getListMarker().get(0).text);

        // Granted before Follow Me so the app registers for GPS updates.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click("Follow Me");
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-7.5);
        l.setLongitude(110.4);
        LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        idle();
        // The map centre follows the simulated fix.
        assertEquals(-7.5, map.getCenterKordinate().lati, 0);
        click("Stop");
        assertNotNull(find("Follow Me"));
        // Stop switches the button back and removes every location listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void savedMapMenuRefreshesAndSwapsMaps() {
        openMyTracks();
        click("Alpha");
        click("Open");
        click("Menu");
        click("Use Online Satellite View");
        OnlineMap online = (OnlineMap) ((F_SavedMapsView) screen()).om;
        // Google Maps loads on other threads, so the test waits until the line is drawn; type 2 is
        // the satellite map type.
        idleUntil(() -> online.googlemap != null && online.googlemap.getPolylines().size() == 1);
        assertEquals(2, online.googlemap.getMapType());
        assertEquals(1, online.googlemap.getPolylines().size());
        click("Menu");
        click("Refresh");
        // Refresh brings back the offline map with the same line.
        assertTrue(((F_SavedMapsView) screen()).om instanceof OfflineMap);
        assertEquals(1, ((F_SavedMapsView) screen()).om.getListline().size());
    }

    @Test
    public void sendMapSharesTheFile() {
        openMyTracks();
        click("Alpha");
        click("Send Map");
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(alpha()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveAsAsksStorageThenCopiesToDocument() {
        openMyTracks();
        click("Alpha");
        click("Save as");
        answerPermission(true);
        Uri doc = Uri.parse("content://docs/alpha");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Any bytes the app writes to this document land in out.
        shadowOf(act.getContentResolver()).registerOutputStream(doc, out);
        Intent asked = answerPicker(doc);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.getAction());
        assertEquals("Alpha.gpsmytracks", asked.getStringExtra(Intent.EXTRA_TITLE));
        // The copy is byte for byte the stored map.
        assertEquals(ALPHA, out.toString());
    }

    @Test
    public void saveAsFailureIsToastedAndRefusedStorageOpensNothing() {
        openMyTracks();
        click("Alpha");
        click("Save as");
        answerPermission(false);
        // With storage refused, no picker is started.
        assertNull(shadowOf(act).peekNextStartedActivityForResult());
        grantStorage(true);
        click("Alpha");
        click("Save as");
        // No output stream is registered for this Uri, so writing fails and the app shows the
        // error.
        answerPicker(Uri.parse("content://docs/nowhere"));
        assertTrue(toast().startsWith("write error "));
    }

    @Test
    public void deleteAsksThenDeletesAndRescans() {
        openMyTracks();
        click("Alpha");
        click("Delete");
        // The title is read from the app's confirm dialog class.
        assertEquals("Are you sure want to delete this file?", title(ShadowDialog.getLatestDialog()));
        click("No");
        assertTrue(alpha().exists());
        click("Alpha");
        click("Delete");
        click("Yes");
        assertFalse(alpha().exists());
        // Deleting the only titled map triggers a rescan, which finds none.
        assertEquals("Map file not found ..!", toast());
        assertNull(find("Alpha"));
    }

    @Test
    public void createMapFromTextSavesPastedMap() {
        openMyTracks();
        click("Menu");
        click("Create Map From Text");
        type(R.id.dialogedittextlarge_editext, "Title:Pasted way\n1.0|2.0T1.1|2.1");
        // After the first Save the pasted map is already on screen; only after a second Save does
        // the test read the file.
        click("Save");
        assertNotNull(find("Pasted way"));
        click("Save");
        // Spaces in the title become underscores in the file name, and a line break is added after
        // the text.
        assertEquals("Title:Pasted way\n1.0|2.0T1.1|2.1\n",
                SimpleFileReader.read(new File(maps(), "Pasted_way.gpsmytracks").getPath()));
        assertNotNull(find("Pasted way"));
    }

    @Test
    public void pastedTextUnderTenCharactersIsRefused() {
        openMyTracks();
        click("Menu");
        click("Create Map From Text");
        // Nine characters, one short of the ten needed.
        type(R.id.dialogedittextlarge_editext, "1.0|2.0T1");
        click("Save");
        assertEquals("Text error", toast());
        // Only Alpha and notes.txt remain; nothing was written.
        assertEquals(2, maps().list().length);
    }

    @Test
    public void addMapFromFileCopiesPickedFileAndReportsExistingName() {
        openMyTracks();
        Uri picked = Uri.parse("content://files/picked.gpsmytracks");
        shadowOf(act.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("Title:Picked\n\n1.0|2.0T1.1|2.1".getBytes()));
        click("Menu");
        click("Add Map From file");
        answerPermission(true);
        // Storage was granted above, so the app goes straight to the picker.
        Intent picker = answerPicker(picked);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("*/*", picker.getType());
        // The file is copied unchanged under the picked Uri's last name.
        assertEquals("Title:Picked\n\n1.0|2.0T1.1|2.1", SimpleFileReader.read(new File(maps(), "picked.gpsmytracks").getPath()));
        assertNotNull(find("Picked"));

        click("Menu");
        click("Add Map From file");
        // No permission prompt this time. The picked name matches Alpha's file, so nothing is
        // copied.
        answerPicker(Uri.parse("content://files/Alpha.gpsmytracks"));
        assertEquals("file already exists", toast());
    }

    @Test
    public void backOnRecordScreenAsksBeforeExit() {
        start();
        // The Record screen is the start screen, so back asks before exit.
        act.onBackPressed();
        idle();
        assertEquals("Do you want to exit?", title(ShadowDialog.getLatestDialog()));
        click("No");
        assertFalse(act.isFinishing());
        act.onBackPressed();
        idle();
        click("Yes");
        assertTrue(act.isFinishing());
    }

    @Test
    public void backElsewhereGoesHomeOrPopsByBackStackSize() {
        start();
        menu("My Tracks");
        act.onBackPressed();
        idle();
        assertTrue(screen() instanceof F_CatatJejak);
        // Back from My Tracks returns to Record, and the back stack holds three entries after each
        // round, so it does not grow.
        assertEquals(3, act.getSupportFragmentManager().getBackStackEntryCount());
        menu("My Tracks");
        act.onBackPressed();
        idle();
        assertTrue(screen() instanceof F_CatatJejak);
        assertEquals(3, act.getSupportFragmentManager().getBackStackEntryCount());
    }
}
