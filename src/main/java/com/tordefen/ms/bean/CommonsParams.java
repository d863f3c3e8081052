/*
 * String constants for server interface field names and button identifiers. The two ..._BIG_NAME
 * constants hold the same text.
 */
package com.tordefen.ms.bean;

public class CommonsParams {

	/********************
	 * 以下是服务器接口字段
	 * *****************************
	 */
	// 公用字段
	public static final String PARAMS_TAG = "params_tag";

	// 关键字
	public static final String P_SWFW = "netservice";

	// 已开通数据流量叠加包
	public static final String P_BTN_BGYDSJLLDJB = "102";
	/**
	 * Paired with P_BTN_BGYDSJLLDJB; the _SMALL_NAME, _BIG_NAME and _TEXT constants hold display
	 * labels for the code constants above them.
	 */
	public static final String P_BTN_BGYDSJLLDJB_SMALL_NAME = "叠加包";

	// 可退数据流量叠加包
	public static final String P_BTN_KTSJLLDJB = "101";
	public static final String P_BTN_KTSJLLDJB_BIG_NAME = "移动数据流量套餐";
	public static final String P_BTN_KTSJLLDJB_TEXT = "移动数据流量叠加包";

	// 变更移动数据流量套餐
	public static final String P_BTN_BGYDSJLLTC_BIG_NAME = "移动数据流量套餐";
	public static final String P_BTN_BGYDSJLLTC_TEXT = "数据流量套餐";
}
