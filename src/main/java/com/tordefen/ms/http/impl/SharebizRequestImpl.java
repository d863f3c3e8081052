/*
 * Shares a business by sending a token and text to sharebiz.action, then parses the XML reply into
 * a CommonResultResponse. Only ResultInfoBean.getResultIno reads the tags, for the result code and
 * description.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.SharebizRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 业务分享
 *
 */
public class SharebizRequestImpl extends BaseRequest implements SharebizRequestInterface {
	@Override
	public CommonResultResponse shareBiz(String tokenid, String text) {
		String[] params = { "sharebiz.action", "tokenid", tokenid, "text", text };
		CommonResultResponse commonResultResponse = null;
		HttpUtil hu = new HttpUtil();
		// A null reply skips parsing and leads to a null return.
		String xml = hu.doGetHttpString(parseUrl(params));
		if (xml != null) {
			StringReader stringReader = new StringReader(xml);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(stringReader);
				int eventType = parser.getEventType();
				String tagName = "";
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// Created only on START_DOCUMENT. A later parse error is logged in debug
						// mode, and this object is still returned.
						commonResultResponse = new CommonResultResponse();
						break;
					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						// 结果码、结果描述
						commonResultResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, commonResultResponse.resultInfoBean, tagName);
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return commonResultResponse;
	}
}
