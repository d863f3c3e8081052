/*
 * A tariff calculation reply that defines the tag names for the calculation and its flow, voice
 * and other combos. Unlike most beans here, comboCalculatorBean starts null and must be assigned
 * before use.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.ComboCalculatorBean;

/***
 * 资费测算推荐结果响应实体
 * **/
public class ComboCalculatorResponse extends BaseResponse{
	public final static String TAG_COMBOCALCULATE = "comboCalculate";
	public final static String TAG_FLOWCOMBO1 = "flowCombo1";
	public final static String TAG_FLOWCOMBO2 = "flowCombo2";
	public final static String TAG_FLOWCOMBO3 = "flowCombo3";
	public final static String TAG_VOICECOMBO = "voiceCombo";
	public final static String TAG_OTHERCOMBO = "otherCombo";
	private static final long serialVersionUID = -2606701795100445347L;

	public ComboCalculatorBean comboCalculatorBean;
}
