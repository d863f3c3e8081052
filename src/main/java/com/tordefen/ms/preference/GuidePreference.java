/*
 * Exposes a separate guide store whose only keys are the two GuidePreferenceType constant names,
 * forwarding reads and writes to the base class as plain strings.
 */
package com.tordefen.ms.preference;

import android.content.Context;

/**
 * 引导配置信息，用于识别是不是第一次使用应用，以及上一次使用应用是在哪个版本
 */
public class GuidePreference extends BasePreference {
    /**
     * 配置名称
     */
    private static final String GUIDE_PREFERENCE_NAME = "BMCCSERVICE_GUIDE_PREFERENCE";

    /**
     * 构造函数
     * 
     * @param context
     */
    public GuidePreference(Context context) {
        super(context, GUIDE_PREFERENCE_NAME);
    }

    /**
     * 设置键值
     * 
     * @param keyType
     * @param value
     */
    public void setString(GuidePreferenceType keyType, String value) {
        super.setString(keyType.name(), value);
    }

    /**
     * 获取键值
     * 
     * @param keyType
     * @return
     */
    public String getString(GuidePreferenceType keyType) {
        // Values come back as the stored strings, so a count kept under Jump_Count has to be
        // parsed by the caller.
        return super.getString(keyType.name());
    }

    /**
     * 键类型
     */
    public enum GuidePreferenceType {
        /**
         * 版本号
         */
        APP_VERSION_NAME,
        /**
         * 跳转Wifi设置次数
         */
        Jump_Count
    }
}
