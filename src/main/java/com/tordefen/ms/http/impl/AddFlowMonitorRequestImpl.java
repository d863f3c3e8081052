/*
 * Sends the AddFlowMonitor option to customerService.action as a GET built by parseUrl, then
 * pull-parses the XML reply into a CommonResultResponse whose result info ResultInfoBean fills tag
 * by tag. A null reply yields null. A parse error is logged when debug logging is on, and the
 * partly filled response is still returned.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.AddFlowMonitorRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class AddFlowMonitorRequestImpl extends BaseRequest implements AddFlowMonitorRequestInterface {

	@Override
	public CommonResultResponse addFlowMonitor(String tokenid) {
		// Alternating key/value pairs follow the action path; if StringUtil.isNull rejects
		// tokenid, parseUrl leaves that pair out of the query.
		String[] params = { "customerService.action","option","AddFlowMonitor","tokenid",tokenid};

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
						// START_DOCUMENT is the parser's first event, so the response exists
						// before any START_TAG case dereferences it.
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
				return response;
			} catch (final Exception e) {
				if (LogUtil.isDebugEnabled())
					LogUtil.LogE(getClass(), e.getMessage());
			}
		}
		return response;
	}
}
