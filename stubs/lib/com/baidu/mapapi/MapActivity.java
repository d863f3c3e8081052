// Stand-in for the Baidu map SDK's MapActivity: the Activity a screen showing a MapView extends,
// bound to an initialised BMapManager.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    /** True when the manager has been initialised with an accepted key. */
    public boolean initMapActivity(BMapManager manager) {
        return manager != null && manager.isInited();
    }

    protected abstract boolean isRouteDisplayed();
}
