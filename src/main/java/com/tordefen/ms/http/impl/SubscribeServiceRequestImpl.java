/*
 * Sends a subscribeService request with actionID 1 and turns the XML reply into a
 * SubscribeServiceResponse. The one method builds the parameter array, fetches the reply text
 * through HttpUtil, and walks it with a pull parser that fills the msifdata bean and the result
 * info bean. If the result status is zero it sends an application broadcast before returning. It
 * returns null when no reply text came back.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.SubscribeServiceRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 平台服务开通请求接口实现
 */
public class SubscribeServiceRequestImpl extends BaseRequest implements SubscribeServiceRequestInterface {
	/**
	 * Set when a msifdata start tag is seen and never reset, so it stays true for later calls on
	 * the same object. It gates only the reading of the status tag.
	 */
	private boolean isChildEvenet = false;

	private static final String TAG_MSIFDATA = "msifdata";
	private static final String TAG_STATUS = "status";
	private static final String TAG_DESC = "desc";
	private static final String TAG_URL = "url";
	private static final String TAG_HAS_NEW = "hasNew";

	public SubscribeServiceRequestImpl(Context context) {
		super();
		cacheDao = new CacheDao(context);
	}

	@Override
	public SubscribeServiceResponse subscribeService(String userId, String mspin, String bizcode, String cid) {
		// The first entry names the action; the rest are name and value pairs handed to parseUrl,
		// with actionID fixed at 1.
		String[] params = new String[] { "customerService.action", "option", "subscribeService", "tokenid", userId, "mspin", mspin, "bizcode",
				bizcode, "cid", cid, "actionID", "1" };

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
						// Right after setInput the parser reports START_DOCUMENT, so the response
						// object exists before any START_TAG case uses it.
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
							// A hasNew text that is not an integer throws NumberFormatException.
							// The catch below then ends parsing and keeps the fields read so far.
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
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}

		}

		// The broadcast goes out only when parsing produced result info with status 0.
		if (subscribeServiceResponse != null && subscribeServiceResponse.resultInfoBean != null && subscribeServiceResponse.resultInfoBean.status == 0) {
			BMCCService2xApplication.instance.sendBroadcast("opt.order", "object.service", null, "key.cid.object");
		}

		return subscribeServiceResponse;
	}
}
