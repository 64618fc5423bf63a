// Stand-in for Google Play services Maps (not served by the registries here): no map is drawn,
// the map keeps what the app gives it so that a run can read it back. See README.md.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;

/** What both map fragments share: the map view, and a callback asked for before the view exists. */
final class MapHolder {
    private StubMapView view;
    private OnMapReadyCallback pending;

    View createView(Context context) {
        view = new StubMapView(context);
        if (pending != null) {
            view.getMapAsync(pending);
            pending = null;
        }
        return view;
    }

    void getMapAsync(OnMapReadyCallback callback) {
        if (view == null) {
            pending = callback;
        } else {
            view.getMapAsync(callback);
        }
    }
}
