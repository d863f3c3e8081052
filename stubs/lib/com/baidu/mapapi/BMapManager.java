// Stand-in for the Baidu map SDK's BMapManager: checks that a key is given, and gives the
// location manager. There is no map engine here to start or stop.
package com.baidu.mapapi;

import android.content.Context;
import android.text.TextUtils;

public class BMapManager {
    /** The error code MKGeneralListener.onGetPermissionState gets for a refused key. */
    static final int PERMISSION_KEY_ERROR = 300;

    private final MKLocationManager locationManager = new MKLocationManager();
    private boolean inited;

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

    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
        inited = false;
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }

    boolean isInited() {
        return inited;
    }
}
