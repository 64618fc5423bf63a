/*
 * Records a GPS track as a chain of line segments: each fix whose accuracy is within the
 * configured limit ends a segment that starts at the previous fix, and a background task appends
 * that segment to a text file and adds its length to a distance counter. The constructor writes
 * its creation time into an id file, and a write task stops listening once that file holds a
 * different value, so an instance replaced by a newer one stops recording. A start-status file
 * makes listening resume at the next construction, and a background read of the saved track
 * reports earlier segments and markers through the callback.
 */
package dorbetia.ttsberita.www;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.File;
import java.util.List;

import tools.DistanceCounter;
import tools.MapReader;
import tools.MapReaderAsync;
import tools.MyFormula;
import tools.Pclass_fileAccess;
import tools.SimpleFileReader;

import uihelper.GpsApiHelper;
import uihelper.MyCostumNotif;

public class CatatJejakListener implements LocationListener {

    /////////////////////CALLBACK
    CatatListenerCallback callback;
    /**
     * Receives three kinds of event: the saved track read at startup, each segment once it is
     * written, and the first accepted fix, which has no segment yet.
     */
    interface CatatListenerCallback {
       void aftercheckfile(List<MyFormula.MyLineCancas> mylines, List<MyFormula.MyMarker> mymarkers);
        void after_writelinetofile(MyFormula.MyLineCancas lastlocation);
        void lastlinenull(MyFormula.TitikKordinat tk);
    }
    public void setCatatListenerCallback(CatatListenerCallback catatcallback) {
        callback = catatcallback;
    }

    /**
     * Each forwarder below drops its event when no callback has been set.
     */
    private void aftercheck_fromfile(List<MyFormula.MyLineCancas> kordinats, List<MyFormula.MyMarker> markerlist) {
        if (callback!=null) {
            callback.aftercheckfile(kordinats,markerlist);
        }
    }
    private void after_writelocation(MyFormula.MyLineCancas lastlocation) {
        if (callback!=null) {
            callback.after_writelinetofile(lastlocation);
        }
    }
    private void lastlinenull(MyFormula.TitikKordinat t) {
        if (callback!=null) {
            callback.lastlinenull(t);
        }
    }

    ////////////////////////MY LOGIC START
    Activity act;

    /**
     * The order matters: timecode must be set before checkCurrentFile writes it, the GPS helper
     * must exist before checkCurrentFile may call setGpsListener, and filecatat must be assigned
     * before ReadLastSaved reads it.
     */
    public CatatJejakListener(Activity actIn) {
        act = actIn;
        timecode = System.currentTimeMillis();
        gpsapihelper = new GpsApiHelper(act);
        kmcalc = new DistanceCounter();
        costumnotif = new MyCostumNotif(act,"Location Updates",R.drawable.ic_launcher);
        checkCurrentFile();
        loadMinimumAccuracy();
        new ReadLastSaved(filecatat,act).execute();
    }

    /////////////////////MINIMUM ACCURACY
    //shared
    public static String SHARED_MAINKEY = "gpsmytract_sharedpreff"; //main shared
    public static String SHARED_MINIMUMACCURACCY = "minimumaccuracy";

    SharedPreferences sharedpref;
    /**
     * Largest accuracy radius, in meters as Location.getAccuracy reports it, that a fix may have
     * and still be recorded.
     */
    Double minimum_accuracy = 100.0;
    private void loadMinimumAccuracy() {
        sharedpref = act.getSharedPreferences(SHARED_MAINKEY,Context.MODE_PRIVATE);
        // A missing value reads as "100". An unparsable one leaves 0.0, and values below 1 keep
        // the 100 default, as setMinimumAccuracy saves none of them.
        Double fromshared = 0.0;
        try {
            fromshared = Double.parseDouble(sharedpref.getString(SHARED_MINIMUMACCURACCY,"100"));
        } catch (Exception ex) {

        }
        if (fromshared>=1) {
            minimum_accuracy = fromshared;
        }
    }
    /**
     * Updates the limit in memory and stores it as a string, the form loadMinimumAccuracy parses
     * back; commit writes synchronously.
     */
    public void setMinimumAccuracy(Double ina) {
        //save only if not less than 1
        if (ina<1) return;
        minimum_accuracy = ina;
        SharedPreferences.Editor editor = sharedpref.edit();
        editor.putString(SHARED_MINIMUMACCURACCY,""+ina);
        editor.commit();

    }
    public Double getMinimumAccuracy() {
        return minimum_accuracy;
    }

    ///////////////////////////GPS ITEMS
    private GpsApiHelper gpsapihelper;
    public File filecatat; //tempat simpen real time
    File file_id_thread;
    File file_startstatus; //internal file status only , untuk status listener
    /**
     * True between a successful setGpsListener and the next removeGpsListener.
     */
    public Boolean gpslistener_addstatus = false;

    /**
     * Creation time in milliseconds; written to file_id_thread, it marks this instance as the one
     * allowed to write segments.
     */
    long timecode = 0;
    /**
     * Last accepted fix and start point of the next segment; null until the first accurate fix
     * arrives.
     */
    MyFormula.TitikKordinat gpslast;
    public DistanceCounter kmcalc;


    public File getFileCatat() {
        return filecatat;
    }

    MyCostumNotif costumnotif;
    /**
     * Synchronized so it reads the counter under the same lock the background tasks update it
     * with.
     */
    public synchronized String getKmInfo() {
        return "Distance: "+ kmcalc.getDistance()+"\nSpeed: "+ kmcalc.getSpeed()+" ("+kmcalc.getSpeedAvg()+")";
    }

