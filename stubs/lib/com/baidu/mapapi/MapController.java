// Stand-in for the Baidu map SDK's MapController: moves and zooms its MapView.
package com.baidu.mapapi;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Returns the zoom level now in force (the level asked for, kept within the map's range). */
    public int setZoom(int level) {
        return mapView.setZoom(level);
    }

    public void setCenter(GeoPoint point) {
        mapView.setCenter(point);
    }
}
