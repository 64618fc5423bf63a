/*
 * Fetches URLs over HttpURLConnection. A download goes through a temp file, with optional progress
 * reports and cancellation through DownloadCallback. A second method reads a whole response into a
 * string. Only an HTTP 200 response is read; any other code writes no file and makes the string
 * read return null.
 */
package tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPtools {
    private static final int BUFFER_SIZE = 1024;

    /**
     * Both overloads delegate to downloadWithProg. A null callback means no progress reports and
     * no cancellation.
     */
    public static void downloadFile(String saveFilePath,
                                    String fileurl) throws Exception {
        downloadWithProg(saveFilePath, fileurl, null);
    }

    public static void downloadFile(String saveFilePath,
                                    String fileurl, DownloadCallback callback) throws Exception {
        downloadWithProg(saveFilePath, fileurl, callback);
    }

    public static void downloadWithProg(String saveFilePath,
                                        String fileurl, DownloadCallback callback) throws Exception {

        // Cancellation is checked once before connecting, so an already cancelled callback opens
        // no connection.
        if (callback == null || !callback.cancelDownload()) {
            Boolean error = false;


            URL url = new URL(fileurl);
            // Bytes go to the path plus "temp". The target is replaced only after a completed
            // read, so a cancelled or failed transfer never overwrites it.
            String savefiletemp = saveFilePath + "temp";

            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

            // Requests an uncompressed body, so the reported content length and the counted bytes
            // refer to the same data.
            httpConn.setRequestProperty("Accept-Encoding", "identity");

            int responseCode = httpConn.getResponseCode();

            // always check HTTP response code first
            if (responseCode == HttpURLConnection.HTTP_OK) {


                int totalprog=0;
                if (callback != null) {

                    // getContentLength gives -1 when the server sends no length, and that value is
                    // passed to the callback unchanged.
                    int fileliength = httpConn.getContentLength();
                    callback.setFileLength(fileliength);
                }


                // opens input stream from the HTTP connection
                InputStream inputStream = httpConn.getInputStream();

                // opens an output stream to save into file
                FileOutputStream outputStream = new FileOutputStream(savefiletemp);

                int bytesRead = -1;
                byte[] buffer = new byte[BUFFER_SIZE];
                while ((bytesRead = inputStream.read(buffer)) != -1) {

                    if (callback != null) {
                        // Cancellation is polled after each 1024-byte read and before the write,
                        // so the chunk just read is discarded.
                        if (callback.cancelDownload()) {
                            error=true;
                            break;
                        } else {
                            // updateProg receives the running total of bytes, not the size of this
                            // chunk.
                            totalprog += bytesRead;
                            callback.updateProg(totalprog);
                        }
                    }

                    outputStream.write(buffer, 0, bytesRead);


                }

                outputStream.close();
                inputStream.close();

                httpConn.disconnect();



                File tempfile = new File(savefiletemp);



                // On cancel, the partial temp file is deleted and any existing target is left as
                // it was.
                if(error) {
                    if(tempfile.exists())
                    {
                        tempfile.delete();
                    }
                }
                else {

                    if (tempfile.exists()) {
                        // An existing target is deleted before the temp file is renamed onto its
                        // name.
                        File desfile = new File(saveFilePath);
                        if (desfile.exists()) {
                            desfile.delete();
                        }
                        tempfile.renameTo(new File(saveFilePath));
                    }
                }

            }
        }
    }

    public static String getStringFromUrl(String urlstring)
            throws Exception {

        URL url = new URL(urlstring);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        int responseCode = httpConn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {

            // opens input stream from the HTTP connection
            InputStream inputStream = httpConn.getInputStream();

            // Uses the platform default charset. readLine strips line breaks and they are not
            // added back, so a multi-line body comes back as one joined line.
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            r.close();


            inputStream.close();

            httpConn.disconnect();
            return total.toString();
        }

        return null;
    }

    /**
     * cancelDownload is polled before connecting and after each chunk. setFileLength is called
     * once after a 200 response, and updateProg is called after each written chunk with the
     * cumulative count.
     */
    public static abstract class DownloadCallback {
        public abstract Boolean cancelDownload();

        public abstract void setFileLength(int length);

        public abstract void updateProg(int read);
    }


}
