/*
 * Serializable per-resource line of a plan: the resource name, its total and its balance.
 */
package com.tordefen.ms.bean;

/**
 * 产品信息、中移动产品信息 组包二级Bean
 * 
 */
public class ComboResBean extends BaseBean {

	private static final long serialVersionUID = -7697701220161804248L;

	public String resName;
	public String total;
	public String balance;
}
