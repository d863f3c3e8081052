/*
 * Sends a survey submission to the server as an HTTP GET and turns the XML reply into a
 * MoreInvestigateResultResponse. canalSurvey builds a parameter array, has the inherited parseUrl
 * produce the request URL, fetches the body with HttpUtil and walks it with a pull parser, letting
 * ResultInfoBean.getResultIno read result fields from each start tag.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.MoreInvestigateRequestInterface;
import com.tordefen.ms.http.response.MoreInvestigateResultResponse;
import com.tordefen.ms.util.DataUtil;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
* 更多-调查
*/
public class MoreInvestigateRequestImpl extends BaseRequest implements
		MoreInvestigateRequestInterface {

	@Override
	public MoreInvestigateResultResponse canalSurvey(String Tel,String content,
			String tokenId, String curver) {
		// The version value is "client_" followed by the string DataUtil.getSystemTime returns for
		// the pattern yyyyMMdd.
		String version = "client_"+DataUtil.getSystemTime("yyyyMMdd");
		// The first entry names the action; the rest alternate key and value, so the mdn key
		// carries Tel and the tokenid key carries tokenId.
		String[] params = { "customerService.action", "Option", "CanaSurvey",
				"mdn", Tel, "content", content,"tokenid", tokenId, "version", version, "curver", curver };
		MoreInvestigateResultResponse moreInvestigateResultResponse = null;
		HttpUtil hu = new HttpUtil();
		String response = hu.doGetHttpString(parseUrl(params));
		// A null body skips parsing, and the method returns null.
		if (response != null) {
			StringReader sr = new StringReader(response);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// After setInput the first event is START_DOCUMENT, so the response object
						// exists before any start tag uses it.
						moreInvestigateResultResponse = new MoreInvestigateResultResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTag = parser.getName();
						moreInvestigateResultResponse.resultInfoBean  = ResultInfoBean.getResultIno(parser, moreInvestigateResultResponse.resultInfoBean  , startTag);
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				// Parse errors end the loop without rethrowing; the partly filled response is
				// still returned, and the message is logged only when debug logging is on.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return moreInvestigateResultResponse;
	}
}
