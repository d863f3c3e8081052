/*
 * Defines the string ids used for logging. MODULE_ID_* name a screen or feature, and EVENT_ID_*
 * name what happened there. Module ids are underscore-joined paths in which a child adds one
 * segment to its parent's id: 2_9, the wlan page, leads to 2_9_1_2, region choice, and on to
 * 2_9_1_2_1, the nearby list. Event ids use 1 and 2 for page enter and exit and 3_n for clicks.
 * Every field is a public static final String, so Java inlines each value into the classes that
 * read it, and changing a value means recompiling those readers.
 */
package com.tordefen.ms.util;

/**
 * 通用日志控件存储字段control
 *
 */
public class CommonsLog {
	
	/**
	 * The campus wlan ids repeat the layout of the 2_9_1 group under 2_9_2: _1 is the map, _2 is
	 * region choice, _2_1 is the list under it and _2_1_1 is a detail under that list.
	 */
	public static final String MODULE_ID_WLAN_SCHOOL_MAP = "2_9_2_1";//校园wlan分布地图展示
	public static final String MODULE_ID_WLAN_SCHOOL_REGION = "2_9_2_2";//校园wlan区域选择
	public static final String MODULE_ID_WLAN_SCHOOL_LIST = "2_9_2_2_1";//校园wlan离当前位置的列表
	public static final String MODULE_ID_WLAN_SCHOOL_DETAIL = "2_9_2_2_1_1";//校园wlan详情
	/**
	 * Although it is declared among the wlan ids, 4_5 belongs to the services root 4, not to 2_9.
	 */
	public static final String MODULE_ID_SPLENDID = "4_5";//同城精彩
	
	public static final String MODULE_ID_WLAN_DISTRIBUTION_MAP = "2_9_1_1";//wlan地图展示
	public static final String MODULE_ID_WLAN_DISTRIBUTION_REGION = "2_9_1_2";//wlan区域选择
	public static final String MODULE_ID_WLAN_DISTRIBUTION_LIST = "2_9_1_2_1";//wlan离当前位置的列表
	public static final String MODULE_ID_WLAN_DISTRIBUTION_DETAIL = "2_9_1_2_1_1";//wlan详情
	/**
	 * 2_9 is the parent of both wlan groups, yet the two intermediate ids 2_9_1 and 2_9_2 have no
	 * constants of their own.
	 */
	public static final String MODULE_ID_WIFI = "2_9";//wlan分布页面
	
	/**
	 * Business hall ids use the same map, region, list and detail layout under 2_8, and 2_8 itself
	 * has no constant.
	 */
	public static final String MODULE_ID_BUSINESS_HALL_MAP = "2_8_1";//营业厅地图模块的id
	public static final String MODULE_ID_BUSINESS_HALL_REGION = "2_8_2";//营业厅区域选择模块的id
	public static final String MODULE_ID_BUSINESS_HALL_LIST = "2_8_2_1";//营业厅列表模块的id
	public static final String MODULE_ID_BUSINESS_HALL_DETAIL = "2_8_2_1_1";//营业厅详情模块的id
	
	/**
	 * 1_1 is the parent of point exchange 1_1_1, VIP coupon 1_1_2 and VIP airport 1_1_3; the last
	 * two are declared further down.
	 */
	public static final String MODULE_ID_VIP_HOME_PAGE = "1_1";//VIP特权模块的id
	public static final String MODULE_ID_POINT_EXCHANGE = "1_1_1";
	
