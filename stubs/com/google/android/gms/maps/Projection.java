// Stand-in for Google Play services Maps (not served by the registries here): no map is drawn,
// the map keeps what the app gives it so that a run can read it back. See README.md.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Web Mercator at the camera's zoom (256 px world at zoom 0), with the camera target at the centre
 * of the view. The values are taken when the projection is made, so it may be used off the main
 * thread.
 */
public final class Projection {
    private final double worldSize;
    private final double centreX, centreY;
    private final int width, height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.worldSize = 256 * Math.pow(2, zoom);
        this.centreX = worldX(target.longitude);
        this.centreY = worldY(target.latitude);
        this.width = width;
        this.height = height;
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double rad = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location.longitude) - centreX + width / 2.0),
                (int) Math.round(worldY(location.latitude) - centreY + height / 2.0));
    }

    LatLng fromScreenLocation(float x, float y) {
        double longitude = (x - width / 2.0 + centreX) / worldSize * 360 - 180;
        double mercator = Math.PI * (1 - 2 * (y - height / 2.0 + centreY) / worldSize);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(mercator))), longitude);
    }
}
