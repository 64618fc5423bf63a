/*
 * Tests the helper classes against a real HTTP server on the loopback address, started before each
 * test and stopped after it. Tests that need an activity call start() first; pure I/O and string
 * tests do not. Download, cache and image tests fill the pages map and read files in fresh temp
 * folders, so no state carries between tests. Notification and cache-folder tests check the
 * results through Robolectric shadows.
 */
package dorbetia.ttsberita.www;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import notif.ProgNotif;
import tools.AssetReader;
import tools.CacheTools;
import tools.HTTPtools;
import tools.Image_tools;
import tools.SimpleFileReader;
import tools.StringTools;
import ui_helper.AppearImagesOnBg;
import ui_helper.AsynExecutor;
import ui_helper.ClearCacheFolder;
import uihelper.MyCostumNotif;

public class HelpersTest extends AppTestBase {
    private HttpServer server;
    /**
     * Request path to response body; a path that is not in the map gets a 404 with no body.
     */
    private final Map<String, byte[]> pages = new HashMap<>();
    /**
     * Counts every request served, so a test can show that a cached image was loaded without the
     * network.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String base;

    /** A server on this machine that serves the pages put into the map, and 404 for others. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the port it actually got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = pages.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body at all; a 200 declares the exact body
            // length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Each call makes a new temp folder, so tests never share a file; the returned file is not
     * created.
     */
    private File temp(String name) throws Exception {
        return new File(Files.createTempDirectory("helpers").toFile(), name);
    }

    /**
     * Records the length and progress that HTTPtools reports. It asks to cancel once the bytes
     * read reach cancelAfter, which by default never happens.
     */
    private static class Progress extends HTTPtools.DownloadCallback {
        int length, read, cancelAfter = Integer.MAX_VALUE;

        public Boolean cancelDownload() { return read >= cancelAfter; }
        public void setFileLength(int l) { length = l; }
        public void updateProg(int r) { read = r; }
    }

    @Test
    public void downloadWritesFileWithProgressAndReadsText() throws Exception {
        // Bytes cycle through 0..255, so any dropped or reordered chunk would change the array.
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        pages.put("/file", data);
        pages.put("/text", "line one\nline two".getBytes());
        File target = temp("file.bin");
        Progress progress = new Progress();
        HTTPtools.downloadFile(target.getPath(), base + "/file", progress);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertEquals(5000, progress.length);
        assertEquals(5000, progress.read);
        // The line break is missing from the expected text, so getStringFromUrl joins the lines
        // with nothing between them.
        assertEquals("line oneline two", HTTPtools.getStringFromUrl(base + "/text"));
    }

    @Test
    public void missingPageAndCancelledDownloadWriteNoFile() throws Exception {
        File target = temp("file.bin");
        HTTPtools.downloadFile(target.getPath(), base + "/missing");
        assertFalse(target.exists());
        assertNull(HTTPtools.getStringFromUrl(base + "/missing"));
        pages.put("/file", new byte[5000]);
        Progress progress = new Progress();
        // The first progress report already meets the limit, so the download is cancelled and no
        // file is left under the target name or the name with "temp" added.
        progress.cancelAfter = 1;
        HTTPtools.downloadFile(target.getPath(), base + "/file", progress);
        assertFalse(target.exists());
        assertFalse(new File(target.getPath() + "temp").exists());
    }

    /**
     * Every URL maps to the same file, and only text that starts with "ok" counts as valid.
     */
    private CacheTools cache(final File file) {
        return new CacheTools() {
            public String getFilePath(String url) { return file.getPath(); }
            public Boolean validCache(String content) { return content != null && content.startsWith("ok"); }
        };
    }

    @Test
    public void cacheIsKeptWhileFreshAndRefetchedWhenExpired() throws Exception {
        File file = temp("cache");
        pages.put("/news", "ok one".getBytes());
        assertEquals("ok one", cache(file).getOrSaveCache(base + "/news"));
        pages.put("/news", "ok two".getBytes());
        // The server now serves new text, but the saved copy is still fresh, so the old text comes
        // back.
        assertEquals("ok one", cache(file).getOrSaveCache(base + "/news"));
        // Moves the file's time back 1441 minutes, which the test treats as past the cache's
        // expiry, so the next call fetches "ok two" and saves it.
        file.setLastModified(System.currentTimeMillis() - 1441 * 60000L);
        assertEquals("ok two", cache(file).getOrSaveCache(base + "/news"));
        assertEquals("ok two", SimpleFileReader.read(file.getPath()));
    }

    @Test
    public void invalidCacheIsRefetchedAndInvalidFetchKeepsOldText() throws Exception {
        File file = temp("cache");
        // "junk" fails validCache, so the first call fetches even though the file is new.
        SimpleFileReader.writeToFile(file.getPath(), "junk");
        pages.put("/news", "ok fresh".getBytes());
        assertEquals("ok fresh", cache(file).getOrSaveCache(base + "/news"));
        file.setLastModified(System.currentTimeMillis() - 1441 * 60000L);
        // The expired cache refetches, gets "error", which fails validation, and keeps the old
        // valid text.
        pages.put("/news", "error".getBytes());
        assertEquals("ok fresh", cache(file).getOrSaveCache(base + "/news"));
    }

