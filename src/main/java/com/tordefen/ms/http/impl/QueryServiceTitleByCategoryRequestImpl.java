/*
 * Requests the list of business-information titles for one category and parses the XML reply into
 * a ContentResponse. Each content element becomes a ContentBean. Each sec inside it becomes a
 * ContentSecBean with an st title and a list of p paragraphs. Beans are opened at start tags,
 * filled by the tags that follow, and attached to their parent at the matching end tag, so the
 * reply must nest sec inside content. Tags not named here are passed to ContentBean.getContent for
 * the open content bean.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryServiceTitleByCategoryRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @ClassName: QueryServiceTitleByCategoryRequestImpl
 * @Description: 信息栏目列表接口
 */
public class QueryServiceTitleByCategoryRequestImpl extends BaseRequest implements QueryServiceTitleByCategoryRequestInterface{
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryServiceTitleByCategory(String tokenid,String category) {
		ContentResponse cr = null;
		ContentBean cb = null;
		ContentSecBean csb = null;
		// The suffix comes first, then four name/value pairs: option, column fixed to bizinfo,
		// tokenid and category.
		String[] params = new String[9];
		String suffix = "customerService.action";
		String optionID = "queryContentTitle";
		

		String url;

		params[0] = suffix;
		params[1] = "option";
		params[2] = optionID;
		params[3] = "column";
		params[4] = "bizinfo";
		params[5] = "tokenid";
		params[6] = tokenid;
		params[7] = "category";
		params[8] = category;
		
		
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
						cr = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						eventName = xmlPullParser.getName();
						
						// getResultIno sees every start tag before the content checks, so result
						// fields are picked up wherever they occur.
						cr.resultInfoBean = ResultInfoBean.getResultIno(xmlPullParser, cr.resultInfoBean, eventName);
						
						if(TAG_CONTENT.equals(eventName)){
							cb = new ContentBean();
						}else if (TAG_TEXT.equals(eventName)) {
							try {
								cb.text = xmlPullParser.nextText();
							} catch (Exception e) {
								// skip this text and move on to the next event
								break;
							}
							
						}else if (TAG_SEC.equals(eventName)) {/*判断是否有子结点*/
							csb = new ContentSecBean();
						}else if (TAG_ST.equals(eventName)) {
							csb.st = xmlPullParser.nextText();
						}else if (TAG_P.equals(eventName)) {
							// plist is created on the first p, so a sec with no p keeps a null
							// plist.
							if(csb.plist==null){
								csb.plist = new ArrayList<String>();
							}
							csb.plist.add(xmlPullParser.nextText());
						}else{
							// Unknown tags that come before the first content element are ignored,
							// because there is no bean to fill yet.
							if(cb!=null){
								cb = ContentBean.getContent(xmlPullParser, cb,eventName);
							}
						}
							
						break;
					case XmlPullParser.END_TAG:
						eventName = xmlPullParser.getName();
						
						if(TAG_SEC.equals(eventName)){
							// The section is attached to the content bean that is open when the
							// section closes; csb and cb keep pointing at the latest beans until
							// the next sec or content start replaces them.
							cb.contentSecBeanList.add(csb);
						}else if (TAG_CONTENT.equals(eventName)) {
							// Content beans are added in document order at their closing tag.
							cr.contentBeanList.add(cb);
						}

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
		return cr;
	}
	
}
