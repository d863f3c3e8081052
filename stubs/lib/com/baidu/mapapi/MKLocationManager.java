// Stand-in for the Baidu map SDK's MKLocationManager. There is no location device here: the
// position is only what setLocation is given (as a device's fix would be), and it is handed on
// the main thread to every registered listener, and to a listener that registers later.
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MKLocationManager {
    private static final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
    private static volatile Location location;

    MKLocationManager() {
    }

    public void requestLocationUpdates(LocationListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        Location fix = location;
        if (fix != null) {
            deliver(listener, fix);
        }
    }

    public void removeUpdates(LocationListener listener) {
        listeners.remove(listener);
    }

    /** The device's position fix; null means there is none (later listeners get nothing). */
    public static void setLocation(Location fix) {
        location = fix;
        if (fix != null) {
            for (LocationListener listener : listeners) {
                deliver(listener, fix);
            }
        }
    }

    private static void deliver(final LocationListener listener, final Location fix) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }
}