    private void servePicture(int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank RGB PNG of the given size, enough for the decoding and scaling code.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        pages.put("/pic.png", png.toByteArray());
    }

    @Test
    public void imageIsShownInViewAfterWaitIcon() throws Exception {
        start();
        servePicture(200, 100);
        ImageView view = new ImageView(act);
        // The parent of temp("") is the fresh folder, used as the image cache. destroyed() reports
        // false so that the task goes on to set the image.
        AppearImagesOnBg task = new AppearImagesOnBg(act, view, base + "/pic.png", temp("").getParent()) {
            public Boolean destroyed() { return false; }
        };
        // The wait icon is already set before the task runs.
        assertEquals(R.drawable.wait_icon, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Because of the executor set in the base class, the task body runs here; idle() then
        // delivers its result on the main looper.
        AsynExecutor.execute(task, "");
        idle();
        assertEquals(200, task.bitmap.getWidth());
        assertEquals(task.bitmap, ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void wideImageIsShrunkKeepingRatioAndCachedOneNeedsNoNetwork() throws Exception {
        start();
        servePicture(900, 600);
        String folder = temp("").getParent();
        Image_tools tools = new Image_tools(act, folder);
        Bitmap shrunk = tools.getImage(base + "/pic.png");
        // 300 times the density, with the density cut to an int first: at density 1 or 1.5 the
        // width is 300, and a 900x600 picture becomes 300x200.
        int limit = (int) (300 * (int) act.getResources().getDisplayMetrics().density);
        assertEquals(limit, shrunk.getWidth());
        assertEquals(limit * 2 / 3, shrunk.getHeight());
        // The cached file is named by the MD5 of the URL.
        assertTrue(new File(folder, StringTools.md5(base + "/pic.png")).exists());
        int before = requests.get();
        // A second instance reads that file, so the request count does not change.
        assertNotNull(new Image_tools(act, folder).getImage(base + "/pic.png"));
        assertEquals(before, requests.get());
    }

    @Test
    public void assetIsCopiedAndReadAsText() throws Exception {
        start();
        File copy = temp("font.ttf");
        AssetReader reader = new AssetReader(act);
        reader.coppyfromAsset("icomoon.ttf", copy.getPath());
        assertTrue(copy.length() > 100000);
        assertEquals(new String(Files.readAllBytes(copy.toPath()), "UTF-8"), reader.getStringfromAsset("icomoon.ttf"));
        // A missing asset gives an empty string, not null.
        assertEquals("", reader.getStringfromAsset("missing.txt"));
    }

    @Test
    public void progressNotificationsShowProgressAndEnd() {
        start();
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        ProgNotif prog = new ProgNotif(act, "Maps download", R.drawable.ic_launcher, new Intent(act, MainActivity.class));
        // Max 100 and current 40, as EXTRA_PROGRESS shows.
        prog.setProgress(100, 40);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Maps download", shadowOf(n).getContentTitle());
        assertEquals(40, n.extras.getInt(Notification.EXTRA_PROGRESS));
        prog.endProgress();
        assertEquals("Download finished", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());

        MyCostumNotif custom = new MyCostumNotif(act, "Tracks", R.drawable.ic_launcher);
        custom.setProgress(10, 4);
        // Both notifications are posted at once under different ids; getNotification(0) finds the
        // custom one, whose progress is 4.
        assertEquals(2, shadowOf(nm).size());
        assertEquals(4, shadowOf(nm).getNotification(0).extras.getInt(Notification.EXTRA_PROGRESS));
        custom.endProgress();
        assertEquals("Download finished", shadowOf(shadowOf(nm).getNotification(0)).getContentText());
    }

    @Test
    public void clearCacheFolderEmptiesFolderAndRestarts() throws Exception {
        start();
        new File(folder, "tracsmap").mkdirs();
        SimpleFileReader.writeToFile(new File(folder, "tracsmap/a.gpsmytracks").getPath(), "Title:a");
        // The app folder must end up empty but still exist, and the activity must finish and start
        // MainActivity again.
        ClearCacheFolder.clear(act, MainActivity.class);
        idle();
        assertTrue(folder.isDirectory());
        assertEquals(0, folder.list().length);
        assertTrue(act.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stringToolsEncodeAndHash() {
        // The expected value has no "=" padding, so the encoder leaves padding out.
        assertEquals("aGVsbG8", StringTools.base64E("hello"));
        assertEquals("hello", StringTools.base64D("aGVsbG8"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringTools.md5("abc"));
        // Form-style encoding: a space becomes "+", while "&" and "/" are percent-encoded.
        assertEquals("a+b%26c%2Fd", StringTools.urlEncode("a b&c/d"));
    }
}
