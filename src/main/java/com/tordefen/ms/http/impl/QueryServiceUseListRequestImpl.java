/*
 * Sends a parameter array built by the caller, parses the XML reply into content beans with their
 * sec sections, and then appends two fixed local entries. Parsing opens a ContentBean at each
 * content tag and a ContentSecBean at each sec tag. It fills them from st, p, text and other child
 * tags and attaches them at the matching end tags. The fixed entries are added only when a
 * response object was created, and they always come after the server's entries.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryServiceUseListRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @ClassName: QueryServiceUseListRequestImpl
 * @Description: 业务使用列表接口
 */
public class QueryServiceUseListRequestImpl extends BaseRequest implements QueryServiceUseListRequestInterface{
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";
	

	@Override
	public ContentResponse queryServiceUseList(String[] params) {
		ContentResponse cr = null;
		ContentBean cb = null;
		ContentSecBean csb = null;
		
		String url;

		
		HttpUtil http = new HttpUtil();
		url = parseUrl(params);
		String content = http.doGetHttpString(url);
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
						
						// Every start tag is offered to getResultIno before the content checks,
						// wherever it sits in the tree.
						cr.resultInfoBean = ResultInfoBean.getResultIno(xmlPullParser, cr.resultInfoBean, eventName);
						
						if(TAG_CONTENT.equals(eventName)){
							cb = new ContentBean();
						}else if (TAG_TEXT.equals(eventName)) {
							try {
								cb.text = xmlPullParser.nextText();
							} catch (Exception e) {
								// skip this element and move on to the parser's next event
								break;
							}
							
						}else if (TAG_SEC.equals(eventName)) {/*判断是否有子结点*/
							csb = new ContentSecBean();
						}else if (TAG_ST.equals(eventName)) {
							csb.st = xmlPullParser.nextText();
						}else if (TAG_P.equals(eventName)) {
							// The paragraph list is created on the first p of a section, so a sec
							// with no p leaves plist null.
							if(csb.plist==null){
								csb.plist = new ArrayList<String>();
							}
							csb.plist.add(xmlPullParser.nextText());
						}else{
							// Tags that come before any content element are skipped, because no
							// bean exists yet to receive them.
							if(cb!=null){
								cb = ContentBean.getContent(xmlPullParser, cb,eventName);
							}
						}
							
						break;
					case XmlPullParser.END_TAG:
						eventName = xmlPullParser.getName();
						
						if(TAG_SEC.equals(eventName)){
							// A section is attached to the content bean open at its closing tag,
							// and a content bean is added to the response at its own closing tag.
							cb.contentSecBeanList.add(csb);
						}else if (TAG_CONTENT.equals(eventName)) {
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
		
		// This runs even when the reply carried an error result, as long as parsing reached
		// START_DOCUMENT; a null body leaves cr null and nothing is added.
		if(cr!=null&&cr.contentBeanList!=null){
			// The fixed entries set only name, text and column, with text and column holding the
			// same key: phonenew here and paizhang below.
			ContentBean ncb = new ContentBean();
			ncb.name = "手机报补发";
			ncb.text = "phonenew";
			ncb.column = "phonenew";
			
			cr.contentBeanList.add(ncb);
			
			
			// A new bean is needed for the second entry, because the first bean is already in the
			// list and changing it would alter that entry too.
			ncb = new ContentBean();
			ncb.name = "业务相关常见问题";
			ncb.text = "paizhang";
			ncb.column = "paizhang";
			
			cr.contentBeanList.add(ncb);
			
		}

		return cr;
	}

}
