/*
 * Carries upgrade details from the server; every field, including the force-update flag and the
 * package size, is kept as a string.
 */
package com.tordefen.ms.bean;

/**
 * 升级VO
 */
public class UpgradeBean extends BaseBean
{
    private static final long serialVersionUID = -8357471741458612L;

    /**
     * 版本号
     */
    public String             ver_num;

    /**
     * 包大小
     */
    public String             pkg_size;

    /**
     * 升级内容
     */
    public String             change_log;

    /**
     * 更新地址
     */
    public String             pkg_url;

    /**
     * 是否强制升级
     */
    public String             force_update;
}
