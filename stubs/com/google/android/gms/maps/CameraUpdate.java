// Stand-in for Google Play services Maps (not served by the registries here): no map is drawn,
// the map keeps what the app gives it so that a run can read it back. See README.md.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
