/*
 * Gson-exposed order result, order identifier and failure reason for an order event.
 */
package com.tordefen.ms.bean;

import com.google.gson.annotations.Expose;

public class LogOrderInfo {

	/**
	 * 订购成功/订购失败/取消订购（默认null）
	 */
	@Expose
	public String result;

	/**
	 * 小助手订购唯一标识
	 */
	@Expose
	public String outerid;

	/**
	 * 订购失败原因
	 */
	@Expose
	public String reason;

}
