package com.tordefen.ms.bean;

/**
 * 套餐相关功能的开放与配置项
 * 
 */
public class ComboBalanceRecommendBean {

	/**
	 * 手机流量的开放功能
	 */
	public Boolean isShow_flow = true;

	/**
	 * 手机流量的配置项
	 */
	public int style_btn_show_flow = 0;

	/**
	 * 手机阈值的开放功能
	 */
	public Boolean isShow_threshold = true;

	/**
	 * 手机阈值的配置项
	 */
	public int style_btn_show_threshold = 1;

	/**
	 * 申请WLAN的开放功能
	 */
	public Boolean isShow_wlan = false;

	/**
	 * 申请WLAN的配置项
	 */
	public int sytle_btn_show_wlan = 1;

}
