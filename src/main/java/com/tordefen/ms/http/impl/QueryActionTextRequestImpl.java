/*
 * Requests the body text of one activity, identified by cid, straight from the server with no
 * caching, and parses the XML reply into a ContentResponse. The reply describes a single content,
 * so text, sections and other fields go into rb.contentBean, not into a list.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryActionTextRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询活动正文请求
 * 
 */
public class QueryActionTextRequestImpl extends BaseRequest implements
		QueryActionTextRequestInterface {

	private static final String TAG_P = "p";

	private static final String TAG_SEC = "sec";

	private static final String TAG_TEXT = "text";

	private static final String TAG_ST = "st";

	/**
	 * 查询活动正文
	 * 
	 * @param brand
	 * @param cid
	 * @param userId
	 */
	@Override
	public ContentResponse queryActionText(String brand, String cid,
			String userId) {
		ContentResponse rb = null;
		ContentSecBean csb = null;
		// The action name comes first, followed by alternating parameter names and values; cid
		// selects the activity.
		String[] params = new String[] { "customerService.action",
				"option",
				"queryContent",
				"column",
				"actinfo",
				"tokenid", userId,
				"qbrand", brand,
				"cid", cid };
		HttpUtil hu = new HttpUtil();
		// A null result skips parsing, so the method returns null.
		String result = hu.doGetHttpString(parseUrl(params));
		if (result != null) {
			StringReader read = new StringReader(result);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(read);
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						rb = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						rb.resultInfoBean = ResultInfoBean.getResultIno(parser,
								rb.resultInfoBean, tagName);
						// If reading the text fails, the break leaves the switch, skipping the
						// getContent call below for this tag.
						if (TAG_TEXT.equals(tagName)) {
							try {
								rb.contentBean.text = parser.nextText();
							} catch (Exception e) {
								break;
							}
						} else if (TAG_SEC.equals(tagName)) {
							csb = new ContentSecBean();
						} else if (TAG_ST.equals(tagName)) {
							csb.st = parser.nextText();
						} else if (TAG_P.equals(tagName)) {
							if (csb.plist == null) {
								csb.plist = new ArrayList<String>();
							}
							csb.plist.add(parser.nextText());
						}
						// Unlike the list parsers, every start tag, including text, sec, st and p,
						// is also handed to ContentBean.getContent, whose return value replaces
						// rb.contentBean.
						rb.contentBean = ContentBean.getContent(parser,
								rb.contentBean, tagName);
						break;
					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						// Each finished section is added to the single content once its closing
						// tag is read.
						if (TAG_SEC.equals(tagName)) {
							rb.contentBean.contentSecBeanList.add(csb);
						}
						break;
					case XmlPullParser.TEXT:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return rb;
	}
}
