/*
 * Serializable flow record with a time, an amount, a number and a flag, all strings.
 */
package com.tordefen.ms.bean;

/**
 * flowinfo
 */
public class FlowinfoBean extends BaseBean {

	private static final long serialVersionUID = -4318654109553316518L;

	public String flowtime;
	public String gprsFlow;
	public String mdn;
	public String flag;
}
