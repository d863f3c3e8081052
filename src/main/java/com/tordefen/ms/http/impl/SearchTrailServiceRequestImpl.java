/*
 * Queries a trial-type service by token, business code and cid through customerService.action,
 * then parses the XML reply into a SubscribeServiceResponse. The status, desc, url and hasNew
 * elements populate msifdataBean. Each start tag is also given to ResultInfoBean.getResultIno for
 * the result code and description. A missing reply yields null. Errors are logged only in debug
 * mode, and the partial response is returned.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.SearchTrailServiceRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询试用类业务
 * 
 *
 */
public class SearchTrailServiceRequestImpl extends BaseRequest implements SearchTrailServiceRequestInterface {
	
	private static final String TAG_MSIFDATA = "msifdata";
	private static final String TAG_STATUS = "status";
	private static final String TAG_DESC = "desc";
	private static final String TAG_URL = "url";
	private static final String TAG_HAS_NEW = "hasNew";
	
	/**
	 * Set once the first msifdata tag is met and never cleared, so it remains true across calls on
	 * this instance.
	 */
	private boolean isChildEvenet = false;
	
	@Override
	public SubscribeServiceResponse searchTrailService(String tokenid, String bizcode, String cid) {
		// The action name is followed by name/value pairs; option selects the operation and
		// actionID is fixed at "3".
		String[] params = { "customerService.action", "option", "subNavigationTrialServiceOpt", "tokenid", tokenid, "bizcode", bizcode, "cid", cid, "actionID", "3" };
		SubscribeServiceResponse subscribeServiceResponse = null;
		HttpUtil hu = new HttpUtil();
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
						subscribeServiceResponse = new SubscribeServiceResponse();
						break;
					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						if(TAG_MSIFDATA.equals(tagName)){ // 判断标签是否是孩子标签
			        		isChildEvenet = true;
			        	}
						// Status is read only after msifdata; desc, url and hasNew are read
						// wherever found. Tags consumed here by nextText reach getResultIno with
						// the parser on their end tag.
						if(isChildEvenet && TAG_STATUS.equals(tagName)){
							subscribeServiceResponse.msifdataBean.status = parser.nextText();
						}else if(TAG_DESC.equals(tagName)){ 
							subscribeServiceResponse.msifdataBean.desc = parser.nextText();
			            }else if(TAG_URL.equals(tagName)){
			            	subscribeServiceResponse.msifdataBean.url = parser.nextText();
			            }else if(TAG_HAS_NEW.equals(tagName)){
			            	// Text that parseInt cannot read throws and ends the loop via the
			            	// catch, keeping the fields already set.
			            	subscribeServiceResponse.msifdataBean.hasNew = Integer.parseInt(parser.nextText());
			            }
						// 结果码、结果描述
						subscribeServiceResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, subscribeServiceResponse.resultInfoBean, tagName);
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
		return subscribeServiceResponse;
	}

}
