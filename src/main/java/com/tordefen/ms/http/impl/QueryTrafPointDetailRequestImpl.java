/*
 * Queries the trafficService action (option queryTrafPointDetail) for point history by user name
 * and licence, and parses the XML into a ContentResponse. Unlike the message queries, the reply
 * fills the single contentBean held by the response rather than a list of beans. A local holds the
 * sec being read. Every start tag goes to ResultInfoBean.getResultIno before the tag checks and to
 * ContentBean.getContent after them.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryTrafPointDetailRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询机动车历史扣分及驾驶人历史扣分接口
 */
public class QueryTrafPointDetailRequestImpl extends BaseRequest implements QueryTrafPointDetailRequestInterface
{
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryTrafPointDetail(String userId, String username, String userLicense)
	{
		// The action name comes first, then tokenid, userName and userLicense as name/value pairs.
		String[] params = new String[] { "trafficService.action", "option", "queryTrafPointDetail", "tokenid", userId, "userName", username, "userLicense", userLicense };

		ContentResponse response = null;
		HttpUtil hu = new HttpUtil();
		String xml = hu.doGetHttpString(this.parseUrl(params));
		ContentSecBean contentSecBean = null;
		// A null body returns null without parsing.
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
							// The response is created at START_DOCUMENT, so an error in setInput
							// returns null.
							response = new ContentResponse();
							break;
						case XmlPullParser.START_TAG:
							String startTag = parser.getName();

							response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, startTag);

							if (TAG_TEXT.equals(startTag))
							{
								// text writes straight into the response's contentBean, which must
								// already exist when the first text tag is read.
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
								// plist is made on the first p, so a section with no p keeps a
								// null list.
								if (null == contentSecBean.plist)
								{
									contentSecBean.plist = new ArrayList<String>();
								}
								contentSecBean.plist.add(parser.nextText());
							}

							// Every start tag, including those handled just above, is also passed
							// to getContent, and the bean it returns replaces the response's bean;
							// after a nextText call the parser already sits on that element's end
							// tag.
							response.contentBean = ContentBean.getContent(parser, response.contentBean, startTag);

							break;
						case XmlPullParser.END_TAG:
							String endTag = parser.getName();
							if (TAG_SEC.equals(endTag))
							{
								// Each closed sec is added to the one shared bean's section list,
								// so all sections in the reply collect there in document order.
								response.contentBean.contentSecBeanList.add(contentSecBean);
							}
							break;
					}
					event = parser.next();
				}
			} catch (Exception e)
			{
				// On error the partly built response is returned; logging happens only when
				// LogUtil reports debug enabled.
				if (LogUtil.isDebugEnabled())
				{
					LogUtil.LogE(this.getClass(), e.getMessage());
				}
			}
		}

		return response;
	}
}
