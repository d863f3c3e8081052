/*
 * Fetches one page of messages for a category from the customerService action (option
 * queryContent) and turns the XML reply into a ContentResponse. The method builds the query and
 * reads the body as a string through HttpUtil. It then walks the body with a pull parser, keeping
 * the content and sec beans currently open in two locals. Start tags create or fill those beans,
 * and the matching end tags attach them to their parent list. ResultInfoBean.getResultIno sees
 * every start tag, so result info can come from anywhere in the reply.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QuerySmsListByCategoryRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 根据类型查询信息列表
 */
public class QuerySmsListByCategoryRequestImpl extends BaseRequest implements QuerySmsListByCategoryRequestInterface
{
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse querySmsListByCategory(String userId, String category, int sid, int psize)
	{
		// The action name comes first, then name/value pairs; sid and psize are sent as decimal
		// text, so sid 0 and psize 10 become "0" and "10".
		String[] params = new String[] { "customerService.action", "option", "queryContent", "column", "sms", "tokenid", userId, "category", category, "sid", String.valueOf(sid),
				"psize", String.valueOf(psize) };

		ContentResponse response = null;
		HttpUtil hu = new HttpUtil();
		String xml = hu.doGetHttpString(this.parseUrl(params));
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;
		// With no body the method returns null, so a caller must test for null before reading the
		// response.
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
							// The response is created only when START_DOCUMENT is seen, so a
							// failure in setInput leaves null to be returned.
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
								// nextText reads the element's text and leaves the parser on its
								// end tag, so the END_TAG branch never sees text, st or p; the
								// text goes to the bean opened by the most recent content tag.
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
								// plist is created on the first p of a section, so a section with
								// no p keeps a null list.
								if (null == contentSecBean.plist)
								{
									contentSecBean.plist = new ArrayList<String>();
								}
								contentSecBean.plist.add(parser.nextText());
							}
							else if (null != contentBean)
							{
								// Other tags reach getContent only after a content element has
								// opened; the bean it returns replaces the current one.
								contentBean = ContentBean.getContent(parser, contentBean, startTag);
							}
							break;
						case XmlPullParser.END_TAG:
							String endTag = parser.getName();
							if (TAG_SEC.equals(endTag))
							{
								// Trace: <content><sec><st>A</st><p>x</p><p>y</p></sec></content>
								// gives one ContentBean with one section whose st is A and plist
								// is [x, y]; the bean is added to contentBeanList at </content>.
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
				// A parse error ends the loop, and the response built so far, possibly partial, is
				// still returned; the message is logged only when LogUtil reports debug enabled.
				if (LogUtil.isDebugEnabled())
				{
					LogUtil.LogE(this.getClass(), e.getMessage());
				}
			}
		}

		return response;
	}
}
