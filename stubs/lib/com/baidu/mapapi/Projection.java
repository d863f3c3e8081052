// Stand-in for the Baidu map SDK's Projection: converts between a MapView's screen pixels and
// GeoPoints for the view's current centre and zoom level.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
    /** The position shown at pixel (x, y) of the map view. */
    GeoPoint fromPixels(int x, int y);

    /** The pixel at which the position is shown; fills and returns out, or a new Point if null. */
    Point toPixels(GeoPoint in, Point out);
}
