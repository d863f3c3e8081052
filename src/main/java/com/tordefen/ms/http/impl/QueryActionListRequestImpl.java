/*
 * Fetches the activity list for a brand as XML and turns it into a ContentResponse, reusing a
 * cached copy of the raw XML when one is stored and still valid. queryActionList builds the
 * request parameters and a cache key. It then either parses the cached text or asks for fresh text
 * through the inherited httpRequest, and stores that text only when the parsed result reports
 * success. parseResponse walks the XML with a pull parser, grouping sec sections under their
 * content element and content elements under the response.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryActionListRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询活动列表信息请求
 * 
 */
public class QueryActionListRequestImpl extends BaseRequest implements
		QueryActionListRequestInterface {

	private static final String TAG_CONTENT = "content";

	private static final String TAG_P = "p";

	private static final String TAG_SEC = "sec";

	private static final String TAG_TEXT = "text";

	private static final String TAG_ST = "st";

	/**
	 * 查询活动列表信息
	 * 
	 * @param userId
	 * @param brand
	 * @param sid
	 * @param psize
	 */
	@Override
	public ContentResponse queryActionList(String userId, String brand, int sid,
			int psize) {
		ContentResponse rb = null;
		// The action name comes first, followed by alternating parameter names and values; userId
		// is sent as tokenid.
		String[] params = new String[] { "customerService.action",
				"option",
				"queryContent",
				"tokenid", userId,
				"column",
				"actinfo",
				"qbrand", brand,
				"sid", String.valueOf(sid),
				"psize", String.valueOf(psize) };

		// The key leaves out userId and psize, so calls that differ only in those share one entry;
		// brand "A" with sid 2 gives "customerService.action/actinfo/qbrandAsid2".
		String cacheKey = "customerService.action"
				+ "/"
				+ "actinfo"
				+ "/"
				+ "qbrand"
				+ brand
				+ "sid" + sid;
		CacheBean cacheBean = getCacheData(cacheKey);
		String result = null;
		if (cacheBean == null) {
			result = httpRequest(params);
			rb = parseResponse(result);
			// Only a reply that parsed and reports success is stored, so a failed reply leaves
			// nothing in the cache and is fetched again on the next call.
			if (rb != null && rb.resultInfoBean.isOK()) {
				addCache(cacheKey, result);
			}
		} else {
			// A stored entry that fails the validity check is refreshed in place with updateCache
			// rather than added a second time.
			if (cacheDao.isValidCache(cacheBean, -1)) {
				rb = parseResponse(cacheBean.content);
			} else {
				result = httpRequest(params);
				rb = parseResponse(result);
				if (rb != null && rb.resultInfoBean.isOK()) {
					cacheDao.updateCache(cacheKey, result);
				}
			}
		}
		return rb;
	}

	public QueryActionListRequestImpl(Context context) {
		cacheDao = new CacheDao(context);
		sp = new SessionPreference(context);
	}

	/**
	 * Returns null when result is null; if parsing throws, it returns whatever was built before
	 * the error.
	 */
	private ContentResponse parseResponse(String result) {
		ContentResponse rb = null;
		ContentBean cb = null;
		ContentSecBean csb = null;
		if (result != null) {
			StringReader read = new StringReader(result);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(read);
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						rb = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// Every start tag is first offered to ResultInfoBean, so the status fields
						// are filled wherever those tags appear in the document.
						rb.resultInfoBean = ResultInfoBean.getResultIno(parser,
								rb.resultInfoBean, tagName);
						if (TAG_CONTENT.equals(tagName)) {
							cb = new ContentBean();
						} else if (TAG_TEXT.equals(tagName)) {
							try {
								cb.text = parser.nextText();
							} catch (Exception e) {
								// This break leaves the switch rather than the loop, so parsing
								// carries on with the next event.
								break;
							}
						} else if (TAG_SEC.equals(tagName)) {
							csb = new ContentSecBean();
						} else if (TAG_ST.equals(tagName)) {
							csb.st = parser.nextText();
						} else if (TAG_P.equals(tagName)) {
							if (csb.plist == null) {
								csb.plist = new ArrayList<String>();
							}
							// Paragraphs keep document order, and the list is created on the first
							// p of a section.
							csb.plist.add(parser.nextText());
						} else {
							// Other tags go to ContentBean.getContent only once a content element
							// has been opened.
							if (cb != null) {
								cb = ContentBean.getContent(parser, cb,
										tagName);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						if (TAG_SEC.equals(tagName)) {
							// Closing sec attaches the section to the current content, and closing
							// content appends it to the response, so each is added only when its
							// end tag is read.
							cb.contentSecBeanList.add(csb);
						} else if (TAG_CONTENT.equals(tagName)) {
							rb.contentBeanList.add(cb);
						}
						break;
					case XmlPullParser.TEXT:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return rb;
	}
}
