/*
 * Stores login settings in a dedicated store, with keys split across two enums.
 * LoginPreferenceType values are written as given. LoginSecrecyPreferenceType values, the phone
 * number and password, pass through TripleDES.encryptAndBase64 on write and
 * TripleDES.decryptAndBase64 on read. Both enums use constant names as keys in the same store, so
 * the two sets must not share a name. SynchronizingSP fills these keys from an older store.
 */
package com.tordefen.ms.preference;

import android.content.Context;

import com.tordefen.ms.util.TripleDES;

/**
 * 登录配置类信息
 */
public class LoginPreference extends BasePreference {
    /**
     * 登录配置类名称
     */
    private static final String LOGIN_PREFERENCE_NAME = "BMCCSERVICE_LOGIN_PREFERENCE";

    /**
     * 构造方法
     * 
     * @param context
     *            App上下文
     */
    public LoginPreference(Context context) {
        super(context, LOGIN_PREFERENCE_NAME);
    }

    /**
     * 设置登录配置字符串信息
     * 
     * @param keyType
     *            登录信息类型，详情登录配置类型
     * @param value
     *            对应的值
     */
    public void setString(LoginPreferenceType keyType, String value) {
        super.setString(keyType.name(), value);
    }

    /**
     * 获取登录配置字符串信息
     * 
     * @param keyType
     *            登录消息类型
     * @return 对应的值
     */
    public String getString(LoginPreferenceType keyType) {
        return super.getString(keyType.name());
    }

    /**
     * 设置登录配置加密字符串信息
     * 
     * @param secrecyKeyType
     *            加密的键值
     * @param value
     *            对应的值
     */
    public void setSecrecyString(LoginSecrecyPreferenceType secrecyKeyType, String value) {
        // Only the transformed string reaches the store and the plain value is never written, so
        // reading it back must go through getSecrecyString.
        String result = TripleDES.encryptAndBase64(value);
        super.setString(secrecyKeyType.name(), result);
    }

    /**
     * 获取登录配置加密字符串信息
     * 
     * @param secrecyKeyType
     *            加密的键值
     * @return 对应的值
     */
    public String getSecrecyString(LoginSecrecyPreferenceType secrecyKeyType) {
        String secrecyString = super.getString(secrecyKeyType.name());
        // A missing key returns null at once, so decryptAndBase64 runs only on a value that was
        // found in the store.
        if (null == secrecyString) {
            return null;
        }
        return TripleDES.decryptAndBase64(secrecyString);
    }

    /**
     * 登录配置类型
     */
    public enum LoginPreferenceType {
        /**
         * 是否记住密码
         */
        LOGIN_PREFERENCE_IS_REMBER_PASSWORD,
        /**
         * 是否自动登录
         */
        LOGIN_PREFERENCE_IS_AUTO_LOGIN,
        /**
         * 是否开启登录提示
         */
        LOGIN_PREFERENCE_IS_TIPS_LOGIN,
        /**
         * 用户的userId
         */
        LOGIN_PREFERECCE_USERID
    }

    /**
     * 登录配置加密类型
     */
    public enum LoginSecrecyPreferenceType {
        /**
         * 手机号码
         */
        LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER,
        /**
         * 密码
         */
        LOGIN_SECRECY_PREFERENCE_PASSWORD
    }
}
