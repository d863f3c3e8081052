// Stand-in for the Baidu map SDK's BMapManager: checks that a key is given, starts and stops
// the map engine (a flag here), and gives the location manager.
package com.baidu.mapapi;

import android.content.Context;
import android.text.TextUtils;

public class BMapManager {
    /** The error code MKGeneralListener.onGetPermissionState gets for a refused key. */
    static final int PERMISSION_KEY_ERROR = 300;

    private final MKLocationManager locationManager = new MKLocationManager();
    private boolean inited;
    private boolean started;

    public BMapManager(Context context) {
    }

    /** An empty key is refused: the listener gets error 300 and the manager stays unusable. */
    public boolean init(String key, MKGeneralListener listener) {
        inited = !TextUtils.isEmpty(key);
        if (!inited && listener != null) {
            listener.onGetPermissionState(PERMISSION_KEY_ERROR);
        }
        return inited;
    }

    public boolean start() {
        started = inited;
        return started;
    }

    public boolean stop() {
        boolean wasStarted = started;
        started = false;
        return wasStarted;
    }

    public void destroy() {
        stop();
        inited = false;
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }

    boolean isInited() {
        return inited;
    }
}
