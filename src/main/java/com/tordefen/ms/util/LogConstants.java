/*
 * Defines string constants for feature logging, mostly as pairs of a numeric code and a Chinese
 * description naming the user action.
 */
package com.tordefen.ms.util;

public class LogConstants {
    // 自定义功能记录日志开始---------------------------------------
    public static final String LOG_CODE_SETTING = "10302";
    public static final String LOG_DESC_SETTING = "用户设置";
    public static final String LOG_CODE_HELP = "10405";
    public static final String LOG_DESC_HELP = "帮助";
    public static final String LOG_CODE_INVITE_FRIEND = "10402";
    public static final String LOG_DESC_INVITE_FRIEND = "推荐好友短信转发";
    public static final String LOG_CODE_ACTION_INFO = "10526";
    public static final String LOG_DESC_ACTION_INFO = "优惠活动详情查看";
    /**
     * The code constant is spelled NOTIC while its description uses NOTICE, so search for both
     * spellings when renaming.
     */
    public static final String LOG_CODE_NOTIC_INFO = "10530";
    public static final String LOG_DESC_NOTICE_INFO = "查看公告详情";
    public static final String LOG_CODE_DISTRICTS_INFO = "10533";
    public static final String LOG_DESC_DISTRICTS_INFO = "查看指定营业厅地址详情";
    public static final String LOG_CODE_SERVICE_INFO = "10518";
    public static final String LOG_DESC_SERVICE_INFO = "查看业务介绍内容";
    /**
     * Unlike the other descriptions, this one has no code constant with a matching name.
     */
    public static final String LOG_DESC_SERVICE_TRY_INFO = "查看体验业务详情";
    public static final String LOG_CODE_POINT_EXCHANGE_SEND_SMS = "10508";
    /**
     * The description's name drops EXCHANGE, although it sits next to
     * LOG_CODE_POINT_EXCHANGE_SEND_SMS.
     */
    public static final String LOG_DESC_POINT_SEND_SMS = "发送积分兑换商品短信";
    public static final String LOG_CODE_POINT_EXCHANGE = "10542";
    public static final String LOG_DESC_POINT_EXCHANGE = "积分兑换商品详细查看";
    // 自定义功能记录日志结束---------------------------------------

}
