/*
 * Serializable business record: a date, a service code, a name and a description.
 */
package com.tordefen.ms.bean;

/**
 * ExecMobileBizBean 业务信息
 *
 */
public class ExecMobileBizBean extends BaseBean {

	private static final long serialVersionUID = 762907461052903917L;
	public String exDate;
	public String serviceCode;
	public String bizName;
	public String bizDesc;
}
