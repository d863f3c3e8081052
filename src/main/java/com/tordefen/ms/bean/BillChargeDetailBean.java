/*
 * Serializable name/value pair for one bill charge line.
 */
package com.tordefen.ms.bean;

public class BillChargeDetailBean extends BaseBean {

	private static final long serialVersionUID = -2906361913055570263L;

	public String name;
	public String value;
}
