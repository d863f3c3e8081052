/*
 * Sends an unsubscribMyService request and parses the XML reply into a SubscribeServiceResponse.
 * The method builds the parameters, fetches the reply through HttpUtil, and walks it with a pull
 * parser that fills the msifdata bean and the result info bean. When the result status is zero it
 * broadcasts "opt.cancle". The response is returned, or null when no reply text arrived.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.UnSubscribMyServiceRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 平台服务退订请求接口实现
 */
public class UnSubscribMyServiceRequestImpl extends BaseRequest implements UnSubscribMyServiceRequestInterface {
	/**
	 * Turned on by a msifdata start tag and never turned off, so it persists across calls on the
	 * same instance and gates only status reading.
	 */
	private boolean isChildEvenet = false;

	private static final String TAG_MSIFDATA = "msifdata";
	private static final String TAG_STATUS = "status";
	private static final String TAG_DESC = "desc";
	private static final String TAG_URL = "url";
	private static final String TAG_HAS_NEW = "hasNew";

	public UnSubscribMyServiceRequestImpl(Context context) {
		super();
		cacheDao = new CacheDao(context);
	}

	@Override
	public SubscribeServiceResponse unsubscribMyService(String userId, String mspin, String bizcode) {
		// Unlike the other requests here, this one sends no cid and no actionID, only tokenid,
		// mspin and bizcode after the option.
		String[] params = new String[] { "customerService.action", "option", "unsubscribMyService", "tokenid", userId, "mspin", mspin, "bizcode",
				bizcode };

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
						// START_DOCUMENT is reported first, so this object is created before any
						// START_TAG case reads its fields.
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
							// Non-numeric hasNew text throws NumberFormatException, which stops
							// the loop through the catch below.
							subscribeServiceResponse.msifdataBean.hasNew = Integer.parseInt(parser.nextText());
						}

						subscribeServiceResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, subscribeServiceResponse.resultInfoBean,
								startTagName);
						break;

					case XmlPullParser.END_TAG:
						break;
					}

					event = parser.next();
				}
			} catch (Exception e) {
				// Failures are swallowed: they are logged only in debug mode, and whatever was
				// parsed before the error is returned.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}

		// Only a non-null result info with status 0 triggers the broadcast; any other outcome
		// returns silently.
		if (subscribeServiceResponse != null && subscribeServiceResponse.resultInfoBean != null && subscribeServiceResponse.resultInfoBean.status == 0) {
			BMCCService2xApplication.instance.sendBroadcast("opt.cancle", "object.service", null, "key.cid.object");
		}

		return subscribeServiceResponse;
	}
}
