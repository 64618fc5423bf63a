/*
 * Loads images by URL with a file cache. getImage names the cache file by the MD5 of the URL
 * inside the cache folder and decodes that file if it exists. Otherwise it downloads the image,
 * shrinks it to maxWidth times the screen density, saves it as PNG and returns it.
 * getImageFromCacheOnly never uses the network. Exceptions are swallowed, and the caller then gets
 * null.
 */
package tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Image_tools {
    /**
     * Width limit in density-independent units, multiplied by the density before comparing with
     * the image width.
     */
    public float maxWidth = 300;
    int density;
    String cachefolder;
    public Image_tools(Activity actIn,String cachefolderin) {
        cachefolder=cachefolderin;
        DisplayMetrics metrics = actIn.getResources().getDisplayMetrics();
        // The (int) cast truncates the density: 1.5 becomes 1 and 2.75 becomes 2.
        density= (int)metrics.density;
    }

    /**
     * Returns false here. downloadImage polls it before connecting and after each read, so an
     * overriding subclass can stop a download.
     */
    public Boolean canceldownload() {
        return false;
    }


    public Bitmap getFromUrl(String url, String filepath) {

        Bitmap bm = null;

        try {


            // Download errors are ignored; the next block then finds no temp file and returns
            // null.
            downloadImage(filepath + "imgtemp", url);
        } catch (Exception ex) {
        }

        try {


            File tempfile = new File(filepath + "imgtemp");
            if (tempfile.exists()) {

                InputStream is = new FileInputStream(tempfile);

                // Two streams are opened because the bounds-only decode consumes the first one;
                // the second decodes the pixels.
                InputStream is2 = new FileInputStream(tempfile);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                bm = BitmapFactory.decodeStream(is2);
                is.close();
                is2.close();

                float oriHeight = options.outHeight;
                float oriWidth = options.outWidth;

                // For example, with density 2 the limit is 600 px, so a 1200x800 image becomes
                // 600x400. Narrower images keep their size.
                float nWidth = maxWidth * density;


                if (oriWidth > nWidth) {
                    float nHeight = oriHeight / oriWidth * nWidth;
                    bm = Bitmap.createScaledBitmap(bm, (int) nWidth, (int) nHeight, true);
                }


                // A body that is no image writes no cache file, so a later call fetches it again.
                if (bm != null) {
                    FileOutputStream out = new FileOutputStream(new File(filepath));

                    // Saved as lossless PNG; Android ignores the quality argument for this format.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);


                    out.close();
                }
            }
        } catch (Exception ex) {

        }

        try {

            File tempfile = new File(filepath + "imgtemp");
            // The temp download is removed whether or not decoding and caching succeeded.
            tempfile.delete();
        } catch (Exception ex) {

        }

        return bm;
    }

    public Bitmap getImage(String URL) {
        Bitmap result = null;

        // If md5 returns null, both the cache and the network are skipped and null is returned.
        String imgname = StringTools.md5(URL);

        try {

            if (imgname != null) {

                String imgpath = cachefolder + "/" + imgname;
                File imgfile = new File(imgpath);

                boolean exists = imgfile.exists();
                if (!exists) {
                    result = getFromUrl(URL, imgpath);
                } else if (imgfile.exists()) {
                    // A cache hit is decoded as stored, with no further scaling.
                    result = BitmapFactory.decodeFile(imgpath);
                }
            }

        } catch (Exception ex) {

        }
        return result;
    }
    public Bitmap getImageFromCacheOnly(String URL) {
        Bitmap result = null;

        String imgname = StringTools.md5(URL);
        if (imgname != null) {

            try {

                String imgpath = cachefolder + "/" + imgname;
                File imgfile = new File(imgpath);

                if (imgfile.exists()) {
                    result = BitmapFactory.decodeFile(imgpath);
                }


            } catch (Exception ex) {

            }

        }

        return result;
    }
    private void downloadImage(String filepath, String urlin) {
        try {

            if (!canceldownload()) {

                URL url = new URL(urlin);
                // The image is streamed into its own file (the given path plus "temp") and renamed
                // to the given path afterwards. getFromUrl's "imgtemp" file therefore appears only
                // after the stream ends.
                String savefiletemp = filepath + "temp";

                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

                int responseCode = httpConn.getResponseCode();

                // always check HTTP response code first
                if (responseCode == HttpURLConnection.HTTP_OK) {


                    // opens input stream from the HTTP connection
                    InputStream inputStream = httpConn.getInputStream();

                    // opens an output stream to save into file
                    FileOutputStream outputStream = new FileOutputStream(savefiletemp);

                    int bytesRead = -1;
                    byte[] buffer = new byte[4096];
                    while ((bytesRead = inputStream.read(buffer)) != -1) {

                        if (canceldownload()) {
                            break;
                        }

                        outputStream.write(buffer, 0, bytesRead);


                    }

                    outputStream.close();
                    inputStream.close();

                    httpConn.disconnect();

                    File tempfile = new File(savefiletemp);

                    File desfile = new File(filepath);
                    // Any old file at the target is deleted before the rename.
                    if (desfile.exists()) {
                        desfile.delete();
                    }
                    tempfile.renameTo(new File(filepath));

                }
            }
        } catch (Exception ex) {
        }
    }
}
