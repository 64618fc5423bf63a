package tools;

/**
 * Subclasses map a URL to its cache file and decide whether some content is usable. They must
 * accept null in validCache.
 */
public abstract class CacheTools {
    public abstract String getFilePath(String url);

    public abstract Boolean validCache(String content);

    /**
     * This is the age limit passed to SimpleFileReader.file_expire.
     */
    public int menit = 1440;

    public String getOrSaveCache(String url) {
        String result = null;
        //ambil path
        String filepath = getFilePath(url);
        //baca cached file
        String fromcache = SimpleFileReader.read(filepath);

        // valid chche
        Boolean fromcache_valid = validCache(fromcache);
        Boolean fromhtml_valid = false;
        // Refetches when the cache has expired or is invalid. A network error leaves fromhtml
        // null, and validCache then judges null.
        if ((SimpleFileReader.file_expire(filepath, menit) || !fromcache_valid)) {
            String fromhtml = null;
            try {
                //ambil dari html
                fromhtml = HTTPtools.getStringFromUrl(url);
            } catch (Exception ex) {
            }

            //cek apakah di html cache value
            fromhtml_valid = validCache(fromhtml);


            //apa bila cache valid, simpan ke file
            if (fromhtml_valid) {
                SimpleFileReader.writeToFile(filepath, fromhtml);
                result = fromhtml;
            }
        }

        // If the fresh content is not valid, the cached content is returned as-is, even when it is
        // expired, invalid or null.
        if (!fromhtml_valid) {
            result = fromcache;
        }


        return result;
    }
}
