/*
 * Serializable holder for a balance amount and its type, both as strings.
 */
package com.tordefen.ms.bean;

/**
 * balances
 *
 */
public class BalancesBean extends BaseBean {

	private static final long serialVersionUID = -7233693135653299936L;
	public String amount;
	public String type;
}
