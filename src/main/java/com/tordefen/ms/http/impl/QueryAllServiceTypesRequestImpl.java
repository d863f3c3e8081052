/*
 * Lists every service type for a brand by sending the queryContentType option for the
 * union_bizinfo_category column and parsing the XML reply into a ContentResponse. There is no
 * cache: each call makes a request through HttpUtil. The parse loop builds a ContentBean per
 * content element and a ContentSecBean per sec element, attaching each when its end tag is read.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryAllServiceTypesRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询所有服务类型请求
 *
 */
public class QueryAllServiceTypesRequestImpl extends BaseRequest implements
		QueryAllServiceTypesRequestInterface {

	private static final String TAG_CONTENT = "content";

	private static final String TAG_P = "p";

	private static final String TAG_SEC = "sec";

	private static final String TAG_TEXT = "text";

	private static final String TAG_ST = "st";

	/**
	 * 查询所有服务类型
	 * 
	 * @param userId
	 * @param brand
	 */
	@Override
	public ContentResponse queryAllServiceTypes(String userId, String brand) {
		ContentResponse rb = null;
		ContentBean cb = null;
		ContentSecBean csb = null;
		// This uses the queryContentType option rather than queryContent, with a fixed column
		// value; userId is sent as tokenid.
		String[] params = new String[] { "customerService.action",
				"option",
				"queryContentType",
				"column",
				"union_bizinfo_category",
				"tokenid", userId,
				"qbrand", brand, };
		
		HttpUtil hu = new HttpUtil();
		// A null result means nothing is parsed and null is returned.
		String result = hu.doGetHttpString (parseUrl (params));
		if (result != null) {
			StringReader read = new StringReader (result);
			XmlPullParser parser = Xml.newPullParser ();
			try {
				parser.setInput (read);
				int event = parser.getEventType ();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						rb = new ContentResponse ();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName ();
						rb.resultInfoBean = ResultInfoBean.getResultIno (parser,
								rb.resultInfoBean, tagName);
						if (TAG_CONTENT.equals (tagName)) {
							cb = new ContentBean ();
						} else if (TAG_TEXT.equals (tagName)) {
							try {
								cb.text = parser.nextText ();
							} catch (Exception e) {
								// This break exits the switch, so reading resumes with the next
								// parser event.
								break;
							}
						} else if (TAG_SEC.equals (tagName)) {
							csb = new ContentSecBean ();
						} else if (TAG_ST.equals (tagName)) {
							csb.st = parser.nextText ();
						} else if (TAG_P.equals (tagName)) {
							if (csb.plist == null) {
								csb.plist = new ArrayList<String> ();
							}
							// Each p adds one string to the current section, in the order the tags
							// appear.
							csb.plist.add (parser.nextText ());
						} else {
							if (cb != null) {
								// Unlisted tags are read into the current content by
								// ContentBean.getContent once a content element has been opened.
								cb = ContentBean.getContent (parser, cb,
										tagName);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						tagName = parser.getName ();
						if (TAG_SEC.equals (tagName)) {
							// Closing sec adds the section to its content, and closing content
							// adds that content to the response.
							cb.contentSecBeanList.add (csb);
						} else if (TAG_CONTENT.equals (tagName)) {
							rb.contentBeanList.add (cb);
						}
						break;
					case XmlPullParser.TEXT:
						break;
					default:
						break;
					}
					event = parser.next ();
				}
			} catch (Exception e) {
				// Any parse error stops the loop and the partly built response is returned;
				// logging happens only when debug is enabled.
				if (LogUtil.isDebugEnabled ()) {
					LogUtil.LogE (getClass (), e.getMessage ());
				}
			}
		}
		return rb;
	}

}