    /**
     * Only when the helper accepts the listener are the flag set and the empty start-status file
     * created; that file makes the next construction start listening again.
     */
    public boolean setGpsListener() {
        boolean addresult = gpsapihelper.setGpsListener(this);
        if (!addresult) return false;
        gpslistener_addstatus=true;
        SimpleFileReader.writeToFile(file_startstatus.getAbsolutePath(),"");
        return true;
    }

    /**
     * With delete false the start-status file stays, so listening resumes when a listener is
     * created again; AddLineToFile uses this when its id has been replaced.
     */
    public void removeGpsListener(Boolean delete){
        gpsapihelper.removeListener(this);
        gpslistener_addstatus=false;
        if (delete) {
            file_startstatus.delete();
        }
    }

    /**
     * With the id file gone, the next AddLineToFile finds no matching id and removes the listener.
     */
    public void clearFileListener() {
        try {
            file_id_thread.delete();
            filecatat.delete();
        } catch (Exception ignored) {

        }
    }

    /**
     * All three files sit in the app's main folder: catattxt holds the track, catat_id the owner
     * stamp and catat_start the marker that recording was on. Writing the stamp here takes over
     * from any earlier instance.
     */
    private void checkCurrentFile() {
        String mainfolder = Pclass_fileAccess.mainfile(act);
        Pclass_fileAccess.prepareFolder(mainfolder);

        filecatat = new File(mainfolder,"catattxt");
        file_id_thread = new File(mainfolder,"catat_id");
        file_startstatus = new File(mainfolder,"catat_start");

        SimpleFileReader.writeToFile(file_id_thread.getAbsolutePath(),""+timecode);

        if (file_startstatus.exists()) {
            setGpsListener();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Example: with the default limit of 100, a fix reporting 120 is dropped and one reporting
        // 35 is kept; the test is strict, so exactly 100 is kept.
        if (location.getAccuracy()>minimum_accuracy) return;
        MyFormula.TitikKordinat kordinat = new MyFormula.TitikKordinat();
        kordinat.lati = location.getLatitude();
        kordinat.longi = location.getLongitude();
        // The first accepted fix has no predecessor, so it is only stored and reported; each later
        // fix closes a segment from the stored one.
        if (gpslast==null) {
            gpslast = kordinat;
            lastlinenull(kordinat);
        } else {
            new AddLineToFile(new MyFormula.MyLineCancas(gpslast,kordinat)).execute();
            // gpslast moves on at once, not after the write, so the next segment starts here even
            // if the write task skips this one.
            gpslast = kordinat;
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Reads the saved track through MapReaderAsync, seeding the distance counter and then passing
     * the lines and markers to the callback.
     */
    class ReadLastSaved extends MapReaderAsync {

        public ReadLastSaved(File fileIn, Activity actin) {
            super(fileIn, actin);
        }

        @Override
        public void afterReadLine(int status) {
            // On each GET_LINE status the newest parsed segment is added with the flag false,
            // unlike live segments which pass true; an empty list makes get(-1) throw, and that
            // case is skipped.
            if (status==MapReader.GET_LINE) {
                MyFormula.MyLineCancas t = null;
                try {
                    List<MyFormula.MyLineCancas> listline = getlistline();
                    t = listline.get(listline.size()-1);
                } catch (Exception ignored) {

                }
                if (t!=null) {
                    synchronized (CatatJejakListener.this) { kmcalc.addcountKM(t.from,t.to,false); }
                }
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            List<MyFormula.MyLineCancas> listline = getlistline();
            // No event is sent when the reader produced no line list.
            if (listline!=null) {
                aftercheck_fromfile(listline,getListMarker());
            }
        }

    }

    class AddLineToFile extends AsyncTask<Void,Void,Void> {

        MyFormula.MyLineCancas  myline;
        Boolean needupdateview = false;

        public AddLineToFile(MyFormula.MyLineCancas locin) {
            myline = locin;
        }

        /**
         * Returns false only when the id file still holds this instance's timecode. Example: this
         * instance wrote 1000 and a newer one wrote 2000, so the strings differ and the task
         * removes the listener; a failed read counts the same way.
         */
        private Boolean needRemove() {
            try {
                String currentid = SimpleFileReader.read(file_id_thread.getAbsolutePath());
                if (currentid.equals(""+timecode)) {
                    return false;
                }
            } catch (Exception e) {
                return true;
            }
            return true;
        }

        @Override
        protected Void doInBackground(Void... identifyIds) {
            // removeGpsListener(false) keeps the start-status file, so recording resumes for
            // whichever instance is created next.
            if (needRemove()) {
                removeGpsListener(false);
                return null;
            }
            // A null segment, or one whose two ends are equal, adds no distance and is not
            // written; needupdateview stays false, so no callback or notification follows.
            if (myline!=null) {
                if (myline.from.lati.equals(myline.to.lati) && myline.from.longi.equals(myline.to.longi)) return null;
            } else return null;

            needupdateview = true;
            // Counted under the lock that getKmInfo reads with on the main thread.
            synchronized (CatatJejakListener.this) { kmcalc.addcountKM(myline.from,myline.to,true); }
            // One line per segment, for example 1.5|2.5T1.6|2.6, written with a leading newline,
            // so the file begins with an empty line and the last line has no trailing newline.
            String mapstring = myline.from.lati+"|"+myline.from.longi +"T"+myline.to.lati+"|"+myline.to.longi;
            SimpleFileReader.writeAppendToFile(filecatat.getAbsolutePath(),"\n"+mapstring);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the main thread, and only for segments that were actually counted and
            // appended.
            if (needupdateview) {
                after_writelocation(myline);
                costumnotif.setProgress(10,10);
            }
        }
    }
}
