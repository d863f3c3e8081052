/*
 * Copies a phone number and password saved in an older store into LoginPreference's encrypted
 * keys. synchronizing opens the legacy store in private mode with the constructor's context and
 * reads both strings with null defaults. It writes each one that StringUtil.isNull does not
 * reject, and a saved phone also turns on the remember-password flag. The legacy values are left
 * in place, so a second call rewrites the same data, and any exception is logged and swallowed.
 */
package com.tordefen.ms.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tordefen.ms.preference.LoginPreference.LoginPreferenceType;
import com.tordefen.ms.preference.LoginPreference.LoginSecrecyPreferenceType;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

/**
 * 同步旧版本的登录配置
 *
 */
public class SynchronizingSP {
    /**
     * 构造函数
     * 
     * @param context
     */
    public SynchronizingSP(Context context) {
        // context must be non-null before synchronizing runs, because it both opens the legacy
        // store and builds the LoginPreference.
        this.context = context;
    }

    /**
     * 将旧配置中保存的手机号码和密码迁移到登录配置中
     */
    public void synchronizing() {
        try {
            LoginPreference lp = new LoginPreference(context);

            SharedPreferences sp =
                    context.getSharedPreferences(PREFERENCENAME,
                            Activity.MODE_PRIVATE);
            // Null defaults let a missing key fall through the isNull checks below instead of
            // being copied.
            final String phone = sp.getString(SAVE_NUMBER, null);
            final String password = sp.getString(SVAE_PWD, null);

            if (!StringUtil.isNull(phone)) {
                LogUtil.LogD(SynchronizingSP.class, "phone：" + phone);
                lp.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER, phone);
                // The flag is written as the string "true" and only when a phone was found; a
                // password on its own leaves it unchanged.
                lp.setString(LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD, "true");
            }

            // The password is copied independently of the phone, so a legacy password without a
            // number is still migrated.
            if (!StringUtil.isNull(password)) {
                LogUtil.LogD(SynchronizingSP.class, "password synchronized");
                lp.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD, password);
            }
        } catch (Exception e) {
            // An exception thrown partway ends the method early, so the phone may already be
            // copied while the password is not.
            LogUtil.LogD(SynchronizingSP.class, e.getMessage());
        }
    }

    /**
     * 配置名称
     */
    private final String PREFERENCENAME = "grape_shared_preference";
    /**
     * 手机号码key
     */
    private final String SAVE_NUMBER = "savedNumber_preference";
    /**
     * 密码key
     */
    private final String SVAE_PWD = "savedPassword_preference";
    /**
     * 记住密码
     */
    private final String REMBER_PWD = "remberPassword_preference";
    /**
     * 上下文
     */
    private Context context;

    /**
     * 综合类信息，记录可以一处调用，多处引用的信息值
     */
    public static enum PreferenceType {
        /**
         * 用户ID
         */
        userId_preference,
        /**
         * 上次信息更新时间
         */
        lastLoginTime_preference,
        /**
         * 是否记住密码
         */
        remberPassword_preference,
        /**
         * 密码密文
         */
        savedPassword_preference,
        /**
         * 手机号码密文
         */
        savedNumber_preference,
        /**
         * 是否创建快捷方式
         */
        shouldCreateShortcut_preference,
        /**
         * ServiceTokenId，存在于配置中，用于下次的自动登录
         */
        serviceTokenId_preference,
        /**
         * AutoLogin
         */
        autoLogin_preference,
        /**
         * UserIntroduction是否已经读取
         */
        userIntroduction_preference,
        /**
         * SettingUpdate，设置页更新项信息，1为更新，0为不更新，&隔开
         */
        setting_update_preference,
        /**
         * SettingAnim，设置页动画项信息，1为更新，0为不更新，&隔开
         */
        setting_anim_preference,
        /**
         * last_click_app_preference，最后一次更新的 引用
         */
        last_click_app_preference,
        /**
         * 上次检验流量数据的时间
         */
        last_check_flow_data_preference,
        /**
         * 应用内的登录信息
         */
        session_tokenId_preference,
        /**
         * These four session constants carry no description. savedNumber_preference and
         * savedPassword_preference above spell the same strings as SAVE_NUMBER and SVAE_PWD.
         */
        session_phoneNumber_preference,
        session_password_preference,
        session_brandType_preference,
        session_brandCode_preference,
        /**
         * 登录日期，控制在自动登录情况下，每天只提示一次
         */
        session_loginDate_preference,
        /**
         * 是否有中央服务更新
         */
        session_hasNew_preference,
        /**
         * 中央服务更新程序地址
         */
        session_appUrl_preference,
        /**
         * 引导页1.5.2
         */
        guide_main_preference_1_5_2,
        /**
         * 广告页信息部分
         */
        ad_main_preference,
        /**
         * 是否提示试用服务
         */
        is_show_try_to_service_alert,
        /**
         * 是否提示Wifi
         */
        is_show_wifi_notice;
    }

}