	/**
	 * 2 is the root of the info-query ids, whose children run from 2_1 to 2_10 across this block
	 * and the later 2信息查询 block.
	 */
	public static final String MODULE_ID_INFO_SEARCH = "2";//信息查询
	public static final String MODULE_ID_BILL_QUERY = "2_3";//账单查询
	/**
	 * 2_2 is the parent of flow detail 2_2_1, just as 2_3 is the parent of bill detail 2_3_1.
	 */
	public static final String MODULE_ID_COMBO_BALANCE = "2_2";
	public static final String MODULE_ID_LOG_OUT = "1_5";
	public static final String MODULE_ID_VIP_AIRPORT = "1_1_3";
	public static final String MODULE_ID_VIP_COUPON = "1_1_2";
	/**
	 * Survey 1_2, favorable image 1_3, login 1_4 and logout 1_5 sit under this root 1.
	 */
	public static final String MODULE_ID_HOME_PAGE = "1";
	public static final String MODULE_ID_LOGIN = "1_4";
	// 0_1 退出应用
	public static final String MODULE_ID_QUIT_APPLICATION = "0_1";
	// 0_0 启动应用
	public static final String MODULE_ID_START_APPLICATION = "0_0";
	/**
	 * These are sub-steps of login 1_4: dynamic password 1_4_1 and forgotten password 1_4_2.
	 */
	public static final String MODULE_ID_LOGIN_DYNIMAC_PWD = "1_4_1";
	public static final String MODULE_ID_FORGOT_PWD = "1_4_2";
	public static final String MODULE_ID_SURVEY = "1_2";
	public static final String MODULE_ID_FAVORABLE_IMAGE = "1_3";
	// 3 业务管理
	public static final String MODULE_ID_BUSINESS_MANAGE = "3";
	// 3_1 热门业务
	public static final String MODULE_ID_HOT_BUSINESS = "3_1";
	// 3_1_1 推荐
	public final static String MODULE_ID_RECOMMEND = "3_1_1";
	// 3_1_2公共
	public final static String MODULE_ID_PUBLIC = "3_1_2";
	// 3_2 免费业务
	public static final String MODULE_ID_FREE_XP = "3_2";
	// 3_2_1 可以订购
	public static final String MODULE_ID_CAN_XP = "3_2_1";
	// 3_2_2 已体验
	public static final String MODULE_ID_ALREADY_XP = "3_2_2";
	// 3_3 自由导航
	public static final String MODULE_ID_BUSINESS_NAVI = "3_3";
	// 3_3_1 业务自由导航置顶
	public static final String MODULE_ID_BUSINESS_TOP = "3_3_1";
	// 3_4 充值
	public static final String MODULE_ID_RECHARGE = "3_4";
	// 3_4_1 卡充值
	public static final String MODULE_ID_RECHARGE_CARD = "3_4_1";
	// 3_4_2 号码充值
	public static final String MODULE_ID_RECHARGE_MOBILE = "3_4_2";

	// 0_2_1 业务介绍
	public static final String MODULE_ID_BUSINESS_INTRODUCATION = "0_2_1";
	// 0_2 业务详情
	public static final String MODULE_ID_ORDER_DETAIL = "0_2";
	// 0_2_2 相关推荐
	public static final String MODULE_ID_RELATION_RECOMMEND = "0_2_2";
	/**
	 * The 0_ detail pages 0_2, 0_3 and 0_4 each have children _1 to _3, except 0_4, which has only
	 * _1 and _2. They are declared out of parent order, which has no effect.
	 */
	public final static String MODULE_ID_COMBO_INTRODUCATION = "0_3_1";
	public final static String MODULE_ID_SHARE_BY_FRIEND = "0_2_3";
	public final static String MODULE_ID_BUSINESS_USAGE = "0_4_1";
	public final static String MODULE_ID_RELATION_RECOMMEND_OF_COMBO ="0_3_2";
	public final static String MODULE_ID_SHARE_BY_FRIEND_OF_COMBO = "0_3_3";
	public final static String MODULE_ID_NOTIFICATION = "0_5";
	public final static String MODULE_ID_COMBO_DETAIL = "0_3";
	public final static String MODULE_ID_BUSINESS_USAGE_DETAIL = "0_4";
	public final static String MODULE_ID_SHARE_BY_FRIEND_OF_USAGE = "0_4_2";

