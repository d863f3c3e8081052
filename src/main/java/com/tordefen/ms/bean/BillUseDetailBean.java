/*
 * Serializable pair of string lists for what a plan includes and how much of it has been used,
 * both starting empty.
 */
package com.tordefen.ms.bean;

import java.util.ArrayList;
import java.util.List;

public class BillUseDetailBean extends BaseBean {

	private static final long serialVersionUID = -1910969627947822616L;

	/**
	 * 套餐包含
	 */
	public List<String> comboContainList = new ArrayList<String>();

	/**
	 * 套餐使用情况
	 */
	public List<String> comboUseList = new ArrayList<String>();
}
