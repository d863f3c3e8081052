/*
 * Returns the navigation info as a NavigationInfoResponse, reading it from a local cache when the
 * cache allows. Otherwise it requests it over the network and stores the reply.
 * queryNavigationInfo decides between cache and network through CacheDao. parseResponse then turns
 * the raw XML, cached or fresh, into the response. The cache holds the raw reply string, not the
 * parsed object, so every call parses again.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryNavigationInfoInterface;
import com.tordefen.ms.http.response.NavigationInfoResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryNavigationInfoImpl extends BaseRequest implements
		QueryNavigationInfoInterface {

	/**
	 * The constructor sets up cacheDao and sp from the context; queryNavigationInfo needs
	 * cacheDao.
	 */
	public QueryNavigationInfoImpl(Context context) {
		cacheDao = new CacheDao(context);
		sp = new SessionPreference(context);
	}

	@Override
	public NavigationInfoResponse queryNavigationInfo() {
		String[] param = new String[] { "customerService.action", "option",
				"queryContent", "column", "navigationinfo" };
		// The cache key is the fixed string biznavigate.action/business_navigation/column=info and
		// does not depend on the request parameters.
		String url_cache = "biznavigate.action" + "/business_navigation/"
				+ "column=" + "info";
		CacheBean cacheBean = getCacheData(url_cache);

		NavigationInfoResponse response = null;

		if (cacheBean != null) {
			// 如果有缓存，是否有效
			if (cacheDao.isValidCache(cacheBean, -1)) {
				// A valid cached copy is parsed and returned with no network request.
				response = parseResponse(cacheBean.content);
			} else {
				// 如果无效，从网络获取，刷新缓存
				String content = httpRequest(param);
				response = parseResponse(content);
				// The cache is updated only when the reply parsed and reports OK, so an error
				// reply never replaces the stored copy. A stale copy is not used as a fallback
				// either.
				if (response != null && response.resultInfoBean.isOK()) {
					cacheDao.updateCache(url_cache, content);
				}
			}
		} else {
			// 如无缓存，从网络获取，添加缓存
			String content = httpRequest(param);
			response = parseResponse(content);
			if (response != null && response.resultInfoBean.isOK()) {
				// On the first successful fetch a new cache entry is added rather than updated.
				addCache(url_cache, content);
			}
		}
		return response;
	}

	/**
	 * Parses the reply into a NavigationInfoResponse and returns null for a null string. infoMap
	 * pairs each text with the name read before it, so name a then text b maps "a" to "b". A text
	 * that comes before any name is stored under a null key.
	 */
	private NavigationInfoResponse parseResponse(String content) {
		NavigationInfoResponse response = null;
		if (content != null) {
			StringReader sr = new StringReader(content);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(sr);
				int eventType = parser.getEventType();
				String name = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						response = new NavigationInfoResponse();
						break;
					case XmlPullParser.START_TAG:
						String startName = parser.getName();
						response.resultInfoBean = ResultInfoBean.getResultIno(
								parser, response.resultInfoBean, startName);
						// name is kept across elements until the next name tag replaces it.
						if ("name".equals(startName)) {
							name = parser.nextText();
						} else if ("text".equals(startName)) {
							String text = parser.nextText();
							response.infoMap.put(name, text);
						} else if ("maxCount".equals(startName)) {
							// getResultIno has read it already. A non-numeric maxCount throws, which
							// ends parsing and keeps only the fields read up to that point.
							response.maxCount = Integer.parseInt(response.resultInfoBean.maxcount);
						}
						break;
					case XmlPullParser.END_TAG:
						// End tags are read but nothing is stored for them.
						parser.getName();
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				// Any failure stops parsing, and the response filled so far is returned.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}

		return response;
	}
}
