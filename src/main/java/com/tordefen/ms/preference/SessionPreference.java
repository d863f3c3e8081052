/*
 * Holds the current session in its own store: a token whose presence means logged in, brand and
 * VIP text, string flags that coordinate home-page requests and animations, and an encrypted phone
 * number and password. Readers such as isLogin, getBrandType, isVip, isHttpRequest, isAnimRun and
 * isIndexRequestOK all go through getString and interpret the raw string. Writers must therefore
 * store exactly "true" for a flag to count. clearAllData walks both key enums and writes null for
 * every key, so any key later added to either enum is covered.
 */
package com.tordefen.ms.preference;

import android.content.Context;

import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.TripleDES;

/**
 * 会话配置类
 */
public class SessionPreference extends BasePreference {
    /**
     * 会话配置名称
     */
    private static final String SESSION_PREFERENCE_NAME = "BMCCSERVICE_SESSION_PREFERENCE";

    /**
     * 返回是否已经登录
     */
    public boolean isLogin() {
        String token = getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
        // Login state is derived, not stored: any token that StringUtil.isNull does not reject
        // counts as logged in, whatever its content.
        return !StringUtil.isNull(token);
    }
    
    
    /**
     * Static and independent of the store, this maps a raw brand string to a display name by
     * substring match. brandName must be non-null, because indexOf is called on it directly.
     */
    public static String getBrandNameByString(String brandName)
    {
    	 final String brandNameStr;
         // The checks run in order, so "GOTON" wins over later markers. For example,
         // "GOTONE_MZONE" yields 全球通 and "EASYOWN" yields 神州行.
         if (brandName.indexOf("GOTON") != -1) { // 全球通
             brandNameStr = "全球通";
         } else if (brandName.indexOf("MZONE") != -1) { // 动感
             brandNameStr = "动感地带";
         } else if (brandName.indexOf("EASY") != -1) { // 神州行
             brandNameStr = "神州行";
         } else { //默认为动感地带
        	 // Any string that matches none of the three markers, including an empty one, falls
        	 // back to 动感地带, the same default that getBrandType uses.
        	 brandNameStr = "动感地带";
         }
         return brandNameStr;
    }

