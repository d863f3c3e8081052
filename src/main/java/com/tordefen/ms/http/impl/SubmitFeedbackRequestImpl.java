/*
 * Submits user feedback with its type through customerService.action, then parses the XML reply
 * into a CommonResultResponse. Each start tag goes to ResultInfoBean.getResultIno for the result
 * code and description.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.SubmitFeedbackRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 提交意见反馈
 * 
 *
 */
public class SubmitFeedbackRequestImpl extends BaseRequest implements SubmitFeedbackRequestInterface {
	@Override
	public CommonResultResponse submitFeedback(String userId, String type, String sugget) {
		// The userId is sent as tokenid, type as fbtype and sugget as feedback.
		String[] params = { "customerService.action", "option", "submit_feedback", "tokenid", userId, "fbtype", type,"feedback",sugget };
		CommonResultResponse commonResultResponse = null;
		HttpUtil hu = new HttpUtil();
		// When no reply text comes back, nothing is parsed and null is returned.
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
						// The response is built at START_DOCUMENT. A parse exception is logged
						// only when debugging, and the partial response is returned.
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
