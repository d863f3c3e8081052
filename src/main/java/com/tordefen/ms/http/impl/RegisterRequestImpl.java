/*
 * Sends a register request carrying the phone number, password and app version, then reads the XML
 * reply with a pull parser into a CommonResultResponse. Each start tag first goes to
 * ResultInfoBean.getResultIno for the result code and description, and the text of a sysuid
 * element becomes the result field.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.RegisterRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class RegisterRequestImpl extends BaseRequest implements RegisterRequestInterface {

	private static final String TAG_SYSUID = "sysuid";

	@Override
	public CommonResultResponse register(String mdn, String cuspwd,String appver) {
		String[] params = { "register.action", "appver", appver,
				"mdn", mdn, "cuspwd", cuspwd };
		CommonResultResponse cResultResponse = null;
		HttpUtil hu = new HttpUtil();
		// A null reply skips parsing entirely, so the method returns null.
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
						// The response object exists only after START_DOCUMENT is seen. A parse
						// error is logged only in debug mode, and whatever was filled so far is
						// still returned.
						cResultResponse = new CommonResultResponse();
						break;
					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						cResultResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, cResultResponse.resultInfoBean, tagName);
						// 解析业务数据
						if(TAG_SYSUID.equals(tagName)){
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the following next() moves past that element.
							cResultResponse.result = parser.nextText();
						}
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
		return cResultResponse;
	}
}
