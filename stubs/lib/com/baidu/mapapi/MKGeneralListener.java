// Stand-in for the Baidu map SDK's MKGeneralListener: BMapManager reports network and key
// (permission) errors to it; error 300 means the key was refused.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
