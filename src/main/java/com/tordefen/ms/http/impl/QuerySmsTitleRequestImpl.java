/*
 * Requests the message title list for a category (customerService action, option
 * queryContentTitle) and parses the XML reply into a ContentResponse. The body comes back as a
 * string from HttpUtil and is read with a pull parser. Two locals track the open content and sec
 * beans: start tags build them, and end tags link a finished section to its content and a finished
 * content to the response list. Every start tag also goes through ResultInfoBean.getResultIno,
 * whose return replaces the stored result info.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QuerySmsTitleRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询信息标题列表
 */
public class QuerySmsTitleRequestImpl extends BaseRequest implements QuerySmsTitleRequestInterface
{
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse querySmsTitle(String userId, String category, int sid, int psize)
	{
		// The parameters and paging values match the category list query; only the option differs,
		// so sid 5 and psize 20 go out as "5" and "20".
		String[] params = new String[] { "customerService.action", "option", "queryContentTitle", "column", "sms", "tokenid", userId, "category", category, "sid", String.valueOf(sid),
				"psize", String.valueOf(psize) };

		ContentResponse response = null;
		HttpUtil hu = new HttpUtil();
		String xml = hu.doGetHttpString(this.parseUrl(params));
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;
		// A null body skips parsing and returns null.
		if (xml != null)
		{
			StringReader reader = new StringReader(xml);
			// 创建pull解析器
			XmlPullParser parser = Xml.newPullParser();
			try
			{
				parser.setInput(reader);
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT)
				{
					switch (event)
					{
						case XmlPullParser.START_DOCUMENT:
							// Nothing is allocated before START_DOCUMENT, so an exception from
							// setInput returns null.
							response = new ContentResponse();
							break;
						case XmlPullParser.START_TAG:
							String startTag = parser.getName();

							response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, startTag);

							if (TAG_CONTENT.equals(startTag))
							{
								contentBean = new ContentBean();
							}
							else if (TAG_TEXT.equals(startTag))
							{
								// After nextText the parser rests on this element's end tag, so
								// the END_TAG case does not fire for text, st or p.
								contentBean.text = parser.nextText();
							}
							else if (TAG_SEC.equals(startTag))
							{
								contentSecBean = new ContentSecBean();
							}
							else if (TAG_ST.equals(startTag))
							{
								contentSecBean.st = parser.nextText();
							}
							else if (TAG_P.equals(startTag))
							{
								// The list of p values is made lazily, so it stays null for a
								// section that has no p.
								if (null == contentSecBean.plist)
								{
									contentSecBean.plist = new ArrayList<String>();
								}
								contentSecBean.plist.add(parser.nextText());
							}
							else if (null != contentBean)
							{
								// Unmatched tags are handed to getContent only while a content
								// bean is open, and its return becomes the current bean.
								contentBean = ContentBean.getContent(parser, contentBean, startTag);
							}
							break;
						case XmlPullParser.END_TAG:
							String endTag = parser.getName();
							if (TAG_SEC.equals(endTag))
							{
								// The section is added to the content opened most recently, in
								// document order; two sections within one content yield a list of
								// two.
								contentBean.contentSecBeanList.add(contentSecBean);
							}
							else if (TAG_CONTENT.equals(endTag))
							{
								response.contentBeanList.add(contentBean);
							}

							break;
					}
					event = parser.next();
				}
			} catch (Exception e)
			{
				// On any exception the partly filled response is returned; the message is logged
				// only when LogUtil reports debug enabled.
				if (LogUtil.isDebugEnabled())
				{
					LogUtil.LogE(this.getClass(), e.getMessage());
				}
			}
		}

		return response;
	}
}
