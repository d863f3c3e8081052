/*
 * Posts an event-report body to a report endpoint over HTTP and returns the raw reply string
 * unchanged, logging it under the tag TAG.
 */
package com.tordefen.ms.http.impl;

import android.util.Log;

import com.tordefen.ms.http.ActionReportInterface;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.HttpUtil;

public class ActionReportIml implements ActionReportInterface {
	/**
	 * When the system property ms.server.url is unset, a fixed address is used; otherwise it is
	 * the shared server base plus actionreport.action. The value is resolved once, when the class
	 * loads.
	 */
	public static final String urlString=System.getProperty("ms.server.url") == null ? "http://www.report.example:8090/mscp/business/actionreport.action" : Commons.BMCCSERVICE_SERVER_URL + "actionreport.action";
	@Override
	public String actionReport(String postData) {
		HttpUtil hu=new HttpUtil();
		String xmlResult = hu.doPostHttpString(urlString,postData);
		Log.d("TAG","事件上报返回："+xmlResult);
		return xmlResult;
	}

}
