/*
 * Asks the customerService action (option querySvcStat) for the steps of a service identified by
 * bizcode and cid, and parses the XML into a SvcStatResponse. A single local holds the segment
 * being read. desc, guide and param fill it, and its end tag appends it to the response's segment
 * list. ResultInfoBean.getResultIno sees every start tag.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.bean.SegmentBean;
import com.tordefen.ms.http.QuerySvcStatRequestInterface;
import com.tordefen.ms.http.response.SvcStatResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 业务办理流程
 */
public class QuerySvcStatRequestImpl extends BaseRequest implements QuerySvcStatRequestInterface
{
	private static final String TAG_SEGMENT = "segment";
	private static final String TAG_DESC = "desc";
	private static final String TAG_GUIDE = "guide";
	private static final String TAG_PARAM = "param";

	@Override
	public SvcStatResponse querySvcStat(String userId, String bizcode, String cid)
	{
		// The action name comes first, then tokenid, bizcode and cid as name/value pairs.
		String[] params = new String[] { "customerService.action", "option", "querySvcStat", "tokenid", userId, "bizcode", bizcode, "cid", cid };

		SvcStatResponse response = null;
		HttpUtil hu = new HttpUtil();
		String xml = hu.doGetHttpString(this.parseUrl(params));
		SegmentBean segmentBean = null;
		// When the HTTP call yields no body, null is returned without parsing.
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
							// The response exists only from START_DOCUMENT on; if setInput throws,
							// the method returns null.
							response = new SvcStatResponse();
							break;
						case XmlPullParser.START_TAG:
							String startTag = parser.getName();

							response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, startTag);

							if (TAG_SEGMENT.equals(startTag))
							{
								segmentBean = new SegmentBean();
							}
							else if (TAG_DESC.equals(startTag))
							{
								// desc, guide and param are read with nextText, which leaves the
								// parser on their end tags; they write into the segment opened
								// last.
								segmentBean.desc = parser.nextText();
							}
							else if (TAG_GUIDE.equals(startTag))
							{
								segmentBean.guide = parser.nextText();
							}
							else if (TAG_PARAM.equals(startTag))
							{
								// Every param is appended in order, so
								// <param>a</param><param>b</param> gives paramList [a, b].
								segmentBean.paramList.add(parser.nextText());
							}

							break;
						case XmlPullParser.END_TAG:
							String endTag = parser.getName();
							if (TAG_SEGMENT.equals(endTag))
							{
								// Segments are added at their end tag, so a segment that was
								// opened but never closed is not added to the list.
								response.segmentBeanList.add(segmentBean);
							}

							break;
					}
					event = parser.next();
				}
			} catch (Exception e)
			{
				// A parse error returns whatever segments were finished before it, and logs only
				// when LogUtil reports debug enabled.
				if (LogUtil.isDebugEnabled())
				{
					LogUtil.LogE(this.getClass(), e.getMessage());
				}
			}
		}

		return response;
	}

}
