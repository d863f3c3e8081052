/*
 * One logged action with ids, a time and optional order, business and list-item details. Only the
 * @Expose fields are marked for Gson, so exb is not.
 */
package com.tordefen.ms.bean;

import com.google.gson.annotations.Expose;

public class LogActionInfo {

	@Expose
	public String mid = "";

	@Expose
	public String eid = "";

	@Expose
	public String time = "";

	@Expose
	public LogOrderInfo exorder;

	@Expose
	public LogBussinessInfo exbusiness;

	@Expose
	public LogListItemInfo exlistitem;

	public Object exb;
}
