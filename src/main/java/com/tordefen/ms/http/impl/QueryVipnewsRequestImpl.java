/*
 * Fetches one page of the vipnews column over HTTP and parses the XML reply into a ContentResponse
 * that holds a list of ContentBean objects. Each content element opens a new ContentBean, and each
 * sec element inside it opens a ContentSecBean that collects its st title and p items. A section
 * is attached to the open content bean at </sec>, and the content bean is appended to
 * response.contentBeanList at </content>.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryVipnewsRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryVipnewsRequestImpl extends BaseRequest implements
		QueryVipnewsRequestInterface {

	/**
	 * ContentSecBean的标识，通常为：sec
	 */
	private static final String TAG_SEC = "sec";

	/**
	 * ContentSecBean的分组名,即st节点
	 */
	private static final String TAG_ST = "st";

	/**
	 * ContentSecBean的组内子项,即p节点
	 */
	private static final String TAG_P = "p";

	/**
	 * ContentBean的标识，通常为：content
	 */
	private static final String TAG_CONTENT = "content";

	/**
	 * ContentBean的文本,即text节点
	 */
	private static final String TAG_TEXT = "text";

	@Override
	public ContentResponse queryVipnews(String userId, int sid, int psize) {
		// Layout is the action name, then name/value pairs; sid and psize are sent as decimal
		// strings, so sid 20 and psize 10 become "20" and "10".
		String params[] = new String[11];
		params[0] = "customerService.action";
		params[1] = "option";
		params[2] = "queryContent";
		params[3] = "column";
		params[4] = "vipnews";
		params[5] = "tokenid";
		params[6] = userId;
		params[7] = "sid";
		params[8] = String.valueOf(sid);
		params[9] = "psize";
		params[10] = String.valueOf(psize);

		ContentResponse response = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;

		HttpUtil hu = new HttpUtil();
		// A null reply means no parsing, and null is returned.
		String result = hu.doGetHttpString(parseUrl(params));
		if (result != null) {
			StringReader sr = new StringReader(result);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(sr);
				int eventCode = parser.getEventType();
				while (eventCode != XmlPullParser.END_DOCUMENT) {
					switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:
						response = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String nameStart = parser.getName();
						response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, nameStart);
						// A new content element replaces the local contentBean; the previous one
						// was already added to the list at its end tag.
						if (TAG_CONTENT.equals(nameStart)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(nameStart)) {
							try {
								// nextText moves the parser to the closing tag, so the END_TAG
								// case does not see text, st or p; a text read failure is ignored.
								contentBean.text = parser.nextText();
							} catch (Exception e) {
								// text节点读取失败时忽略
							}
						} else if (TAG_SEC.equals(nameStart)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(nameStart)) {
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(nameStart)) {
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						} else if (contentBean != null) {
							// Tags other than the five named ones go to ContentBean.getContent,
							// but only after a content element has opened.
							contentBean = ContentBean.getContent(parser, contentBean, nameStart);
						}
						break;
					case XmlPullParser.END_TAG:

						String nameEnd = parser.getName();
						if (TAG_SEC.equals(nameEnd)) {
							// A section is attached to whichever content bean is open when </sec>
							// arrives.
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(nameEnd)) {
							// List order follows the order of the </content> tags in the reply.
							response.contentBeanList.add(contentBean);
						}

						break;
					default:
						break;
					}
					eventCode = parser.next();
				}
			} catch (Exception e) {
				// Any other exception ends parsing; whatever was built so far is returned.
				if (LogUtil.isDebugEnabled())
					LogUtil.LogE(getClass(), e.getMessage());
			}
		}
		return response;
	}

}
