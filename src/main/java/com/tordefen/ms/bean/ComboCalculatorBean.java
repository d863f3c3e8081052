/*
 * Serializable set of five add-on package values, one voice, three flow and one other, kept as
 * strings.
 */
package com.tordefen.ms.bean;

import com.tordefen.ms.util.StringUtil;

public class ComboCalculatorBean extends BaseBean {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -1958495156791961913L;


	/**
	 * 语音叠加包
	 */
	public String voiceCombo;

	/**
	 * 流量叠加包1
	 */
	public String flowCombo1;

	/**
	 * 流量叠加包2
	 */
	public String flowCombo2;

	/**
	 * 流量叠加包3
	 */
	public String flowCombo3;

	/**
	 * 其他叠加包
	 */
	public String otherCombo;


	/**
	 * Returns false as soon as any one of the five fields is non-null according to
	 * StringUtil.isNull. For example, only otherCombo set gives false, and all five unset gives
	 * true.
	 */
	public boolean isEmpty() {
		boolean isEmpty = true;
		if (!StringUtil.isNull(flowCombo1) || !StringUtil.isNull(flowCombo2) || !StringUtil.isNull(flowCombo3)
				|| !StringUtil.isNull(otherCombo) || !StringUtil.isNull(voiceCombo)) {
			isEmpty = false;
		}
		return isEmpty;
	}
}