    /**
     * 获取品牌类型
     * 
     * @return 品牌类型的对应枚举值
     */
    public BrandType getBrandType() {
        // Starts as MZONE, so a missing brand name or one with no known marker still yields MZONE.
        // Matching follows the same order as getBrandNameByString.
        BrandType brandType = BrandType.BRAND_TYPE_MZONE;
        String brandName = getString(SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
        if (!StringUtil.isNull(brandName)) {
            if (brandName.indexOf("GOTON") != -1) {
                brandType = BrandType.BRAND_TYPE_GOTONE;
            } else if (brandName.indexOf("MZONE") != -1) {
                brandType = BrandType.BRAND_TYPE_MZONE;
            } else if (brandName.indexOf("EASY") != -1) {
                brandType = BrandType.BRAND_TYPE_EASY;
            }
        }
        return brandType;
    }

    /**
     * VIP用户标志
     * 
     * @return false则不为VIP用户
     */
    public boolean isVip() {
        String vipType = getString(SessionPreferenceType.SESSION_PREFERENCE_VIP_TYPE);
        // Only text containing "非VIP用户" makes the user non-VIP. A missing value or any other text,
        // such as "VIP" or "普通", returns true.
        if (!StringUtil.isNull(vipType) && vipType.indexOf("非VIP用户") != -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 首页数据请求进行结束标志
     * 
     * @return 当前IndexActivity是否在请求网络
     */
    public boolean isHttpRequest() {
        String isRequest = getString(SessionPreferenceType.SESSION_PREFERENCE_INDEX_REQUEST);
        // Only the exact lowercase string "true" counts, so "TRUE" or "1" returns false.
        return (!StringUtil.isNull(isRequest) && "true".equals(isRequest));
    }

    /**
     * 动画标志
     * 
     * @param animType
     *            动画类型：0余量，1套餐，2应用聚合
     */
    public boolean isAnimRun(int animType) {
        boolean result = false;
        String back = null;
        // animType selects one of three flag keys: 0 balance, 1 combo balance, 2 hot app. Any
        // other number leaves result false.
        switch (animType) {
        case 0:
            back = getString(SessionPreferenceType.SESSION_PREFERENCE_ANIM_BALANCE);
            if (!StringUtil.isNull(back) && "true".equals(back)) {
                result = true;
            }
            break;
        case 1:
            back = getString(SessionPreferenceType.SESSION_PREFERENCE_ANIM_COMBO_BALANCE);
            if (!StringUtil.isNull(back) && "true".equals(back)) {
                result = true;
            }
            break;
        case 2:
            back = getString(SessionPreferenceType.SESSION_PREFERENCE_ANIM_HOTAPP);
            if (!StringUtil.isNull(back) && "true".equals(back)) {
                result = true;
            }
            break;
        }
        return result;
    }

    /**
     * 首页动画是否完成 背后影响因素：是否统一了首页必须要进行网络请求的个数以及各个请求的顺序
     * 
     * @param refreshType
     *            当前刷新的类型：0余量，1套餐，2应用聚合，3优惠券，4好应用推荐
     */
    public boolean isIndexRequestOK(int refreshType) {
        String isOK = null;
        // refreshType 0 to 4 maps to the balance, combo balance, hot app, coupon and good app
        // keys. Case 3 reads COUPON and case 4 reads GOODAPP, the reverse of their declaration
        // order in the enum, so the mapping follows this switch and not the ordinals.
        switch (refreshType) {
        case 0:
            isOK = getString(SessionPreferenceType.SESSION_PREFERENCE_INDEX_BALANCE_REQUEST);
            if (!StringUtil.isNull(isOK) && "true".equals(isOK)) {
                return true;
            }
            break;
        case 1:
            isOK = getString(SessionPreferenceType.SESSION_PREFERENCE_INDEX_COMBOBALANCE_REQUEST);
            if (!StringUtil.isNull(isOK) && "true".equals(isOK)) {
                return true;
            }
            break;
        case 2:
            isOK = getString(SessionPreferenceType.SESSION_PREFERENCE_INDEX_HOTAPP_REQUEST);
            if (!StringUtil.isNull(isOK) && "true".equals(isOK)) {
                return true;
            }
            break;
        case 3:
            isOK = getString(SessionPreferenceType.SESSION_PREFERENCE_INDEX_COUPON_REQUEST);
            if (!StringUtil.isNull(isOK) && "true".equals(isOK)) {
                return true;
            }
            break;
        case 4:
            isOK = getString(SessionPreferenceType.SESSION_PREFERENCE_INDEX_GOODAPP_REQUEST);
            if (!StringUtil.isNull(isOK) && "true".equals(isOK)) {
                return true;
            }
            break;
        }
        // Reached for an unknown refreshType, or when the chosen flag is missing or not exactly
        // "true".
        return false;
    }

    /**
     * 构造函数，初始化SharedPreferences
     * 
     * @param context
     *            上下文
     */
    public SessionPreference(Context context) {
        // Every instance passes the same store name to the base class.
        super(context, SESSION_PREFERENCE_NAME);
    }

    /**
     * 设置会话字符串信息
     * 
     * @param keyType
     *            会话类型
     * @param value
     *            设置信息
     */
    public void setString(SessionPreferenceType keyType, String value) {
        super.setString(keyType.name(), value);
    }

    /**
     * 获取会话字符串信息
     * 
     * @param keyType
     *            会话类型
     */
    public String getString(SessionPreferenceType keyType) {
        return super.getString(keyType.name());
    }

    /**
     * 设置加密的会话字符串信息
     * 
     * @param secrecyKeyType
     *            加密的会话类型
     * @param value
     *            设置信息
     */
    public void setSecrecyString(SessionSecrecyPreferenceType secrecyKeyType, String value) {
        // Secrecy keys share the store with SessionPreferenceType keys and hold only the
        // encryptAndBase64 output under the constant's name.
        String result = TripleDES.encryptAndBase64(value);
        super.setString(secrecyKeyType.name(), result);
    }

    /**
     * 获取加密的会话字符串信息
     * 
     * @param secrecyKeyType
     *            加密的会话类型
     */
    public String getSecrecyString(SessionSecrecyPreferenceType secrecyKeyType) {
        String secrecyString = super.getString(secrecyKeyType.name());
        // An absent key returns null without calling decryptAndBase64.
        if (null == secrecyString) {
            return null;
        }
        return TripleDES.decryptAndBase64(secrecyString);
    }

    /**
     *  清空会话信息，包括加密的会话信息
     */
    public void clearAllData() {
        // Because this iterates values(), a constant added to either enum is cleared
        // automatically. Plain keys are set to null through setString.
        SessionPreferenceType[] types = SessionPreferenceType.values();
        for (SessionPreferenceType type : types) {
            setString(type, null);
        }
        SessionSecrecyPreferenceType[] secrecyTypes = SessionSecrecyPreferenceType.values();
        for (SessionSecrecyPreferenceType secrecyType : secrecyTypes) {
            // Secrecy keys are set to null through setSecrecyString, so null is passed to
            // encryptAndBase64 rather than written directly.
            setSecrecyString(secrecyType, null);
        }
    }

    /**
     * 品牌 枚举类
     */
    public enum BrandType {
        /**
         * 全球通类别常量
         */
        BRAND_TYPE_GOTONE,
        /**
         * 动感地带类别常量
         */
        BRAND_TYPE_MZONE,
        /**
         * 神州行类别常量
         */
        BRAND_TYPE_EASY,
    }

    /**
     * 会话配置类型
     */
    public enum SessionPreferenceType {
        /**
         * 会话cookie
         */
        SESSION_PREFERENCE_TOKENID,
        /**
         * 品牌名称 
         */
        SESSION_PREFERENCE_BRAND_NAME,
        /**
         * 登录的日期
         */
        SESSION_PREFERENCE_LOGIN_DATE,
        /**
         * 中央服务请求地址首页地址
         */
        SESSION_PREFERENCE_APP_URL,
        /**
         * 会员类型
         */
        SESSION_PREFERENCE_VIP_TYPE,
        /**
         * 首页数据是否请求完成（因为存在返回键）
         */
        SESSION_PREFERENCE_INDEX_REQUEST,
        /**
         * 首页动画标志：余量
         */
        SESSION_PREFERENCE_INDEX_BALANCE_REQUEST,
        /**
         * 首页动画标志：套餐
         */
        SESSION_PREFERENCE_INDEX_COMBOBALANCE_REQUEST,
        /**
         * 首页动画标志：应用聚合
         */
        SESSION_PREFERENCE_INDEX_HOTAPP_REQUEST,
        /**
         * 首页动画标志：好应用推荐
         */
        SESSION_PREFERENCE_INDEX_GOODAPP_REQUEST,
        /**
         * 首页动画标志：优惠券
         */
        SESSION_PREFERENCE_INDEX_COUPON_REQUEST,
        /**
         * 点击后动画标志：余量
         */
        SESSION_PREFERENCE_ANIM_BALANCE,
        /**
         * 点击后动画标志：套餐
         */
        SESSION_PREFERENCE_ANIM_COMBO_BALANCE,
        /**
         * 点击后动画标志：应用聚合
         */
        SESSION_PREFERENCE_ANIM_HOTAPP,
        /**
         * 欢迎语
         */
        SESSION_PREFERENCE_WELCOME_VIP,
        
        /**
         * 区号
         */
        SESSION_PREFERENCE_AREA_CODE,
    }

    /**
     * 加密的会话信息类型
     */
    public enum SessionSecrecyPreferenceType {
        /**
         * 手机号码
         */
        SESSION_SECRECY_PREFERENCE_PHONE_NUMBER,
        /**
         * 密码
         */
        SESSION_SECRECY_PREFERENCE_PASSWORD
    }
}
