/*
 * Queries the trafficService action (option queryTrafPoint) for overall scores by user name and
 * licence, parsing the XML into a ContentResponse whose single contentBean collects the text and
 * sections. One local tracks the sec in progress; its end tag appends it to that bean. Every start
 * tag also passes through ResultInfoBean.getResultIno first and ContentBean.getContent last.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryTrafPointRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询机动车综合评分及驾驶人综合评分
 */
public class QueryTrafPointRequestImpl extends BaseRequest implements QueryTrafPointRequestInterface
{
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryTrafPoint(String userId, String username, String userLicense)
	{
		// The parameters are the same as the point detail query; only the option value differs.
		String[] params = new String[] { "trafficService.action", "option", "queryTrafPoint", "tokenid", userId, "userName", username, "userLicense", userLicense };

		ContentResponse response = null;
		HttpUtil hu = new HttpUtil();
		String xml = hu.doGetHttpString(this.parseUrl(params));
		ContentSecBean contentSecBean = null;
		// Without a body the method returns null.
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
							// No response exists before START_DOCUMENT, so a failure in setInput
							// yields null.
							response = new ContentResponse();
							break;
						case XmlPullParser.START_TAG:
							String startTag = parser.getName();

							response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, startTag);

							if (TAG_TEXT.equals(startTag))
							{
								// The text goes into the response's own bean rather than a local
								// one, so that bean must exist before a text tag arrives.
								response.contentBean.text = parser.nextText();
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
								// The p list is created on first use; a section with only st
								// leaves plist null.
								if (null == contentSecBean.plist)
								{
									contentSecBean.plist = new ArrayList<String>();
								}
								contentSecBean.plist.add(parser.nextText());
							}

							// getContent runs for every start tag after the checks above, and its
							// return replaces the response's bean.
							response.contentBean = ContentBean.getContent(parser, response.contentBean, startTag);

							break;
						case XmlPullParser.END_TAG:
							String endTag = parser.getName();
							if (TAG_SEC.equals(endTag))
							{
								// Sections are added to the shared bean as they close; for
								// example, two sec blocks give a list of two in reply order.
								response.contentBean.contentSecBeanList.add(contentSecBean);
							}

							break;
					}
					event = parser.next();
				}
			} catch (Exception e)
			{
				// An exception returns the response as built so far, logged only when LogUtil
				// reports debug enabled.
				if (LogUtil.isDebugEnabled())
				{
					LogUtil.LogE(this.getClass(), e.getMessage());
				}
			}
		}

		return response;
	}
}
