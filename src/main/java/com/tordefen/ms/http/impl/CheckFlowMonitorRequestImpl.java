/*
 * Asks the server over HTTP GET to check flow monitoring for a token and returns a
 * CommonResultResponse. The reply XML yields nothing beyond result info. The response is created
 * on the document start event, and each start tag is passed to ResultInfoBean.getResultIno, whose
 * return value replaces resultInfoBean.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.CheckFlowMonitorRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class CheckFlowMonitorRequestImpl extends BaseRequest implements CheckFlowMonitorRequestInterface {

	@Override
	public CommonResultResponse checkFlowMonitor(String tokenid) {

		String[] params = new String[] { "customerService.action", "option",
				"CheckFlowMonitor", "tokenid", tokenid};
		CommonResultResponse commonResultResponse = null;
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
						commonResultResponse = new CommonResultResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTagName = parser.getName();
						commonResultResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										commonResultResponse.resultInfoBean,
										startTagName);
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
		// Null when the HTTP call returned null. After a parse error, this is the object as far as
		// it got, with the error logged only in debug mode.
		return commonResultResponse;
	}

}
