/*
 * Device and user details attached to log uploads. The constructor calls init, which fills tel and
 * brand from SessionPreference, version from ParamsUtil, uuid from the Wi-Fi MAC address and os
 * from the Android release. equals compares all five values, so two instances built on the same
 * device with the same session match. init can be called again to refresh the values.
 */
package com.tordefen.ms.bean;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.ParamsUtil;
import com.tordefen.ms.util.StringUtil;

public class LogBasicInfo {

    private SessionPreference spf;

    @Expose
    public String tel = "";

    @Expose
    public String uuid = "";

    @Expose
    public String os = "";

    @Expose
    public String brand = "";

    @Expose
    public String version = "";


    public LogBasicInfo(Context context) {
        super();
        init(context);
    }

    public void init(Context context) {

        spf = new SessionPreference(context);
        // tel comes from the secrecy store and brand from the plain one, so both may be null when
        // the session has no value.
        tel = spf
                .getSecrecyString(
                        SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);

        brand = spf.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);

        ParamsUtil pu = new ParamsUtil(context);
        version = pu.getVersionString();

        WifiManager wifi = (WifiManager) BMCCService2xApplication.getApplicationInstance()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && !StringUtil.isNull(info.getMacAddress())) {
                // Colons are removed, so "aa:bb:cc" becomes "aabbcc". If Wi-Fi, the connection
                // info or the MAC is missing, uuid keeps its earlier value, which is "" after
                // construction.
                uuid = info.getMacAddress().replaceAll(":", "");
            }
        }

        // Always non-null, because "android" is concatenated with the release string, for example
        // "android" plus "4.4".
        os = "android" + Build.VERSION.RELEASE;
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        // Exact class comparison, so an instance of a subclass never equals a LogBasicInfo.
        if (this.getClass() != o.getClass()) {
            return false;
        }

        LogBasicInfo logBasicInfo = ((LogBasicInfo) o);

        boolean isEquals = false;

        // When tel and brand are both null, the other object's tel and brand must also be null.
        if (tel == null && brand == null) {
            // os, version and uuid are read from this object with String.equals. After init, os
            // and uuid are never null.
            isEquals = logBasicInfo.tel == null && logBasicInfo.brand == null
                    && os.equals(logBasicInfo.os)
                    && version.equals(logBasicInfo.version)
                    && uuid.equals(logBasicInfo.uuid);
        } else {
            // tel and brand are compared null-safely, so either may be null here.
            isEquals = TextUtils.equals(tel, logBasicInfo.tel)
                    && TextUtils.equals(brand, logBasicInfo.brand)
                    && os.equals(logBasicInfo.os)
                    && version.equals(logBasicInfo.version)
                    && uuid.equals(logBasicInfo.uuid);
        }
        return isEquals;
    }
}
