/*
 * Fetches one slice of the merchant column for a category and parses the XML reply into a
 * ContentResponse. The category, sid and psize from the caller go out alongside the tokenid. Each
 * content element in the reply becomes a ContentBean in contentResponse.contentBeanList. Each sec
 * inside a content becomes a ContentSecBean in that bean's contentSecBeanList. The local variables
 * hold the bean and section most recently opened, and end tags move them into their parent lists.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryMerchantListByCategoryRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryMerchantListByCategoryRequestImpl extends BaseRequest
		implements QueryMerchantListByCategoryRequestInterface {

	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse queryMerchantListByCategory(String token_id,
			String category, int sid, int psize) {
		// After the action name, entries alternate names and values. The int arguments are turned
		// into strings, so sid 0 and psize 20 are sent as "0" and "20".
		String[] param = new String[] { "customerService.action", "option",
				"queryContent", "column", "merchant", "tokenid", token_id,
				"category", category, "sid", String.valueOf(sid), "psize",
				String.valueOf(psize) };
		ContentResponse contentResponse = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;
		HttpUtil httpUtil = new HttpUtil();
		String httpString = httpUtil.doGetHttpString(parseUrl(param));
		// If no reply string comes back, null is returned.
		if (httpString != null) {
			StringReader sr = new StringReader(httpString);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						contentResponse = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String startName = parser.getName();
						// The result info is refreshed on every start tag before the branch for
						// that tag runs.
						contentResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										contentResponse.resultInfoBean,
										startName);
						if (TAG_CONTENT.equals(startName)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(startName)) {
							try {
								contentBean.text = parser.nextText();
							} catch (Exception e) {
								// StartTag严格匹配性
							}
						} else if (TAG_SEC.equals(startName)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startName)) {
							// nextText advances to this element's end tag, so that end tag is
							// skipped by the following next() and never reaches the END_TAG case.
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(startName)) {
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						} else if (contentBean != null) {
							// Unlisted tags go to ContentBean.getContent once a content tag has
							// been opened, and still go there after it closes until the next
							// content tag.
							contentBean = ContentBean.getContent(parser,
									contentBean, startName);
						}
						break;
					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						if (TAG_SEC.equals(endName)) {
							// A section is attached only when its end tag is reached.
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(endName)) {
							// The bean is added when its content element closes, after all its
							// sections are attached.
							contentResponse.contentBeanList.add(contentBean);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				// Any exception ends the loop, and whatever was parsed so far is returned.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}

}