	/**4应用服务*/
	public final static String MODULE_ID_SERVICES = "4";
	public final static String MODULE_ID_PHONE_BELONGS = "4_7";
	public final static String MODULE_ID_MOBILE_PAY = "4_1";
	
	/**
	 * 4_2_2 is the parent of coupon query 4_2_2_1 and coupon exchange 4_2_2_2; neither 4_2 nor
	 * 4_2_1 has a constant.
	 */
	public final static String MODULE_ID_MOBILE_PAY_COUPON = "4_2_2";
	public final static String MODULE_ID_COUPON_QUERY = "4_2_2_1";
	public final static String MODULE_ID_MOBILE_EXCHANGE_COUPON = "4_2_2_2";
	public final static String MODULE_ID_COLOR_RING = "4_4";
	public final static String MODULE_ID_QR_CODE = "4_9";
	public final static String MODULE_ID_URL_NAVI = "4_6";
	public final static String MODULE_ID_MOBILE_NEWS_PAPER = "4_3";
	public final static String MODULE_ID_MOBILE_NUMBER = "4_8";
	
	/**2信息查询*/
	public final static String MODULE_ID_MY_COMBO = "2_4";
	public final static String MODULE_ID_FLOW_DETAIL = "2_2_1";
	public final static String MODULE_ID_BILL_DETAIL = "2_3_1";
	public final static String MODULE_ID_POINT = "2_6";
	public final static String MODULE_ID_POINT_DETAIL = "2_6_1";
	public final static String MODULE_ID_CHARGE = "2_1";
	public final static String MODULE_ID_MY_SERVICE = "2_5";
	/**
	 * 2_10 starts with the characters 2_1, which is MODULE_ID_CHARGE. A plain prefix test would
	 * therefore place notice ids under charge, so a parent match has to include the trailing
	 * underscore, as in 2_1_.
	 */
	public final static String MODULE_ID_NOTICE = "2_10";
	public final static String MODULE_ID_NOTICE_DETAIL = "2_10_1";
	public final static String MODULE_ID_ACTIVITIES = "2_7";
	
	/**更多*/
	public final static String MODULE_ID_MORE = "5";
	public final static String MODULE_ID_SUGGESTION = "5_7";
	public final static String MODULE_ID_MODIFY_PWD = "5_1";
	public final static String MODULE_ID_MY_MESSAGE = "5_2";
	public final static String MODULE_ID_BACKGROUND_IMAGE = "5_3";
	public final static String MODULE_ID_CHECK_UPDATE = "5_4";
	public final static String MODULE_ID_HELP = "5_5";
	public final static String MODULE_ID_MORE_SHARE = "5_6";

	/**页面进入/退出事件*/
	public final static String EVENT_ID_PAGE_ENTER = "1";
	/**
	 * The enter and exit ids reuse the strings 1 and 2, which are also MODULE_ID_HOME_PAGE and
	 * MODULE_ID_INFO_SEARCH, so a bare value does not tell a module id from an event id.
	 */
	public final static String EVENT_ID_PAGE_EXIT = "2";
	
