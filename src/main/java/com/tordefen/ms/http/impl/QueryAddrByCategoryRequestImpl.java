/*
 * Fetches business-office entries for a category and column as XML, parses them into a
 * ContentResponse, and caches the raw text by column, category and sid. The isneedRequest flag,
 * set through the second constructor, makes every call go to the network and never write the
 * cache. When the flag is false, a valid cached entry is parsed instead of making a request, and
 * an invalid one is replaced by fresh text. parseResponse groups sec sections under content
 * elements and content elements under the response, as the other list requests do.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryAddrByCategoryRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 通过系分信息请求
 * 
 */
public class QueryAddrByCategoryRequestImpl extends BaseRequest implements
		QueryAddrByCategoryRequestInterface {

	private static final String TAG_CONTENT = "content";

	private static final String TAG_P = "p";

	private static final String TAG_SEC = "sec";

	private static final String TAG_TEXT = "text";

	private static final String TAG_ST = "st";

	/**
	 * Stays false for the one-argument constructor; once true it is never cleared by the forced
	 * path, so every call on that instance skips the cache.
	 */
	private Boolean isneedRequest=false;
	
	/**
	 * Fills the inherited cacheDao and sp fields, which the cache reads and writes below rely on.
	 */
	public QueryAddrByCategoryRequestImpl(Context context) {
		cacheDao = new CacheDao(context);
		sp = new SessionPreference(context);
	}
	

	public QueryAddrByCategoryRequestImpl(Context context,Boolean isneedRequest) {
		cacheDao = new CacheDao(context);
		sp = new SessionPreference(context);
		this.isneedRequest=isneedRequest;
	}	

	/**
	 * 通过系分信息
	 * 
	 * @param userId
	 * @param category
	 * @param coloum
	 * @param sid
	 * @param psize
	 */
	@Override
	public ContentResponse queryAddrByCategory(String userId, String category,
			String coloum, int sid, int psize) {
		String[] params = new String[] { "customerService.action",
				"option",
				"queryContent",
				"column", coloum,
				"tokenid", userId,
				"category", category,
				"sid", String.valueOf(sid),
				"psize", String.valueOf(psize) };

		// With psize 0 the sid and psize parameters are dropped altogether rather than sent as
		// zero.
		if (psize == 0) {
			params = new String[] { "customerService.action",
					"option",
					"queryContent",
					"column", coloum,
					"tokenid", userId,
					"category", category, };
		}
		ContentResponse rb = null;
		String result = null;

		// The key holds the fixed word businessBranch, not the column name, and leaves out userId
		// and psize; coloum "c1", category "k", sid 0 give
		// "customerService.action/businessBranch/columnc1categoryksid0".
		String cacheKey = "customerService.action" + "/"
				+ "businessBranch" + "/"
				+ "column" + coloum
				+ "category" + category
				+ "sid" + sid;
		CacheBean cacheBean = getCacheData(cacheKey);
		// The cache is read only when an entry exists and no fresh request was asked for.
		if (cacheBean != null&&!isneedRequest) {
			if (cacheDao.isValidCache(cacheBean, -1)) {
				rb = parseResponse(cacheBean.content);
			} else {
				result = httpRequest(params);
				rb = parseResponse(result);
				if (rb != null && rb.resultInfoBean.isOK()) {
					// Fresh text overwrites the stale entry only when the parsed reply reports
					// success.
					cacheDao.updateCache(cacheKey, result);
				}
			}
			isneedRequest=false;
		} else {
			// Reached when no entry exists or when a fresh request is forced.
			result = httpRequest(params);
			rb = parseResponse(result);
			// A forced request never adds to the cache, and an existing entry is left untouched.
			if (rb != null && rb.resultInfoBean.isOK()&&!isneedRequest) {
				addCache(cacheKey, result);
			}
		}
		return rb;
	}



	/**
	 * Returns null for null input; after a parse error, returns what was built so far.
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
						rb.resultInfoBean = ResultInfoBean.getResultIno(parser,
								rb.resultInfoBean, tagName);
						if (TAG_CONTENT.equals(tagName)) {
							cb = new ContentBean();
						} else if (TAG_TEXT.equals(tagName)) {
							try {
								// On failure the break leaves the switch, and the loop moves on to
								// the next event.
								cb.text = parser.nextText();
							} catch (Exception e) {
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
							csb.plist.add(parser.nextText());
						} else {
							// Other tags are passed to ContentBean.getContent only after a content
							// element has been opened.
							if (cb != null) {
								cb = ContentBean.getContent(parser, cb,
										tagName);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						if (TAG_SEC.equals(tagName)) {
							// Sections and contents are attached only when their closing tags are
							// read.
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
