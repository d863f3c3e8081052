/*
 * Fetches one prize content item by cid from the customer-service endpoint and parses the XML
 * reply into a ContentResponse. The query is assembled from name/value pairs by parseUrl, and
 * HttpUtil fetches the body as a string. An XmlPullParser walk then fills the response's single
 * contentBean. Sections are built in a local ContentSecBean between sec start and end tags, then
 * appended to that bean's section list.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryPrizeContentByIdRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryPrizeContentByIdRequestImpl extends BaseRequest implements QueryPrizeContentByIdRequestInterface {
	
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";
	
	@Override
	public ContentResponse queryPrizeContentById(String tokenId,String qbrand,String cid) {
		
		// The first entry names the action, and the rest are name/value pairs: column=pointsprod,
		// then tokenid, qbrand and cid from the caller.
		String[] args = { "customerService.action", "option", "queryContent", "column", "pointsprod", "tokenid", tokenId,"qbrand",qbrand,"cid",cid };
		
		HttpUtil hu = new HttpUtil();
		String result = hu.doGetHttpString(parseUrl(args));
		ContentResponse contentResponse = null;
		ContentSecBean contentSecBean = null;//段
		// A null body skips parsing entirely, so the method returns null.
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
						// Every start tag is offered to ResultInfoBean first, so status fields are
						// picked up at any depth. The returned bean replaces the stored one.
						contentResponse.resultInfoBean = ResultInfoBean.getResultIno(pullParser, contentResponse.resultInfoBean, startTag);
						if (TAG_TEXT.equals(startTag)) {
							// nextText reads the text and moves onto the matching end tag, so the
							// END_TAG case never sees text, st or p closing.
							contentResponse.contentBean.text = pullParser.nextText();
						} else if (TAG_SEC.equals(startTag)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startTag)) {
							contentSecBean.st = pullParser.nextText();
						} else if (TAG_P.equals(startTag)) {
							// The paragraph list is created on the first p of a section, so a
							// section with no p keeps plist null.
							if(contentSecBean.plist == null){
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(pullParser.nextText());
						} 
						// This runs after the branches above for every start tag. For text, st and
						// p the parser already sits on the end tag by this point.
						contentResponse.contentBean = ContentBean.getContent(pullParser, contentResponse.contentBean, startTag);
						break;
					case XmlPullParser.END_TAG:
						String endTag = pullParser.getName();
						if (TAG_SEC.equals(endTag)) {
							// A section is attached only when it closes, after its st and p
							// children have been read.
							contentResponse.contentBean.contentSecBeanList.add(contentSecBean);
						}
						break;
					}
					pullEvent = pullParser.next();
				}
			} catch ( Exception e ) {
				// Errors are only logged, and only in debug mode. Whatever was built before the
				// failure is still returned.
				if ( LogUtil.isDebugEnabled() ) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}
}
