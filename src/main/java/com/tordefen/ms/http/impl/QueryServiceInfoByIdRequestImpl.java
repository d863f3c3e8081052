/*
 * Fetches one business-info entry by cid and parses the XML reply into a single-item
 * ContentResponse. BaseRequest.parseUrl builds the query from name/value pairs, and HttpUtil
 * returns the body as a string. An XmlPullParser walk writes straight into
 * contentResponse.contentBean, building each section in a local ContentSecBean that is appended
 * when its sec tag closes.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryServiceInfoByIdRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryServiceInfoByIdRequestImpl extends BaseRequest implements QueryServiceInfoByIdRequestInterface {

	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";
	
	@Override
	public ContentResponse queryServiceInfoById(String tokenId, String cid) {

		// The column is bizinfo, as for the recommended list, but the entry is chosen here by cid
		// instead of tag.
		String[] args = { "customerService.action", "option", "queryContent", "column", "bizinfo", "tokenid", tokenId, "cid", cid };
		ContentResponse contentResponse = null;
		ContentSecBean contentSecBean = null;// 段
		HttpUtil hu = new HttpUtil();
		String result = hu.doGetHttpString(parseUrl(args));
		// A null body skips parsing, so null is returned.
		if ( result != null ) {
			StringReader sr = new StringReader(result);
			XmlPullParser pullParser = Xml.newPullParser();
			try {
				pullParser.setInput(sr);
				int pullEvent = pullParser.getEventType();
				while ( pullEvent != XmlPullParser.END_DOCUMENT ) {
					switch ( pullEvent ) {
					case XmlPullParser.START_DOCUMENT:
						contentResponse = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTag = pullParser.getName();
						// Every start tag is checked for result-status fields before any content
						// handling.
						contentResponse.resultInfoBean = ResultInfoBean.getResultIno(pullParser, contentResponse.resultInfoBean, startTag);
						if ( TAG_TEXT.equals(startTag) ) {
							// nextText moves onto the end tag, so the END_TAG case never sees
							// text, st or p closing.
							contentResponse.contentBean.text = pullParser.nextText();
						} else if ( TAG_SEC.equals(startTag) ) {
							contentSecBean = new ContentSecBean();
						} else if ( TAG_ST.equals(startTag) ) {
							contentSecBean.st = pullParser.nextText();
						} else if ( TAG_P.equals(startTag) ) {
							// plist is created on the first p, so a section without paragraphs
							// keeps it null.
							if ( contentSecBean.plist == null ) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(pullParser.nextText());
						}
						// This runs for every start tag after the branches above, replacing
						// contentBean with whatever getContent returns.
						contentResponse.contentBean = ContentBean.getContent(pullParser, contentResponse.contentBean, startTag);
						break;
					case XmlPullParser.END_TAG:
						String endTag = pullParser.getName();
						if ( TAG_SEC.equals(endTag) ) {
							// A section is attached only on its closing tag, once its title and
							// paragraphs are read.
							contentResponse.contentBean.contentSecBeanList.add(contentSecBean);
						}
						break;
					}
					pullEvent = pullParser.next();
				}
			} catch ( Exception e ) {
				// Errors are logged only in debug mode, and the response built so far is still
				// returned.
				if ( LogUtil.isDebugEnabled() ) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}

}
