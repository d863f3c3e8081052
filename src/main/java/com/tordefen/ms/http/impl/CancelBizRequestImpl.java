/*
 * Cancels a business through cancelbiz.action using a reason, an operation type, cid and bizcode,
 * and parses the XML reply into a CommonResultResponse. Success means status 0. On success, five
 * cache entries that list or describe businesses are deleted, and an opt.cancle broadcast is sent
 * through the application instance. Unlike the sibling requests, the parse has no early return, so
 * the success check runs after both normal and failed parses.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.CancelBizRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class CancelBizRequestImpl extends BaseRequest implements CancelBizRequestInterface {

	/**
	 * Only cacheDao is set here, because deleteCache needs it; sp stays null.
	 */
	public CancelBizRequestImpl(Context context){
		cacheDao=new CacheDao(context);
	}
	@Override
	public CommonResultResponse cancelBiz(String tokenid, String reasoncode, String reason, String optype,
			String cid, String bizcode) {
		String[] params = { "cancelbiz.action","tokenid",tokenid,"reasoncode",reasoncode,"reason",reason,"optype",optype,"cid",cid,"bizcode",bizcode};

		CommonResultResponse response = null;

		HttpUtil hu = new HttpUtil();
		String xmlResult = hu.doGetHttpString(parseUrl(params));
		if (null != xmlResult) {

			StringReader stringReader = new StringReader(xmlResult);
			XmlPullParser pullParser = Xml.newPullParser();
			try {
				pullParser.setInput(stringReader);
				int eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						response = new CommonResultResponse();
						break;
					case XmlPullParser.START_TAG:
						String tagName = pullParser.getName();

						response.resultInfoBean = ResultInfoBean.getResultIno(
								pullParser, response.resultInfoBean, tagName);

						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} catch (final Exception e) {
				if (LogUtil.isDebugEnabled())
					LogUtil.LogE(getClass(), e.getMessage());
			}
		}
		// The null checks cover a missing reply and a reply with no result fields before status is
		// read.
		if(null!=response&&null!=response.resultInfoBean&&response.resultInfoBean.status==0){
			deleteCache("mobileService/ilife/");//首页拆包
			deleteCache("bizDetailsRequest");//业务详情
			deleteCache("reccombiz.action/queryRecCombiz/");//业务推荐
			deleteCache("cantriabledbiz.action/business_to_experience/");//业务可体验列表
			deleteCache("triabledbiz.action/experienced_business/");//业务已体验列表
			// Sent only on success, and only after all five deletions have been requested.
			BMCCService2xApplication.instance.sendBroadcast("opt.cancle", "object.service", null, "key.cid.object");
		}
		return response;
	}
}
