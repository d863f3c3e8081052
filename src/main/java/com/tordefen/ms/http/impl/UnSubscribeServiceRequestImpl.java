/*
 * Sends the subscribeService option with actionID 2 and parses the reply into a
 * CommonResultResponse. The method keeps the raw text of the msifdata element in result and also
 * keeps the result info. When that status is zero it broadcasts "opt.cancle". It returns null when
 * no reply text came back.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.UnSubscribeServiceRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 平台服务退订请求接口实现
 */
public class UnSubscribeServiceRequestImpl extends BaseRequest implements UnSubscribeServiceRequestInterface {

	private static final String TAG_MSIFDATA = "msifdata";

	@Override
	public CommonResultResponse unSubscribeService(String userId, String mspin, String bizcode, String cid) {
		// Same option and parameter set as the subscribe request; only actionID 2 differs.
		String[] params = new String[] { "customerService.action", "option", "subscribeService", "tokenid", userId, "mspin", mspin, "bizcode",
				bizcode, "cid", cid, "actionID", "2" };

		CommonResultResponse commonResultResponse = null;

		HttpUtil hu = new HttpUtil();
		String response = hu.doGetHttpString(parseUrl(params));

		if (response != null) {
			StringReader reader = new StringReader(response);
			XmlPullParser parser = Xml.newPullParser();

			try {
				parser.setInput(reader);

				int event = parser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						commonResultResponse = new CommonResultResponse();

						break;

					case XmlPullParser.START_TAG:
						String startTagName = parser.getName();
						// Runs before the msifdata check on every start tag, so result info is
						// gathered from any tag; the returned bean replaces the stored one.
						commonResultResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, commonResultResponse.resultInfoBean, startTagName);
						if (TAG_MSIFDATA.equals(startTagName)) {
							// nextText returns text only when msifdata holds plain text. Child
							// elements make it throw, which ends parsing through the catch.
							commonResultResponse.result = parser.nextText();
						}
						break;

					case XmlPullParser.END_TAG:
						break;
					}

					event = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}

		// The broadcast needs parsed result info with status 0.
		if (commonResultResponse != null && commonResultResponse.resultInfoBean != null && commonResultResponse.resultInfoBean.status == 0) {
			BMCCService2xApplication.instance.sendBroadcast("opt.cancle", "object.service", null, "key.cid.object");
		}

		return commonResultResponse;
	}
}
