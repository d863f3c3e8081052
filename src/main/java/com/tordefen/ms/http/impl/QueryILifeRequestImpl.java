/*
 * Serves the ilife-column content list from a local cache when it can, and over HTTP otherwise,
 * parsing the XML into a ContentResponse. queryILife reads the cached entry for a fixed key. A
 * valid entry is parsed as is, an invalid entry is refetched and overwritten with updateCache, and
 * a missing entry is fetched and added with addCache. Fresh replies are cached only when they
 * parse to a non-null response whose result info is OK. The private parseResponse turns content,
 * text, sec, st and p elements into ContentBean and ContentSecBean objects, linking them when
 * their end tags arrive.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryILifeRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryILifeRequestImpl extends BaseRequest implements
		QueryILifeRequestInterface {
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	/**
	 * Sets the inherited cacheDao and sp fields; queryILife uses cacheDao directly, so the context
	 * must be supplied here first.
	 */
	public QueryILifeRequestImpl(Context context) {
		cacheDao = new CacheDao(context);
		sp = new SessionPreference(context);
	}

	@Override
	public ContentResponse queryILife(String tokenId) {
		// All request parameters are constant, with column set to ilife.
		String[] params = { "customerService.action", "option", "queryContent",
				"column", "ilife" };
		// Serves only as the cache key for getCacheData, addCache and updateCache, and is never
		// sent in the request.
		String uri = "customerService.action/actinfo/query_ilife";
		ContentResponse contentResponse = null;
		CacheBean cacheBean = getCacheData(uri);
		if (cacheBean != null) {
			if (cacheDao.isValidCache(cacheBean, -1)) {
				contentResponse = parseResponse(cacheBean.content);
				// A null parse means the cached content was null or parser setup failed; the data
				// is fetched again and stored with addCache.
				if (contentResponse == null) {
					String result = httpRequest(params);
					contentResponse = parseResponse(result);
					// Requiring an OK result keeps failed replies from being cached.
					if (contentResponse != null
							&& contentResponse.resultInfoBean.isOK()) {
						addCache(uri, result);
					}
				}
			} else {
				// For an expired entry, the new reply replaces the old one through updateCache.
				String result = httpRequest(params);
				contentResponse = parseResponse(result);
				if (contentResponse != null
						&& contentResponse.resultInfoBean.isOK()) {
					cacheDao.updateCache(uri, result);
				}
			}
		} else {
			// With nothing cached under the key, the reply is fetched and added on success.
			String result = httpRequest(params);
			contentResponse = parseResponse(result);
			if (contentResponse != null
					&& contentResponse.resultInfoBean.isOK()) {
				addCache(uri, result);
			}
		}
		return contentResponse;
	}

	/**
	 * A non-null string always yields a response, since START_DOCUMENT is the first event, unless
	 * parser setup throws; errors after that return the partial result.
	 */
	private ContentResponse parseResponse(String result) {
		ContentResponse contentResponse = null;
		ContentBean cb = null;
		ContentSecBean csb = null;
		if (result != null) {
			StringReader stringReader = new StringReader(result);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(stringReader);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						contentResponse = new ContentResponse();
						break;

					case XmlPullParser.START_TAG:
						String startName = parser.getName();
						contentResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										contentResponse.resultInfoBean,
										startName);

						// Each branch ends in break, so control never falls through into the
						// END_TAG case.
						if (TAG_CONTENT.equals(startName)) {
							cb = new ContentBean();
							break;
						} else if (TAG_TEXT.equals(startName)) {
							// If nextText fails, the text is skipped and the parser moves on to the
							// next event.
							try {
								cb.text = parser.nextText();
							} catch (Exception e) {
								// skip this text and move on to the next event
								break;
							}
							break;
						} else if (TAG_SEC.equals(startName)) {
							csb = new ContentSecBean();
							break;
						} else if (TAG_ST.equals(startName)) {
							csb.st = parser.nextText();
							break;
						} else if (TAG_P.equals(startName)) {
							// plist is created lazily on a section's first p and collects each p
							// text in document order.
							if (csb.plist == null) {
								csb.plist = new ArrayList<String>();
							}
							csb.plist.add(parser.nextText());
							break;
						} else {
							// Unknown tags go to ContentBean.getContent only once a content
							// element has been seen, and the returned bean replaces cb.
							if (cb != null) {
								cb = ContentBean.getContent(parser, cb,
										startName);
							}
							break;
						}

					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						// Closing sec adds the section to the current ContentBean, and closing
						// content adds that bean to the response.
						if (TAG_SEC.equals(endName)) {
							cb.contentSecBeanList.add(csb);
							break;
						} else if (TAG_CONTENT.equals(endName)) {
							contentResponse.contentBeanList.add(cb);
							break;
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(this.getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}

}
