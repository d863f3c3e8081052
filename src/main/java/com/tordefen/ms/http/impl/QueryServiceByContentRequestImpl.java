/*
 * Searches the union business-info column by a caller-supplied key and parses the XML reply into a
 * list of content items. Arguments go through BaseRequest.parseUrl, and HttpUtil fetches the body
 * as a string. An XmlPullParser walk then creates one ContentBean per content element, fills
 * sections in a ContentSecBean, and attaches each on its closing tag. Beans land in
 * contentBeanList in the order they appear.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryServiceByContentRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryServiceByContentRequestImpl extends BaseRequest implements QueryServiceByContentRequestInterface {
	
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";
	
	@Override
	public ContentResponse queryServiceByContent(String tokenId,String key) {
		
		// This uses the searchContent option rather than queryContent, passing key and fmtText=0
		// as given.
		String[] args = { "customerService.action", "option", "searchContent", "column", "unionbizinfo", "tokenid", tokenId, "key", key, "fmtText", "0" };
		
		HttpUtil hu = new HttpUtil();
		String result = hu.doGetHttpString(parseUrl(args));
		ContentResponse contentResponse = null;
		ContentBean contentBean = null;//实体
		ContentSecBean contentSecBean = null;//段
		// A null body skips parsing, so the caller gets null rather than an empty response.
		if ( result != null ) {
			StringReader sr = new StringReader(result);
			XmlPullParser pullParser = Xml.newPullParser();
			try {
				pullParser.setInput(sr);
				int pullEvent = pullParser.getEventType();
				while (pullEvent != XmlPullParser.END_DOCUMENT) {
					switch (pullEvent) {
					case XmlPullParser.START_DOCUMENT:
						contentResponse = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTag = pullParser.getName();
						// Status fields are read from any start tag before the content-specific
						// branches run.
						contentResponse.resultInfoBean = ResultInfoBean.getResultIno(pullParser, contentResponse.resultInfoBean, startTag);
						if (TAG_CONTENT.equals(startTag)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(startTag)) {
							// nextText consumes the closing tag, so the END_TAG case only ever
							// sees sec and content closing.
							contentBean.text = pullParser.nextText();
						} else if (TAG_SEC.equals(startTag)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startTag)) {
							contentSecBean.st = pullParser.nextText();
						} else if (TAG_P.equals(startTag)) {
							// The paragraph list is created on the first p of a section and stays
							// null if none arrives.
							if(contentSecBean.plist == null){
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(pullParser.nextText());
						} else if(contentBean != null){
							// Other tags inside a content element are handed to ContentBean, which
							// returns the bean to keep.
							contentBean = ContentBean.getContent(pullParser, contentBean, startTag);
						}
						break;
					case XmlPullParser.END_TAG:
						String endTag = pullParser.getName();
						if (TAG_SEC.equals(endTag)) {
							// A section is added to its content only when it closes, after its st
							// and p children.
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(endTag)) {
							contentResponse.contentBeanList.add(contentBean);
						}
						break;
					}
					pullEvent = pullParser.next();
				}
			} catch ( Exception e ) {
				// Exceptions are swallowed, and the partial response built so far is returned.
				if ( LogUtil.isDebugEnabled() ) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}

}
