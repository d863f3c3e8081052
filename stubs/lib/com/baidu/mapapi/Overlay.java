// Stand-in for the Baidu map SDK's Overlay: something a MapView draws over the map and offers
// taps to, topmost first.
package com.baidu.mapapi;

import android.graphics.Canvas;

public class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns true when the tap at the given position was taken. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
