/*
 * Holds shared constants: server base URLs, cache keys, broadcast actions and extra keys, intent
 * keys, and request and animation indices. Most are final; the shortcut actions and the grouped
 * intent keys near the end are plain static fields that any code can reassign.
 */
package com.tordefen.ms.util;

public class Commons {
	
	public static final String VIP_URL = "wap.baidu.com";
	
	/**
	 * Reads the ms.server.url system property at class load. When it is set, replaceFirst drops
	 * the last path segment and its trailing slash, so a value ending in /mscp/business/ yields
	 * one ending in /mscp/. A value without a trailing slash doesn't match and is kept whole.
	 */
	public static final String IMG_PRE_URL = System.getProperty("ms.server.url") == null ? "http://sc.provider.example:9090/mscp/" : System.getProperty("ms.server.url").replaceFirst("[^/]+/$", "");
	/**
	 * Shares the ms.server.url property with IMG_PRE_URL, so when it is set the image prefix is
	 * this URL minus its last segment; the two defaults differ.
	 */
	public static final String BMCCSERVICE_SERVER_URL = System.getProperty("ms.server.url", "http://203.0.113.11:9090/mscp/business/");

	/**
	 * Cache keys are path-like strings ending in a slash or a column filter;
	 * CACHE_BUSINESS_PROBLEM is the only dotted one.
	 */
	public static final String CACHE_TOP_BUSINESS = "reccombiz.action/queryRecCombiz/";//精彩业务
	public static final String CACHE_WLAN_HOTSPOT = "customerService.action/wlan/";//WLAN热点
	public static final String CACHE_QUERY_NOTICE_LIST = "customerService.action/option=queryContent/column=notice";//应用信息
	public static final String CACHE_QUERY_ACTION_LIST = "customerService.action/actinfo/";//营销活动
	
	public static final String CACHE_BUSINESS_BRANCH = "customerService.action/businessBranch/";//业务分类中的缓存key
	
	public static final String CACHE_BUSINESS_NAVIGATION_INFO = "biznavigate.action/business_navigation/column=info";//业务导读中的缓存key
	public static final String CACHE_BUSINESS_NAVIGATION = "biznavigate.action/business_navigation/";//业务导读中的缓存key
	public static final String CACHE_BUSINESS_TO_EXPERIENCE = "cantriabledbiz.action/business_to_experience/";//体验业务中的缓存key
	public static final String CACHE_EXPERIENCED_BUSINESS = "triabledbiz.action/experienced_business/";//已经体验业务中的缓存key
	
	public static final String CACHE_MY_BUSINESS = "triabledbiz.action/my_business/";//已订业务中的缓存key
	public static final String CACHE_MY_RECCOM = "triabledbiz.action/my_reccom_business/";//推荐业务中的缓存key
	public static final String CACHE_BUSINESS_PROBLEM = "cache.business.problem";//故障申告中的缓存key
	
	public static final String MOBILE_SERVICE = "mobileService/ilife/";

	public static final String SMS_KEYWORD = "移动服务客户端";
	/**
	 * Other identifiers here use the com.bmcc prefix, unlike this code's com.tordefen package.
	 */
	public static final String APP_PACKAGE_NAME = "com.bmcc.ms.ui";

	public static final String LOG_SERVRCE_NAME = "com.bmcc.ms.service.LogService";
	public static final String FOLDER_NAME = "BMCCService2x";

	public static final String BROADCAST_BUSINESS_STATUS_RECEIVER = "com.bmcc.ms.data.BusinessStatusReceiver";
	
	public static final String BROADCAST_ACTION_LOGIN_STATE_CHANGED = "com.bmcc.ms.LoginStateChange";
	public static final String KEY_ACTION_LOGIN_STATE_WHILE_LOGIN_TRUE = "KEY_ACTION_LOGIN_STATE";
	
	public static final String LOG_MSG_NOTICE_CID = "log_msg_notice_cid";
	
	public static final String IS_INDEX_HOME_ACTIVITY = "is_index_home_activity";//记录当前活动是否为主界面
	
