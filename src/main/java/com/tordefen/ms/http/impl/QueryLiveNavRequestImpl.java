/*
 * Fetches the livenav column and parses the XML reply into a ContentResponse holding a list of
 * ContentBean objects. queryLiveNav sends the id as tokenid, reads the reply string and walks it
 * with an XmlPullParser. Start tags build the current bean and the current section. End tags
 * attach a finished section to its bean and a finished bean to the response. The result info is
 * updated from every start tag through ResultInfoBean.getResultIno.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryLiveNavRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryLiveNavRequestImpl extends BaseRequest implements
		QueryLiveNavRequestInterface {

	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryLiveNav(String user_id) {
		// After the action name the entries alternate names and values: option, column, then
		// tokenid carrying user_id.
		String[] param = new String[] { "customerService.action", "option",
				"queryContent", "column", "livenav", "tokenid", user_id };
		ContentResponse contentResponse = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;
		HttpUtil httpUtil = new HttpUtil();
		String httpString = httpUtil.doGetHttpString(parseUrl(param));
		// Only a non-null reply is parsed, and otherwise the method returns null.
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
						if (TAG_CONTENT.equals(startName)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(startName)) {
							try {
								// A failure here is swallowed so that parsing continues with the
								// next event instead of ending the whole loop.
								contentBean.text = parser.nextText();
							} catch (Exception e) {
								// StartTag严格匹配性
							}
						} else if (TAG_SEC.equals(startName)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startName)) {
							// nextText moves the parser onto this element's end tag, so the
							// END_TAG case below is never reached for st, p or text.
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(startName)) {
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						} else if (contentBean != null) {
							// Any other tag goes to ContentBean.getContent once contentBean is
							// set, and that bean stays set after its content element closes.
							contentBean = ContentBean.getContent(parser,
									contentBean, startName);
						}
						break;
					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						if (TAG_SEC.equals(endName)) {
							// Each section joins the bean that was open when its sec end tag
							// arrives.
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(endName)) {
							contentResponse.contentBeanList.add(contentBean);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				// Errors end parsing early, and the response parsed so far is returned unchanged.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}

}
