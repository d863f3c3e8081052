/*
 * Queries the trafficService action (option queryTrafViolationDetail) for violation details of a
 * vehicle identified by busLicense and engineLicense, and turns the XML into a ContentResponse.
 * The whole reply fills the response's single contentBean. A local holds the current sec until its
 * end tag adds it there. ResultInfoBean.getResultIno sees each start tag first, and
 * ContentBean.getContent sees it last.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryTrafViolationDetailRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 机动车违章详情查询接口
 */
public class QueryTrafViolationDetailRequestImpl extends BaseRequest implements QueryTrafViolationDetailRequestInterface
{
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryTrafViolationDetail(String userId, String busLicense, String engineLicense)
	{
		// The action name comes first, then tokenid, busLicense and engineLicense as name/value
		// pairs.
		String[] params = new String[] { "trafficService.action", "option", "queryTrafViolationDetail", "tokenid", userId, "busLicense", busLicense, "engineLicense", engineLicense };

		ContentResponse response = null;
		HttpUtil hu = new HttpUtil();
		String xml = hu.doGetHttpString(this.parseUrl(params));
		ContentSecBean contentSecBean = null;
		// A null body returns null and nothing is parsed.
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
							// The response is allocated at START_DOCUMENT, so if setInput throws
							// the method returns null.
							response = new ContentResponse();
							break;
						case XmlPullParser.START_TAG:
							String startTag = parser.getName();

							response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, startTag);

							if (TAG_TEXT.equals(startTag))
							{
								// The text is written into response.contentBean, so that bean must
								// be present before this tag; nextText leaves the parser on
								// </text>.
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
								// plist is created at the first p of a section and stays null when
								// there is none.
								if (null == contentSecBean.plist)
								{
									contentSecBean.plist = new ArrayList<String>();
								}
								contentSecBean.plist.add(parser.nextText());
							}

							// Handled and unhandled start tags alike go to getContent, and the
							// returned bean is stored back on the response.
							response.contentBean = ContentBean.getContent(parser, response.contentBean, startTag);

							break;
						case XmlPullParser.END_TAG:
							String endTag = parser.getName();
							if (TAG_SEC.equals(endTag))
							{
								// The closed section joins the shared bean's list; sections
								// therefore keep reply order across the document.
								response.contentBean.contentSecBeanList.add(contentSecBean);
							}

							break;
					}
					event = parser.next();
				}
			} catch (Exception e)
			{
				// After an error, the partial response is still returned; the message is logged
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
