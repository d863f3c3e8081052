/*
 * Requests the service content list for a category and parses the XML reply into a
 * ContentResponse. Each content element becomes a ContentBean whose text comes from a text child
 * and whose sections come from sec elements. Inside a section, st sets csb.st and each p adds one
 * string to plist. Other tags seen once a content element has started go to
 * ContentBean.getContent. Beans are attached on end tags: a closed sec goes into the current
 * ContentBean, and a closed content goes into the response.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryFormatServiceListRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryFormatServiceListRequestImpl extends BaseRequest implements
		QueryFormatServiceListRequestInterface {
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryFormatServiceList(String tokenid,
			String category) {
		// Only tokenid and category vary; column, fmtText, sid and psize are sent with the same
		// values on every call.
		String[] params = { "customerService.action", "option", "queryContent",
				"column", "bizinfo", "tokenid", tokenid, "category", category,
				"fmtText", "0", "sid", "0", "psize", "50" };

		ContentResponse contentResponse = null;
		ContentBean cb = null;
		ContentSecBean csb = null;

		HttpUtil hu = new HttpUtil();
		String result = hu.doGetHttpString(parseUrl(params));
		// A null body returns null without parsing.
		if (result != null) {
			StringReader stringReader = new StringReader(result);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(stringReader);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						contentResponse = new ContentResponse();
						break;

					case XmlPullParser.START_TAG:
						String startName = parser.getName();
						contentResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										contentResponse.resultInfoBean,
										startName);

						// Every branch ends in break, so this case never falls through into
						// END_TAG.
						if (TAG_CONTENT.equals(startName)) {
							cb = new ContentBean();
							break;
						} else if (TAG_TEXT.equals(startName)) {
							// If nextText fails, the text is skipped and the parser advances
							// at the bottom of the loop.
							try {
								cb.text = parser.nextText();
							} catch (Exception e) {
								// leave the switch so the parser advances to the next event
								break;
							}
							break;
						} else if (TAG_SEC.equals(startName)) {
							csb = new ContentSecBean();
							break;
						} else if (TAG_ST.equals(startName)) {
							csb.st = parser.nextText();
							break;
						} else if (TAG_P.equals(startName)) {
							// plist is created on the first p of a section and then gains one
							// string per p, in document order.
							if (csb.plist == null) {
								csb.plist = new ArrayList<String>();
							}
							csb.plist.add(parser.nextText());
							break;
						} else {
							// cb stays pointed at the last bean after its end tag, so unknown tags
							// after a content element still reach ContentBean.getContent; tags
							// before the first content element do not.
							if (cb != null) {
								cb = ContentBean.getContent(parser, cb,
										startName);
							}
							break;
						}

					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						if (TAG_SEC.equals(endName)) {
							cb.contentSecBeanList.add(csb);
							break;
						} else if (TAG_CONTENT.equals(endName)) {
							contentResponse.contentBeanList.add(cb);
							break;
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				// Any error ends parsing, and the response built so far is returned.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(this.getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}
}
