// Stand-in for the Baidu map SDK's MKLocationManager. There is no location device here: a
// registered listener is never given a fix, so the map stays where the screen put it.
package com.baidu.mapapi;

public class MKLocationManager {

    MKLocationManager() {
    }

    public void requestLocationUpdates(LocationListener listener) {
    }

    public void removeUpdates(LocationListener listener) {
    }
}