	public static final String KEY_CID_OBJECT = "key.cid.object";
	public static final String KEY_TYPE_OBJECT = "Broadcast.type.object";
	public static final String VALUE_OBJECT_COMBO = "object.combo";
	public static final String VALUE_OBJECT_SERVICE = "object.service";
	public static final String KEY_NAME_OBJECT = "Broadcast.type.name";
	public static final String KEY_TYPE_OPT = "Broadcast.type.opt";
	public static final String VALUE_OPT_ORDER = "opt.order";
	public static final String VALUE_OPT_CANCLE = "opt.cancle";
	public static final String VALUE_OPT_TRIAL = "opt.trial";

	public static final String BRAND_NAME_GOTONE = "GOTONE";//gotone
	
	public static final String BUNDLE_NOTICE_TAG = "bundle_notice_tag";
	
	public static final String BIZDETAILS_REQUEST = "bizDetailsRequest";//权益零钱包相关常量
	public static final String UPDATE_CID = "updateCid";
	
	/**
	 * Distinct indices from 0 to 4; any code that compares them depends on these numbers staying
	 * unique.
	 */
	public static final int INDEX_BALANCE_REQUEST = 0;
	public static final int INDEX_COMBOBALANCE_REQUEST = 1;
	public static final int INDEX_HOTAPP_REQUEST = 2;
	public static final int INDEX_COUPON_REQUEST = 3;
	public static final int INDEX_GOODAPP_REQUEST = 4;
	
	/**
	 * A separate range from 0 to 2 that overlaps the request indices numerically, so the two sets
	 * must not be mixed in one switch.
	 */
	public static final int ANIM_TYPE_BALANCE = 0;
	public static final int ANIM_TYPE_ANIM_COMBO_BALANCE = 1;
	public static final int ANIM_TYPE_ANIM_HOTAPP = 2;

	public static final String BROADCAST_ACTION_BACKGROUND_CHANGED = "com.bmcc.ms.BackgroundChange";
	public static final String KEY_ACTION_BACKGROUND_INDEX = "KEY_ACTION_BACKGROUND_INDEX";
	
	/**
	 * Launcher actions for adding and removing home-screen shortcuts; unlike the constants above,
	 * they are not final.
	 */
	public static String ACTION_INSTALL_SHORTCUT="com.android.launcher.action.INSTALL_SHORTCUT";
	public static String ACTION_UNINSTALL_SHORTCUT="com.android.launcher.action.UNINSTALL_SHORTCUT";
	
	//权益零钱包
	public static String Intent_Content_Use_To_Detail = "intent_content_use_to_detail";
	public static String Intent_Bill_Detail = "intent_bill_detail";
	
	//流量排行 
	public static String VGOP_Default_Url= "http://203.0.113.44/myapp/?t=3&d=2&c=6";
	/**
	 * Keys for flow-detail intent extras; only the string values matter, so sender and receiver
	 * must use the same field.
	 */
	public static String Intent_FlowDetail_Data_Comp = "Intent_FlowDetail_Data_Comp";
	public static String Intent_FlowDetail_Data_Detail = "Intent_FlowDetail_Data_Detail";
	public static String Intent_FlowDetail_IS_SHOW_FLOW = "Intent_FlowDetail_Is_Show_Flow";
	
	//切换套餐
	public static String Intent_CHANGE_COMBO_BEAN_NAME = "Intent_Change_Combo_Bean_Name";
	
	//通用问答
	public static String Intent_Content_QA_To_Title = "intent_content_qa_to_title";
	/**
	 * Intent_Content_QA_To_Item_Sub_Title's value reads detail_item_subtitle, unlike its field
	 * name; extras match by value, not by field name.
	 */
	public static String Intent_Content_QA_To_Detail = "intent_content_qa_to_detail";
	public static String Intent_Content_QA_To_Detail_Item = "intent_content_qa_to_detail_item";
	public static String Intent_Content_QA_To_Item_Sub_Title = "intent_content_qa_to_detail_item_subtitle";
	public static String Intent_Content_QA_To_Item_Sub_Detail = "intent_content_qa_to_item_subdetail";
	
}
