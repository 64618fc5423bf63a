/*
 * Reads files bundled in the app's assets through the activity's AssetManager. One method copies
 * an asset to a file path; the other returns an asset as a UTF-8 string. Both catch every
 * exception and print the stack trace instead of throwing.
 */
package tools;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetReader {
    Activity act;

    public AssetReader(Activity actIn) {
        act = actIn;
    }

    public void coppyfromAsset(String filename, String toSDpath) {
        AssetManager am = act.getAssets();

        try {


            InputStream isasset = am.open(filename);


            // The copy goes to the path plus ".temp" first. An exception while copying skips the
            // delete and rename below, so an existing target file stays as it was.
            File sdfile = new File(toSDpath + ".temp");
            OutputStream osSDfile = new FileOutputStream(sdfile);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = isasset.read(buffer)) != -1) {
                osSDfile.write(buffer, 0, length);
            }
            osSDfile.close();
            isasset.close();

            File realFilePath = new File(toSDpath);
            if (realFilePath.exists()) {
                // Any existing target is deleted before the temp file is renamed onto its name.
                realFilePath.delete();
            }

            sdfile.renameTo(realFilePath);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getStringfromAsset(String filename) {
        // Stays empty when the asset is missing or unreadable, so the caller gets an empty result
        // rather than null.
        String result = "";
        try {
            AssetManager am = act.getAssets();

            InputStream isasset = am.open(filename);
            InputStreamReader in = new InputStreamReader(isasset, "UTF-8");

            StringBuilder sb = new StringBuilder();
            // Chunks are appended to the StringBuilder until read returns -1.
            char[] data = new char[2048];
            int l;
            while ((l = in.read(data)) != -1) {
                sb.append(data, 0, l);
            }
            result = sb.toString();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
