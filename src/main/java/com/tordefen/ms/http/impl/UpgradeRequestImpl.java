/*
 * Sends an upgrade.action request with the current version and mode, and parses the XML reply into
 * an UpgradeResponse. The method fetches the reply through HttpUtil and adds an XML declaration if
 * the reply lacks one. It then pull-parses the reply, filling the result info bean and the five
 * upgrade fields. It returns the response, or null when no reply text arrived.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.UpgradeRequestInterface;
import com.tordefen.ms.http.response.UpgradeResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 平台升级请求接口实现
 */
public class UpgradeRequestImpl extends BaseRequest implements UpgradeRequestInterface {
	private static final String TAG_VER_NUM = "ver_num";
	private static final String TAG_PKG_URL = "pkg_url";
	private static final String TAG_PKG_SIZE = "pkg_size";
	private static final String TAG_CHANGE_LOG = "change_log";
	private static final String TAG_FORCE_UPDATE = "force_update";

	@Override
	public UpgradeResponse upgrade(String userId, String curVer, int mode) {
		// mode is turned into its decimal text with String.valueOf; curVer is sent as given.
		String[] params = new String[] { "upgrade.action", "tokenid", userId, "curver", curVer, "mode", String.valueOf(mode) };

		UpgradeResponse upgradeResponse = null;

		HttpUtil hu = new HttpUtil();
		String response = hu.doGetHttpString(parseUrl(params));
		// An XML declaration with utf-8 is put in front of the text that came back, unless it
		// already has one, before parsing starts.
		if (response != null && !response.startsWith("<?xml")) {
			response = "<?xml version='1.0' encoding='utf-8'?>" + response;
		}

		if (response != null) {
			StringReader reader = new StringReader(response);
			XmlPullParser parser = Xml.newPullParser();

			try {
				parser.setInput(reader);

				int event = parser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						// START_DOCUMENT is the parser's first event, so the response exists
						// before any start tag is handled.
						upgradeResponse = new UpgradeResponse();
						break;

					case XmlPullParser.START_TAG:
						String startTagName = parser.getName();
						// Called before the upgrade tags are checked, on every start tag; its
						// return value replaces the stored result info.
						upgradeResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, upgradeResponse.resultInfoBean, startTagName);
						if (TAG_VER_NUM.equals(startTagName)) {
							// All five upgrade fields are stored as raw element text, with no
							// number or flag conversion.
							upgradeResponse.upgradeBean.ver_num = parser.nextText();
						} else if (TAG_PKG_URL.equals(startTagName)) {
							upgradeResponse.upgradeBean.pkg_url = parser.nextText();
						} else if (TAG_PKG_SIZE.equals(startTagName)) {
							upgradeResponse.upgradeBean.pkg_size = parser.nextText();
						} else if (TAG_CHANGE_LOG.equals(startTagName)) {
							upgradeResponse.upgradeBean.change_log = parser.nextText();
						} else if (TAG_FORCE_UPDATE.equals(startTagName)) {
							upgradeResponse.upgradeBean.force_update = parser.nextText();
						}
						break;

					case XmlPullParser.END_TAG:
						break;
					}

					event = parser.next();
				}
			} catch (Exception e) {
				// Parse failures are logged only when debug logging is enabled; the fields read
				// before the error remain in the returned response.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}

		// Unlike the subscription requests, this method sends no broadcast.
		return upgradeResponse;
	}
}