	/**点击事件*/
	public final static String EVENT_ID_CLICK_ORDER = "3_1";
	/**
	 * 3_1 to 3_4 here are the same strings as MODULE_ID_HOT_BUSINESS, MODULE_ID_FREE_XP,
	 * MODULE_ID_BUSINESS_NAVI and MODULE_ID_RECHARGE.
	 */
	public final static String EVENT_ID_CLICK_UNORDER = "3_2";
	public final static String EVENT_ID_BUSINESS_USE = "3_3";
	public final static String EVENT_ID_BUSINESS_EXPERIENCE = "3_4";
	public final static String EVENT_ID_SHARE = "3_5";
	public final static String EVENT_ID_SEND_MSG = "3_6";
	public final static String EVENT_ID_NOTICE = "3_7";
	public final static String EVENT_ID_MESSAGE = "3_8";
	public final static String EVENT_ID_LIST_ITEM = "3_9";
	public final static String EVENT_ID_GO_AND_SEE = "3_10";
	public final static String EVENT_ID_SHOW_ON_NOTIF = "3_11";
	/**
	 * The suffix jumps to 100 here, and after 113 it is not consecutive (149, 153, 154, 158 and so
	 * on). A neighbour's value therefore cannot be derived from the others and must be read as it
	 * stands.
	 */
	public final static String EVENT_ID_HOME_PAGE_BALANCE = "3_100";
	public final static String EVENT_ID_HOME_PAGE_COMBO_BALANCE = "3_101";
	public final static String EVENT_ID_HOME_PAGE_BUSINESS_USE = "3_102";
	public final static String EVENT_ID_HOME_PAGE_HOT_BUSINESS = "3_103";
	public final static String EVENT_ID_HOME_PAGE_SPLENDID = "3_104";
	public final static String EVENT_ID_HOME_PAGE_FAVORABLE_IMAGE = "3_105";
	public final static String EVENT_ID_HOME_PAGE_MESSAGE = "3_106";
	public final static String EVENT_ID_HOME_PAGE_SHARE = "3_107";
	public final static String EVENT_ID_HOME_PAGE_CHOOSE_BG = "3_108";
	public final static String EVENT_ID_RECHARGE = "3_109";
	public final static String EVENT_ID_FLOW_DETAIL = "3_110";
	public final static String EVENT_ID_COMBO_CAN_CHANGE = "3_111";
	public final static String EVENT_ID_FLOW_DATA_PACKET = "3_112";
	public final static String EVENT_ID_CHANGE_FLOW_COMBO = "3_113";
	public final static String EVENT_ID_QUERY_BALANCE = "3_149";
	public final static String EVENT_ID_PAY_RECHARGE = "3_153";
	public final static String EVENT_ID_QUERY_COUPON = "3_154";
	public final static String EVENT_ID_EXCHANGE_COUPON = "3_158";
	public final static String EVENT_ID_EXCHANGE_COUPON_SEND_SMS = "3_159";
	public final static String EVENT_ID_MOBILE_NEWS_PAPER_XWZWB = "3_160";
	public final static String EVENT_ID_MOBILE_NEWS_PAPER_TQYB = "3_161";
	public final static String EVENT_ID_MOBILE_NEWS_PAPER_SHHGJ = "3_162";
	public final static String EVENT_ID_CRBT_WAP = "3_168";
	public final static String EVENT_ID_FUNCTION_SET = "3_172";
	public final static String EVENT_ID_CM_READ = "3_174";
	public final static String EVENT_ID_RECOMMEND_USAGE = "3_176";
	public final static String EVENT_ID_COMMON_USAGE = "3_177";
	public final static String EVENT_ID_GO_TO_FREE_TRAIL = "3_178";
	public final static String EVENT_ID_GO_TO_BUSINESS_NAVIGATION = "3_179";
	public final static String EVENT_ID_SEARCH_APP = "3_194";
	public final static String EVENT_ID_COUPON_MORE_INFO = "3_196";
	public final static String EVENT_ID_LOOK_MY_ORDER = "3_199";
	public final static String EVENT_ID_MORE_APP = "3_200";
	public final static String EVENT_ID_FIND_FREE_APP = "3_201";
	public final static String EVENT_ID_RECHARGE_SMS_SENDED = "3_213";
	public final static String EVENT_ID_MESSAGE_SHOW = "3_218";
	public final static String EVENT_ID_CHANGE_BACKGROUND = "3_219";
	public final static String EVENT_ID_FIREND_SHARE = "3_220";
	public final static String EVENT_ID_LOGIN_DYNAMIC_PWD = "3_221";
	public final static String EVENT_ID_FORGET_PWD = "3_222";
	/**
	 * 223 is the highest click suffix declared; 221 to 223 cover the three login paths.
	 */
	public final static String EVENT_ID_LOGIN_SERVICE_PWD = "3_223";

}
