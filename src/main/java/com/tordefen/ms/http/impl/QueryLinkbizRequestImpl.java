/*
 * Fetches related content for a caller-chosen column and brand, and parses the XML reply into a
 * ContentResponse. queryLinkbiz sends tokenid, column, qbrand and a fixed tag of related through
 * parseUrl and HttpUtil.doGetHttpString. It then reads the reply with an XmlPullParser. A content
 * element opens a ContentBean and a sec element opens a ContentSecBean. The section is added to
 * the open bean at </sec>, and the bean is added to contentResponse.contentBeanList at </content>,
 * so sections must sit inside a content element.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryLinkbizRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 关联商家内容实现类
 * 
 * 
 */
public class QueryLinkbizRequestImpl extends BaseRequest implements
		QueryLinkbizRequestInterface {

	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryLinkbiz(String token_id, String column,
			String qbrand) {
		// After the action name the entries run in name/value pairs; column and qbrand are passed
		// through exactly as the caller gives them.
		String[] param = new String[] { "customerService.action", "option",
				"queryContent", "tokenid", token_id, "column", column, "qbrand",
				qbrand, "tag", "related" };
		ContentResponse contentResponse = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;
		HttpUtil httpUtil = new HttpUtil();
		String httpString = httpUtil.doGetHttpString(parseUrl(param));
		// A null reply skips parsing, so the method returns null.
		if (httpString != null) {
			StringReader sr = new StringReader(httpString);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// getEventType reports START_DOCUMENT first, so the response exists before
						// any start tag is handled.
						contentResponse = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String startName = parser.getName();
						// The result info is refreshed from every start tag, whatever branch
						// follows.
						contentResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										contentResponse.resultInfoBean,
										startName);
						if (TAG_CONTENT.equals(startName)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(startName)) {
							try {
								contentBean.text = parser.nextText();
							} catch (Exception e) {
								// StartTag严格匹配性
							}
						} else if (TAG_SEC.equals(startName)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startName)) {
							// nextText consumes the element through its end tag, so no END_TAG
							// event for st, p or text reaches the switch.
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(startName)) {
							// plist is created lazily on the first p of a section and keeps p
							// values in document order.
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						} else if (contentBean != null) {
							// Tags not named above are handed to ContentBean.getContent once a
							// content tag has been seen.
							contentBean = ContentBean.getContent(parser,
									contentBean, startName);
						}
						break;
					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						if (TAG_SEC.equals(endName)) {
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(endName)) {
							contentResponse.contentBeanList.add(contentBean);
						}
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
		return contentResponse;
	}

}
