// Stand-in for Google Play services Maps (not served by the registries here): no map is drawn,
// the map keeps what the app gives it so that a run can read it back. See README.md.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The map's view: one plain colour, another for the satellite type. A long press hands the
 * coordinate under the finger to the map's long-click listener.
 */
class StubMapView extends View {
    final GoogleMap map = new GoogleMap(this);
    private final GestureDetector detector;

    StubMapView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (map.longClickListener != null) {
                    map.longClickListener.onMapLongClick(
                            map.getProjection().fromScreenLocation(e.getX(), e.getY()));
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE ? Color.rgb(46, 74, 46) : Color.rgb(232, 240, 224));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    /** Calls back on the main thread once the view exists. */
    void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
