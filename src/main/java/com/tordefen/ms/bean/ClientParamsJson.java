/*
 * Gson-exposed strings describing one client parameter entry. Each field defaults to "", so it
 * stays non-null unless it is set to null.
 */
package com.tordefen.ms.bean;

import com.google.gson.annotations.Expose;

/**
 * 月使用量接口 client_params_format里的Json
 * 
 */
public class ClientParamsJson extends BaseBean {

	private static final long serialVersionUID = 8922016930448950931L;

	@Expose
	public String tag = "";
	@Expose
	public String txt = "";
	@Expose
	public String bigCategoryName = "";
	@Expose
	public String smallCategoryName = "";

}
