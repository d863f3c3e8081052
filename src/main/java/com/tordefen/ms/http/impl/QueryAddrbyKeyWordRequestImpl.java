/*
 * Searches business offices by keyword in a given column, sending the request directly with no
 * cache, and parses the XML reply into a ContentResponse. Each content element becomes a
 * ContentBean, its sec elements become ContentSecBean sections holding a st value and a list of p
 * texts, and each is attached when its closing tag is read.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryAddrbyKeyWordRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 关键字查询业务办理处
 * 
 */
public class QueryAddrbyKeyWordRequestImpl extends BaseRequest implements
		QueryAddrbyKeyWordRequestInterface {

	private static final String TAG_CONTENT = "content";

	private static final String TAG_P = "p";

	private static final String TAG_SEC = "sec";

	private static final String TAG_TEXT = "text";

	private static final String TAG_ST = "st";

	/**
	 * Returns null if the request yields no text, otherwise the response built from the parsed
	 * XML.
	 */
	@Override
	public ContentResponse queryAddrbyKeyWord(String coloum, String tokenid,
			String KeyWord) {
		ContentResponse rb = null;
		ContentBean cb = null;
		ContentSecBean csb = null;
		// The action name comes first, followed by alternating parameter names and values; the
		// keyword is passed to parseUrl as given.
		String[] params = new String[] { "customerService.action",
				"option",
				"queryContent",
				"column", coloum,
				"keyWord", KeyWord,
				"tokenid", tokenid, };
		HttpUtil hu = new HttpUtil();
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
						// The response object is created on the document start, so every later
						// event can add to it.
						rb = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						rb.resultInfoBean = ResultInfoBean.getResultIno(parser,
								rb.resultInfoBean, tagName);
						if (TAG_CONTENT.equals(tagName)) {
							cb = new ContentBean();
						} else if (TAG_TEXT.equals(tagName)) {
							try {
								cb.text = parser.nextText();
							} catch (Exception e) {
								// The break leaves only the switch, so the loop continues with the
								// next event.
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
							// The p texts of a section are kept in document order, and the list is
							// created on the first one.
							csb.plist.add(parser.nextText());
						} else {
							if (cb != null) {
								// Tags not named above enrich the current content through
								// ContentBean.getContent once a content element has been seen.
								cb = ContentBean.getContent(parser, cb,
										tagName);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						if (TAG_SEC.equals(tagName)) {
							// A section joins its content, and a content joins the response, only
							// when the closing tag arrives.
							cb.contentSecBeanList.add(csb);
						} else if (TAG_CONTENT.equals(tagName)) {
							rb.contentBeanList.add(cb);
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
				// A parse error ends the loop; the partial response is still returned and the
				// error is logged only in debug mode.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return rb;
	}

}
