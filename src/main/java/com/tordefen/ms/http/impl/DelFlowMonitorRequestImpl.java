/*
 * Sends the DelFlowMonitor option for a token over HTTP GET and reads the XML reply into a
 * CommonResultResponse. Only result info is taken from the reply. A response object is made at the
 * document start event, and every start tag goes through ResultInfoBean.getResultIno, whose return
 * value is stored back into resultInfoBean.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.DelFlowMonitorRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class DelFlowMonitorRequestImpl extends BaseRequest implements DelFlowMonitorRequestInterface {

	@Override
	public CommonResultResponse delFlowMonitor(String tokenid) {

		String[] params = new String[] { "customerService.action", "option",
				"DelFlowMonitor", "tokenid", tokenid};
		CommonResultResponse commonResultResponse = null;
		HttpUtil hu = new HttpUtil();

		String response = hu.doGetHttpString(parseUrl(params));
		// Only a null reply skips parsing. A malformed one is caught below, logged in debug mode,
		// and the partial object is returned.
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
		return commonResultResponse;
	}

}
