/*
 * Fetches the recommended entries of the business-info column and parses the XML reply into a list
 * of ContentBean items. BaseRequest.parseUrl turns the argument pairs into a URL, and HttpUtil
 * returns the body as a string. An XmlPullParser walk builds one ContentBean per content element,
 * with its sections assembled in a ContentSecBean. Finished sections are attached to their bean on
 * sec close, and finished beans are attached to the response on content close.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryRecBizInfoRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryRecBizInfoRequestImpl extends BaseRequest implements QueryRecBizInfoRequestInterface {

	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";

	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";
	
	@Override
	public ContentResponse queryRecBizInfo(String tokenId) {
		// Only tokenid varies per call; the column is fixed to bizinfo and the filter to
		// tag=recommended.
		String[] args = { "customerService.action", "option", "queryContent", "column", "bizinfo", "tokenid", tokenId, "tag", "recommended" };

		HttpUtil hu = new HttpUtil();
		String result = hu.doGetHttpString(parseUrl(args));
		ContentResponse contentResponse = null;
		// These hold the current item and the current section while the parser is between their
		// start and end tags.
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;//段
		if ( result != null ) {
			StringReader sr = new StringReader(result);
			XmlPullParser pullParser = Xml.newPullParser();
			try {
				pullParser.setInput(sr);
				int pullEvent = pullParser.getEventType();
				while (pullEvent != XmlPullParser.END_DOCUMENT) {
					switch (pullEvent) {
					case XmlPullParser.START_DOCUMENT:
						contentResponse = new ContentResponse();;
						break;
					case XmlPullParser.START_TAG:
						String startTag = pullParser.getName();
						// ResultInfoBean sees each start tag before the content branches, so
						// status fields are captured wherever they appear.
						contentResponse.resultInfoBean = ResultInfoBean.getResultIno(pullParser, contentResponse.resultInfoBean, startTag);
						if (TAG_CONTENT.equals(startTag)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(startTag)) {
							contentBean.text = pullParser.nextText();
						} else if (TAG_SEC.equals(startTag)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startTag)) {
							contentSecBean.st = pullParser.nextText();
						} else if (TAG_P.equals(startTag)) {
							// plist is created on the first p, so a section without paragraphs
							// leaves it null.
							if(contentSecBean.plist == null){
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(pullParser.nextText());
						} else if(contentBean != null){
							// Any other tag inside a content element is handed to ContentBean,
							// which returns the bean to keep using.
							contentBean = ContentBean.getContent(pullParser, contentBean, startTag);
						}
						break;
					case XmlPullParser.END_TAG:
						String endTag = pullParser.getName();
						if (TAG_SEC.equals(endTag)) {
							// A section joins its content only on its closing tag, after st and
							// every p have been read.
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(endTag)) {
							contentResponse.contentBeanList.add(contentBean);
						}
						break;
					}
					pullEvent = pullParser.next();
				}
			} catch ( Exception e ) {
				// On any exception the partially built response is returned and the error is
				// logged only in debug mode.
				if ( LogUtil.isDebugEnabled() ) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}

}
