/*
 * Fetches the weather column for one token and name over HTTP and parses the XML reply into a
 * ContentResponse. All text and every sec section go into the single response.contentBean, which
 * ContentBean.getContent may also fill from each start tag. The local contentSecBean holds the
 * section being read until its sec end tag attaches it.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryWeatherRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryWeatherRequestImpl extends BaseRequest implements
		QueryWeatherRequestInterface {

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
	 * ContentBean的文本,即text节点
	 */
	private static final String TAG_TEXT = "text";

	@Override
	public ContentResponse queryWeather(String userId, String name) {
		// The action name comes first, then name/value pairs; the column is fixed to weather,
		// userId is sent as tokenid, and the caller's name is sent under name.
		String params[] = new String[9];
		params[0] = "customerService.action";
		params[1] = "option";
		params[2] = "queryContent";
		params[3] = "column";
		params[4] = "weather";
		params[5] = "tokenid";
		params[6] = userId;
		params[7] = "name";
		params[8] = name;

		ContentResponse response = null;
		ContentSecBean contentSecBean = null;

		HttpUtil hu = new HttpUtil();
		String result = hu.doGetHttpString(parseUrl(params));
		// A null reply skips parsing and null is returned.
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
						// Each start tag is offered to ResultInfoBean first, before the branches
						// and getContent below.
						response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, nameStart);
						if (TAG_TEXT.equals(nameStart)) {
							try {
								// nextText reads through the closing tag, so END_TAG never sees
								// text, st or p; a text read failure is ignored.
								response.contentBean.text = parser.nextText();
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
						}
						// Runs for every start tag, even after a branch above has read it, and
						// replaces response.contentBean with its return value.
						response.contentBean = ContentBean.getContent(parser, response.contentBean, nameStart);
						break;
					case XmlPullParser.END_TAG:

						String nameEnd = parser.getName();
						if (TAG_SEC.equals(nameEnd)) {
							// Sections are attached in the order their </sec> tags appear.
							response.contentBean.contentSecBeanList.add(contentSecBean);
						}

						break;
					default:
						break;
					}
					eventCode = parser.next();
				}
			} catch (Exception e) {
				// Any other exception ends parsing, and the partial response is returned.
				if (LogUtil.isDebugEnabled())
					LogUtil.LogE(getClass(), e.getMessage());
			}
		}
		return response;
	}

}
