package com.tordefen.ms.preference;

import android.content.Context;

/**
 * 参数配置类信息
 */
public class ParamsPreference extends BasePreference {
    /**
     * 参数配置名称
     */
    private static final String PARAMS_PREFERENCE_NAME = "BMCCSERVICE_PARAMS_PREFERENCE";

    /**
     * 构造函数
     * 
     * @param context
     *            App上下文
     */
    public ParamsPreference(Context context) {
        // Holds only the parameter download version, in its own preference file.
        super(context, PARAMS_PREFERENCE_NAME);
    }

    /**
     * 设置参数配置信息
     * 
     * @param keyType
     *            参数配置的键值
     * @param value
     *            对应的值
     */
    public void setString(ParamsPreferenceType keyType, String value) {
        super.setString(keyType.name(), value);
    }

    /**
     * 获取参数配置信息
     * 
     * @param keyType
     *            参数配置的键值
     * @return 对应的值
     */
    public String getString(ParamsPreferenceType keyType) {
        // The key is the constant name PARAMS_VERSION_TIME. Renaming it loses the stored version.
        return super.getString(keyType.name());
    }

    /**
     * 参数配置类型
     */
    public enum ParamsPreferenceType {
        /**
         * 参数下载版本号
         */
        PARAMS_VERSION_TIME
    }
}
