/*
 * Fetches the merchant_category column with the queryContentType option and parses the XML reply
 * into a ContentResponse. Unlike the list queries it builds no ContentBean list. It fills the
 * single contentResponse.contentBean: text goes into that bean, and each sec element becomes a
 * ContentSecBean appended to its contentSecBeanList at the closing tag. ContentBean.getContent is
 * given every start tag.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryMerchantCategoryRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryMerchantCategoryRequestImpl extends BaseRequest implements
		QueryMerchantCategoryRequestInterface {

	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryMerchantCategory(String token_id) {
		// After the action name the entries alternate names and values, and this call alone uses
		// option queryContentType.
		String[] param = new String[] { "customerService.action", "option",
				"queryContentType", "column", "merchant_category", "tokenid",
				token_id };
		ContentResponse contentResponse = null;
		ContentSecBean contentSecBean = null;
		HttpUtil httpUtil = new HttpUtil();
		String httpString = httpUtil.doGetHttpString(parseUrl(param));
		// A null reply returns null without parsing.
		if (httpString != null) {
			StringReader sr = new StringReader(httpString);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(sr);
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
						if (TAG_TEXT.equals(startName)) {
							try {
								// text is written straight into contentResponse.contentBean, so
								// that bean has to exist as soon as START_DOCUMENT creates the
								// response.
								contentResponse.contentBean.text = parser
										.nextText();
							} catch (Exception e) {
								// StartTag严格匹配性
							}
						} else if (TAG_SEC.equals(startName)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startName)) {
							// nextText leaves the parser on this element's end tag, so the END_TAG
							// case never handles st, p or text.
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(startName)) {
							// plist is created on the first p of a section and then collects the p
							// values in order.
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						}
						// This runs after the dispatch for every start tag, including text, sec,
						// st and p, and its return value replaces contentResponse.contentBean.
						contentResponse.contentBean = ContentBean.getContent(
								parser, contentResponse.contentBean, startName);
						break;
					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						if (TAG_SEC.equals(endName)) {
							// A section is stored only when its end tag arrives, after its
							// children are read.
							contentResponse.contentBean.contentSecBeanList
									.add(contentSecBean);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				// Any exception ends parsing, and the partly filled response is still returned.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}
}
