/*
 * Sends a password-change request over HTTP GET and turns the XML reply into a
 * SubscribeServiceResponse. The response object is created on the document start event. After
 * that, each start tag either fills a field of its msifdataBean or is passed on to
 * ResultInfoBean.getResultIno. Null comes back only when the HTTP call yields null. A parse error
 * ends the loop and returns whatever was filled so far.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.ChangePasswordRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ChangePasswordRequestImpl extends BaseRequest implements ChangePasswordRequestInterface{
	private static final String TAG_STATUS = "status";
	private static final String TAG_DESC = "desc";
	private static final String TAG_URL = "url";
	private static final String TAG_HAS_NEW = "hasNew";
	private static final String TAG_MSIFDATA = "msifdata";
	/**
	 * Set once a msifdata tag is seen and never cleared, so it stays true for every later call on
	 * the same instance. Only the status tag depends on it; desc, url and hasNew are read wherever
	 * they appear.
	 */
	private boolean isChildEvenet = false;
	@Override
	public SubscribeServiceResponse changePassword(String tokenid,
			String oldmspin, String newmspin, String useChgMspin) {


		// The array holds the action name first, then name and value pairs in alternation.
		String[] params = new String[] {"customerService.action", "option",
				"useChgMspin", "tokenid", tokenid,"oldmspin",oldmspin,"newmspin",newmspin};
		
		SubscribeServiceResponse subscribeServiceResponse = null;
		HttpUtil hu = new HttpUtil();

		String response = hu.doGetHttpString(parseUrl(params));
		
		if (response != null) {
			StringReader reader = new StringReader(response);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(reader);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						subscribeServiceResponse = new SubscribeServiceResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTagName = parser.getName();
						if(TAG_MSIFDATA.equals(startTagName)){
							isChildEvenet = true;
						}
						if (isChildEvenet && TAG_STATUS.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.status = parser.nextText();
						}else if (TAG_DESC.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.desc = parser.nextText();
						}else if (TAG_URL.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.url = parser.nextText();
						}else if (TAG_HAS_NEW.equals(startTagName)) {
							// A non-numeric hasNew throws NumberFormatException, which the outer
							// catch absorbs, so parsing stops with only the fields read up to that
							// point.
							subscribeServiceResponse.msifdataBean.hasNew = Integer.parseInt(parser.nextText());
						}
						subscribeServiceResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, subscribeServiceResponse.resultInfoBean, startTagName);
						break;
					case XmlPullParser.END_TAG:

						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return subscribeServiceResponse;
	}
	
}
