/*
 * Fetches the im column and turns the XML reply into a ContentResponse in one pass over an
 * XmlPullParser. queryIm builds a parameter array and passes it through parseUrl to
 * HttpUtil.doGetHttpString. It then walks the reply string event by event. Each content element
 * becomes a ContentBean in contentResponse.contentBeanList, and each sec element inside it becomes
 * a ContentSecBean in that bean's contentSecBeanList. The two local bean variables always hold the
 * most recently opened content and sec.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryImRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryImRequestImpl extends BaseRequest implements QueryImRequestInterface {

	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryIm(String user_id) {
		// The array is an action name followed by alternating names and values, so the caller's id
		// is sent as tokenid.
		String[] param = new String[] { "customerService.action", "option",
				"queryContent", "column", "im", "tokenid", user_id };
		ContentResponse contentResponse = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;
		HttpUtil httpUtil = new HttpUtil();
		String httpString = httpUtil.doGetHttpString(parseUrl(param));
		// With no reply string nothing is parsed and null is returned.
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
						// This runs on every start tag before the dispatch below, and its return
						// value replaces the response's current ResultInfoBean.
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
							// nextText leaves the parser on the element's end tag, so the next()
							// at the loop's foot moves past it and the END_TAG branch never sees
							// st, p or text.
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(startName)) {
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						} else if (contentBean != null) {
							contentBean = ContentBean.getContent(parser,
									contentBean, startName);
						}
						break;
					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						if (TAG_SEC.equals(endName)) {
							// A section is attached at its end tag, after its st and p children
							// have been read.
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
