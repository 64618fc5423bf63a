package tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SimpleFileReader {

    /**
     * The whole file as UTF-8 text, line breaks kept as stored; null when it is missing or
     * unreadable.
     */
    public static String read(String path) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeStream(new FileInputStream(path), out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeToFile(String path, String text) {
        write(path, text, false);
    }

    public static void writeAppendToFile(String path, String text) {
        write(path, text, true);
    }

    private static void write(String path, String text, boolean append) {
        try {
            OutputStream out = new FileOutputStream(path, append);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the file is missing or was last changed more than the given minutes ago.
     */
    public static boolean file_expire(String path, int minutes) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return System.currentTimeMillis() - file.lastModified() > minutes * 60000L;
    }

    /**
     * Copies every byte, then closes both streams.
     */
    public static void writeStream(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
