/*
 * Asks the server for the status of one subscribed business, identified by cid and bizcode, and
 * parses the XML reply into a SubscribeServiceResponse. Fields of the reply go into its
 * msifdataBean, and result codes go into its resultInfoBean. Unlike the ordered-business query,
 * this request is never cached. The isChildEvenet field carries state between start tags, and
 * because it is not reset here, between calls on the same instance.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryServiceStatusRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @ClassName: QueryServiceStatusRequestImpl
 * @Description: 查询业务状态接口实现类
 */
public class QueryServiceStatusRequestImpl extends BaseRequest implements QueryServiceStatusRequestInterface{
	
	private static final String TAG_DESC = "desc";
	private static final String TAG_STATUS = "status";
	private static final String TAG_URL = "url";
	private static final String TAG_HAS_NEW = "hasNew";
	private static final String TAG_MSIFDATA = "msifdata";
	
	/**
	 * Set at the first msifdata start tag. Only status waits for it; desc, url and hasNew are read
	 * wherever they appear.
	 */
	private boolean isChildEvenet = false;
	
	@Override
	public SubscribeServiceResponse queryServiceStatus(String tokenid, String cid,
			String bizcode) {
		SubscribeServiceResponse sr = null;
		// The suffix comes first, then five name/value pairs: option, tokenid, cid, bizcode and
		// actionID.
		String[] params = new String[11];
		String suffix = "customerService.action";
		String optionID = "subscribeService";
		
		String url;
		
		params[0] = suffix;
		params[1] = "option";
		params[2] = optionID;
		params[3] = "tokenid";
		params[4] = tokenid;
		params[5] = "cid";
		params[6] = cid;
		params[7] = "bizcode";
		params[8] = bizcode;
		params[9] = "actionID";
		params[10] = "3";
		HttpUtil http = new HttpUtil();
		url = parseUrl(params);
		String content = http.doGetHttpString(url);

		// A null body skips parsing, so the method returns null.
		if (content != null) {
			StringReader stringReader = new StringReader(content);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				xmlPullParser.setInput(stringReader);
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String eventName;
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						sr = new SubscribeServiceResponse();
						break;
					case XmlPullParser.START_TAG:
						eventName = xmlPullParser.getName();
						if(TAG_MSIFDATA.equals(eventName)){
							isChildEvenet = true;
						}
						if (isChildEvenet&&TAG_STATUS.equals(eventName)) {
							sr.msifdataBean.status = xmlPullParser.nextText();
						}else if(TAG_DESC.equals(eventName)){
							sr.msifdataBean.desc = xmlPullParser.nextText();
						}else if (TAG_URL.equals(eventName)) {
							sr.msifdataBean.url = xmlPullParser.nextText();
						}else if(TAG_HAS_NEW.equals(eventName)){
							// A non-numeric hasNew makes parseInt throw, which ends parsing
							// through the outer catch and keeps the fields read before it.
							sr.msifdataBean.hasNew = Integer.parseInt(xmlPullParser.nextText());
						}
						// This runs after the field branch, so for the tags handled above,
						// nextText has already moved the parser to the element's end tag when
						// getResultIno is called.
						sr.resultInfoBean = ResultInfoBean.getResultIno(xmlPullParser, sr.resultInfoBean, eventName);
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					eventType = xmlPullParser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return sr;
	}

	
}
