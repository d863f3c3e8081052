/*
 * Submits the subscription random-password check and parses the XML reply into a
 * SubscribeServiceResponse. The mdn, randomPwd and decMode values are sent in a GET request, and a
 * pull parser walks the returned text tag by tag. The brand tag fills the result info bean, tags
 * inside or after msifdata fill the msifdata bean, and every start tag is also offered to
 * ResultInfoBean.getResultIno. If the request yields no text, the method returns null. If parsing
 * fails, it returns whatever was filled before the error.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.ValidateRandomPwdRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/***
 * 提交订购业务验证随机密码HTTP请求实现
 * **/
public class ValidateRandomPwdServiceRequestImpl extends BaseRequest implements ValidateRandomPwdRequestInterface {
	/**标签*/
	private final static String TAG_BASE_BRAND = "brand";
	private final static String TAG_MSIFDATA = "msifdata";
	private final static String TAG_STATUS = "status";
	private final static String TAG_DESC = "desc";
	private final static String TAG_URL = "url";
	private final static String TAG_HAS_NEW = "hasNew";
	/**
	 * Set once a msifdata start tag is seen and only ever set true here, so on a reused instance
	 * it stays true for later calls.
	 */
	private boolean isChildEvenet = false;
	
	/**
	 * 提交订购业务验证随机密码
	 * **/
	@Override
	public SubscribeServiceResponse validateRandomPwd(String mdn,String randomPwd,String decMode) {
		// The action name comes first, followed by alternating parameter names and values, and the
		// whole array goes to parseUrl inherited from BaseRequest.
		String[] params = {"validateRandomPwd.action",
				"mdn",mdn,
				"randomPwd",randomPwd,
				"decMode",decMode};
		SubscribeServiceResponse subscribeServiceResponse = null;
		HttpUtil hu = new HttpUtil();
		String mResult = hu.doGetHttpString(parseUrl(params));
		// A null reply skips parsing, so the caller receives null rather than an empty response.
		if(mResult!=null) {
			StringReader stringReader = new StringReader(mResult);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(stringReader);
				int eventType = parser.getEventType();
				while(eventType!=XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// The response object exists only from this event on. A fresh pull parser
						// reports START_DOCUMENT first, so later tag branches can dereference it.
						subscribeServiceResponse = new SubscribeServiceResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTagName = parser.getName();
						if (TAG_BASE_BRAND.equals(startTagName)) {
							subscribeServiceResponse.resultInfoBean.brand = parser.nextText();
						}
						
						if (TAG_MSIFDATA.equals(startTagName)) {
							isChildEvenet = true;
						}
						
						// Only status depends on having seen msifdata. The desc, url and hasNew
						// tags are taken wherever they appear in the reply.
						if (isChildEvenet && TAG_STATUS.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.status = parser.nextText();
						}else if (TAG_DESC.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.desc = parser.nextText();
						}else if (TAG_URL.equals(startTagName)) {
							subscribeServiceResponse.msifdataBean.url = parser.nextText();
						}else if (TAG_HAS_NEW.equals(startTagName)) {
							// Non-numeric text makes parseInt throw, which ends the loop in the
							// catch below and leaves the later fields unset.
							subscribeServiceResponse.msifdataBean.hasNew = Integer.parseInt(parser.nextText());
						}
						// Every start tag also goes to getResultIno, and its return value replaces
						// the stored bean. Tags matched above have already had their text consumed
						// by nextText.
						subscribeServiceResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, subscribeServiceResponse.resultInfoBean, startTagName);
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			}catch(Exception e) {
				// Errors are only logged when debug logging is on, and the partly built response
				// is still returned.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		
		return subscribeServiceResponse;
	}

}
