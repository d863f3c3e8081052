/*
 * Gson-exposed business details for an event log: content id plus ordered and experienced flags.
 * MessageTask sets cid.
 */
package com.tordefen.ms.bean;

import com.google.gson.annotations.Expose;

public class LogBussinessInfo {

	/**
	 * CID
	 */
	@Expose
	public String cid;

	/**
	 * 是否已经订购
	 */
	@Expose
	public String ordered;

	/**
	 * 是否已经体验
	 */
	@Expose
	public String experienced;
}
