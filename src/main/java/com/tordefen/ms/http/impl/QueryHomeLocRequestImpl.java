/*
 * Looks up the home location of a phone number and parses the XML reply into a HomeLocResponse.
 * The text of a p element sets homeLocBean.province, and the text of a c element sets
 * homeLocBean.city.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryHomeLocRequestInterface;
import com.tordefen.ms.http.response.HomeLocResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryHomeLocRequestImpl extends BaseRequest implements
		QueryHomeLocRequestInterface {
	private static final String TAG_P = "p";
	private static final String TAG_C = "c";

	@Override
	public HomeLocResponse queryHomeLoc(String userId, String phoneNo) {
		// userId is sent under the name tokenid, and phoneNo under phone_no.
		String[] params = { "customerService.action", "option", "queryHomeLoc",
				"tokenid", userId, "phone_no", phoneNo };

		HomeLocResponse homeLocResponse = null;

		HttpUtil hu = new HttpUtil();
		String result = hu.doGetHttpString(parseUrl(params));
		if (result != null) {
			StringReader stringReader = new StringReader(result);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(stringReader);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						homeLocResponse = new HomeLocResponse();
						break;

					case XmlPullParser.START_TAG:
						String startName = parser.getName();
						// Result status is read from every start tag before the p and c checks.
						homeLocResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										homeLocResponse.resultInfoBean,
										startName);

						// These fields are overwritten, so if p or c appears more than once, the
						// last value wins.
						if (TAG_P.equals(startName)) {
							homeLocResponse.homeLocBean.province = parser
									.nextText();
						} else if (TAG_C.equals(startName)) {
							homeLocResponse.homeLocBean.city = parser
									.nextText();
						}
						break;

					// No end tag carries data here, and nextText has already stepped past the end
					// tags of p and c.
					case XmlPullParser.END_TAG:

						break;
					}

					eventType = parser.next();
				}
			} catch (Exception e) {
				// A parse error ends the loop, and the response keeps whatever fields were set
				// before it.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(this.getClass(), e.getMessage());
				}
			}
		}

		return homeLocResponse;
	}

}
