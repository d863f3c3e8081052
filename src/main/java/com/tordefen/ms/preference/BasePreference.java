/*
 * Wraps one private SharedPreferences file per subclass, named at construction, with string get,
 * set and clear. The file is opened on the first read or write and then reused, so the context
 * must be usable by the time a value is first touched, not when the object is built.
 */
package com.tordefen.ms.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置基类，每个子类对应一个独立的SharedPreferences文件
 */
public class BasePreference {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 配置文件名称
     */
    private String preferenceName;
    /**
     * 首次读写时才取得，因为子类常在Activity的字段初始化中构造，那时上下文尚未可用
     */
    private SharedPreferences preferences;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param preferenceName
     *            配置文件名称
     */
    public BasePreference(Context context, String preferenceName) {
        this.context = context;
        this.preferenceName = preferenceName;
    }

    /**
     * 取得配置文件，只打开一次
     */
    private SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 设置键值，value为null时删除该键
     * 
     * @param key
     * @param value
     */
    public void setString(String key, String value) {
        // commit writes synchronously before returning, and its success flag is ignored, so a
        // failed write goes unnoticed.
        getPreferences().edit().putString(key, value).commit();
    }

    /**
     * 获取键值
     * 
     * @param key
     * @return 未设置过的键返回null
     */
    public String getString(String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * 清空本配置文件中的全部键值
     */
    public void clear() {
        // Also uses commit, so once clear returns, every getString on this file yields null.
        getPreferences().edit().clear().commit();
    }
}
