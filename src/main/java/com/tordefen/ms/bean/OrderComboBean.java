/*
 * Serializable plan code and description pair.
 */
package com.tordefen.ms.bean;

public class OrderComboBean extends BaseBean {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -7406817462275074639L;

	public String code;

	public String desc;
}
