/*
 * Wraps a string key-value store that the base class opens under a fixed common name. Callers can
 * read and write only keys drawn from CommonPreferenceType. Each accessor converts the enum
 * constant to its name() and passes that string to the inherited untyped accessor, so the enum
 * lists every key this class can reach.
 */
package com.tordefen.ms.preference;

import android.content.Context;

/**
 * 公共配置
 */
public class CommonPreference extends BasePreference {
    /**
     * 配置名称
     */
    private static final String COMMON_PREFERENCE_NAME = "BMCCSERVICE_COMMON_PREFERENCE";

    /**
     * 构造函数
     * 
     * @param context
     */
    public CommonPreference(Context context) {
        super(context, COMMON_PREFERENCE_NAME);
    }

    /**
     * 设置键值
     * 
     * @param keyType
     * @param value
     */
    public void setString(CommonPreferenceType keyType, String value) {
        // keyType must not be null, because name() is called on it before anything is stored.
        super.setString(keyType.name(), value);
    }

    /**
     * 获取键值
     * 
     * @param keyType
     * @return
     */
    public String getString(CommonPreferenceType keyType) {
        return super.getString(keyType.name());
    }

    /**
     * 键类型
     */
    public enum CommonPreferenceType {
        /**
         * Each constant's name() is the stored key, so renaming or removing a constant orphans any
         * value already saved under the old name.
         */
        CURRENT_BACKGROUND_INDEX,
        /**
         * 更多页面Wifi退出提示标志
         */
        MORE_WIFI_NOTICE_ON,
        /**
         * 更多页面朋友圈退出提示标志
         */
        MORE_FRIEND_NOTICE_ON,
        /**
         * 详单查询点击拔打电话提示标志
         */
        ILIFE_CALL_NOT_HINT,
        /**
         * 查询更多页面公告版本
         */
        NOTICE_VERSION,
        /**
         * 查询更多页面信息版本
         */
        MESSAGE_VERSION,
        /**
         * 公告读取的下一个有效数据
         */
        NOTICE_NEXT_REQTIME,
        /**
         * 信息读取的下一个有效数据
         */
        MESSAGE_NEXT_REQTIME
    }
}
