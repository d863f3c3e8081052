/*
 * Sends the subNavigationTrialServiceOpt request with actionID 1 and turns the XML reply into a
 * SubscribeServiceResponse. The method builds the parameters, fetches the reply text through
 * HttpUtil, and pull-parses it into the msifdata bean and the result info bean. If the result
 * status is zero it broadcasts "opt.trial". It returns the response, or null when no reply text
 * came back.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.SubscribeTrailServiceRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 试用服务开通请求接口实现
 */
public class SubscribeTrailServiceRequestImpl extends BaseRequest implements SubscribeTrailServiceRequestInterface {
	/**
	 * Becomes true at the first msifdata start tag and is never cleared, so later calls on this
	 * object read status tags even before msifdata.
	 */
	private boolean isChildEvenet = false;

	private static final String TAG_MSIFDATA = "msifdata";
	private static final String TAG_STATUS = "status";
	private static final String TAG_DESC = "desc";
	private static final String TAG_URL = "url";
	private static final String TAG_HAS_NEW = "hasNew";

	public SubscribeTrailServiceRequestImpl(Context context) {
		super();
		cacheDao = new CacheDao(context);
	}

	@Override
	public SubscribeServiceResponse subscribeTrailService(String userId, String bizcode, String cid) {
		// The action name comes first, then name and value pairs for parseUrl; cid follows
		// actionID here, and actionID 1 marks the opening request.
		String[] params = new String[] { "customerService.action", "option", "subNavigationTrialServiceOpt", "tokenid", userId, "bizcode", bizcode,
				"actionID", "1", "cid", cid };

		SubscribeServiceResponse subscribeServiceResponse = null;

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
						// START_DOCUMENT is the first event after setInput, so the response exists
						// before any tag is handled.
						subscribeServiceResponse = new SubscribeServiceResponse();

						break;

					case XmlPullParser.START_TAG:
						String startTagName = parser.getName();
						if (TAG_MSIFDATA.equals(startTagName)) {
							isChildEvenet = true;
						}

						if (isChildEvenet && TAG_STATUS.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.status = parser.nextText();
						} else if (TAG_DESC.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.desc = parser.nextText();
						} else if (TAG_URL.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.url = parser.nextText();
						} else if (TAG_HAS_NEW.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.hasNew = Integer.parseInt(parser.nextText());
						}
						// Runs for every start tag; its return value replaces the stored result
						// info. When a branch above has called nextText, the parser already sits
						// on that element's end tag.
						subscribeServiceResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, subscribeServiceResponse.resultInfoBean,
								startTagName);
						break;

					case XmlPullParser.END_TAG:
						break;
					}

					event = parser.next();
				}
			} catch (Exception e) {
				// Any parse or conversion failure ends up here. It is logged only when debug
				// logging is enabled, and the partly filled response is still returned.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}

		}

		if (subscribeServiceResponse != null && subscribeServiceResponse.resultInfoBean != null && subscribeServiceResponse.resultInfoBean.status == 0) {
			BMCCService2xApplication.instance.sendBroadcast("opt.trial", "object.service", null, "key.cid.object");
		}

		return subscribeServiceResponse;
	}
}
