/*
 * Serializable log entry pairing basic and action info with an id.
 */
package com.tordefen.ms.bean;

public class LogStatisticBean extends BaseBean {

	private static final long serialVersionUID = 7481791674207684589L;
	public LogBasicInfo basicInfo;
	public LogActionInfo actionInfo;
	public String id;
}
