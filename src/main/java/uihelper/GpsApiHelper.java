package uihelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import mydialog.AskToEnableGps;

public class GpsApiHelper {
    private Activity act;
    private LocationManager locationmanager;

    public GpsApiHelper(Activity actin) {
        act = actin;
        locationmanager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
    }

    /*
     * check gps provider jika disable akan ditampikan dialog
     * utk menekfifkan gps
     */
    public boolean checkGpsEnabled() {
        boolean gpsEnable = false;
        // When GPS is off, the enable dialog is shown and false is returned, so the caller has to
        // retry after the user turns GPS on.
        if (!locationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AskToEnableGps.enableGps(act);
        } else {
            gpsEnable = true;
        }
        return gpsEnable;
    }

    /**
     * Returns true only if fine location, which GPS updates need, is already granted and GPS is
     * on. Otherwise it only asks for the permission (request code 22), and the caller retries
     * after the result.
     */
    public boolean setGpsListener(LocationListener listener) {
        boolean result = false;

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 22);
        } else {
            if (checkGpsEnabled()) {
                // A minimum time and distance of 0 ask for every fix the GPS provider produces.
                locationmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
                result = true;
            }
        }
        return result;
    }


    /**
     * Pass the same listener instance given to setGpsListener.
     */
    public void removeListener(LocationListener listener) {
        locationmanager.removeUpdates(listener);
    }
}
