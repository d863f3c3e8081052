/*
 * Serializable monthly charge summary. The amounts are floats, while the balance query time is
 * kept as a string.
 */
package com.tordefen.ms.bean;

public class ChargeDetailBean extends BaseBean {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 8334195867843434072L;

	/**
	 * 本月话费
	 */
	public float bookAmt;

	/**
	 * 账户余额
	 */
	public float bookCredit;

	/**
	 * 余额查询时间
	 */
	public String bookCreditDate;

	/**
	 * 费用结算
	 */
	public float bookSub;

	/**
	 * 费用结算
	 */
	public float bookSubSpec;
}
