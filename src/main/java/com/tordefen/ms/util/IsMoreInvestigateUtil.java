/*
 * Decides from saved preferences whether a per-phone-number jump step should happen, and records
 * that step's count. The phone number is read only inside isJump and cached in a field, so isJump
 * must run before setJumpCount; otherwise the count is stored under a key ending in "-null".
 */
package com.tordefen.ms.util;

import android.content.Context;

import com.tordefen.ms.preference.GuidePreference;
import com.tordefen.ms.preference.SessionPreference;

public class IsMoreInvestigateUtil {

    private Context context;
    private GuidePreference guidePreference;
    private SessionPreference sessionPreference;
    private String isJump;
    private String phone;

    public IsMoreInvestigateUtil(Context context) {
        this.context = context;
        init();
    }

    private static IsMoreInvestigateUtil uniqueInstance;

    /**
     * Keeps the first instance ever created, together with the Context it was given; later calls
     * ignore their context argument.
     */
    public static IsMoreInvestigateUtil getUniqueInstance(Context context) {
        if (uniqueInstance == null) {
            uniqueInstance = new IsMoreInvestigateUtil(context);
        }
        return uniqueInstance;
    }

    private void init() {
        guidePreference = new GuidePreference(context);
        sessionPreference = new SessionPreference(context);
    }

    public void setJumpCount(String jumpCount) {
        guidePreference.setString(GuidePreference.GuidePreferenceType.Jump_Count + "-" + phone, jumpCount);
    }

    public boolean isJump() {

        phone = sessionPreference
                .getSecrecyString(SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);
        isJump = guidePreference.getString(GuidePreference.GuidePreferenceType.Jump_Count + "-" + phone);

        // A missing value or anything other than "1" gives true; only the stored string "1" gives
        // false.
        if (null == isJump || !"1".equals(isJump)) {
            return true;
        } else {
            return false;
        }
    }
}
