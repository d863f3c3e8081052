/*
 * Sends tokenid, mdn and camsn to campaign.action as a GET and pull-parses the XML reply into a
 * plain BaseResponse, reading only its result info. Returns null when there is no reply body, and
 * the partly filled response when parsing throws.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.CampaignRequestInterface;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class CampaignRequest extends BaseRequest implements CampaignRequestInterface {

	@Override
	public BaseResponse campaign(String tokenid, String mdn, String camsn) {
		String[] params = { "campaign.action","tokenid",tokenid,"tokenid",tokenid,"mdn",mdn,"camsn",camsn};

		BaseResponse response = null;

		HttpUtil hu = new HttpUtil();
		// parseUrl puts the shared server base in front of the action; the null check below covers
		// a missing body.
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
						response = new BaseResponse();
						break;
					case XmlPullParser.START_TAG:
						String tagName = pullParser.getName();

						// The field is reassigned on every tag with the bean that getResultIno
						// returns, so the response always holds its latest result.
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
