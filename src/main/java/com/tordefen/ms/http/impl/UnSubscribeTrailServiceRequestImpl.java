/*
 * Sends the subNavigationTrialServiceOpt request with actionID 2 and parses the XML reply into a
 * SubscribeServiceResponse. The method builds the parameters, fetches the reply through HttpUtil,
 * and pull-parses it into the msifdata bean and the result info bean. When the result status is
 * zero it broadcasts "opt.cancle". It returns the response, or null when no reply text came back.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.UnSubscribeTrailServiceRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 试用服务退订请求接口实现
 */
public class UnSubscribeTrailServiceRequestImpl extends BaseRequest implements UnSubscribeTrailServiceRequestInterface {
	/**
	 * Set by the first msifdata start tag and never reset, so on a reused object status tags are
	 * read even before msifdata appears.
	 */
	private boolean isChildEvenet = false;

	private static final String TAG_MSIFDATA = "msifdata";
	private static final String TAG_STATUS = "status";
	private static final String TAG_DESC = "desc";
	private static final String TAG_URL = "url";
	private static final String TAG_HAS_NEW = "hasNew";

	public UnSubscribeTrailServiceRequestImpl(Context context) {
		super();
		cacheDao = new CacheDao(context);
	}

	@Override
	public SubscribeServiceResponse unSubscribeTrailService(String userId, String bizcode, String cid) {
		// Same option as the trial opening request, with actionID 2 instead of 1.
		String[] params = new String[] { "customerService.action", "option", "subNavigationTrialServiceOpt", "tokenid", userId, "bizcode", bizcode,
				"cid", cid, "actionID", "2" };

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
						// The parser's first event is START_DOCUMENT, so the response is created
						// before any tag handling touches it.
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
							// Integer.parseInt throws on non-numeric text. The catch then ends
							// parsing, and the fields already set are kept.
							subscribeServiceResponse.msifdataBean.hasNew = Integer.parseInt(parser.nextText());
						}

						// Runs on every start tag and replaces the stored result info. After a
						// nextText call above, the parser is already on the end tag of that
						// element.
						subscribeServiceResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, subscribeServiceResponse.resultInfoBean,
								startTagName);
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

		if (subscribeServiceResponse != null && subscribeServiceResponse.resultInfoBean != null && subscribeServiceResponse.resultInfoBean.status == 0) {
			// Sends the cancel broadcast only for a non-null result info whose status is 0.
			BMCCService2xApplication.instance.sendBroadcast("opt.cancle", "object.service", null, "key.cid.object");
		}

		return subscribeServiceResponse;
	}
}
