package tools;

import android.app.Activity;

import java.io.File;

public class Pclass_fileAccess {

    /**
     * The app's own folder: the external files folder, so that shared file:// URIs can be read by
     * other apps, or the internal one when no external storage is mounted.
     */
    public static String mainfile(Activity act) {
        File folder = act.getExternalFilesDir(null);
        if (folder == null) {
            folder = act.getFilesDir();
        }
        return folder.getAbsolutePath();
    }

    public static void prepareFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Deletes a file, or a folder with everything it holds.
     */
    public static void clearFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                clearFolder(child);
            }
        }
        file.delete();
    }
}
