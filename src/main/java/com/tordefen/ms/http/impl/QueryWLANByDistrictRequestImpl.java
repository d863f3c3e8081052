/*
 * Queries content for a coordinate area and column, and caches the raw XML reply.
 * queryWLANByDistrict builds a cache key from the coordinates and column. It reuses a stored reply
 * while CacheDao reports it valid; otherwise it fetches a fresh reply and stores it only when its
 * result info is OK. parseResponse turns either string into a ContentResponse: ContentBean and
 * ContentSecBean objects are built for content and sec elements and attached at their end tags.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryWLANByDistrictRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryWLANByDistrictRequestImpl extends BaseRequest implements
		QueryWLANByDistrictRequestInterface {

	/**
	 * ContentSecBean的标识，通常为：sec
	 */
	private static final String TAG_SEC = "sec";

	/**
	 * ContentSecBean的分组名,即st节点
	 */
	private static final String TAG_ST = "st";

	/**
	 * ContentSecBean的组内子项,即p节点
	 */
	private static final String TAG_P = "p";

	/**
	 * ContentBean的标识，通常为：content
	 */
	private static final String TAG_CONTENT = "content";

	/**
	 * ContentBean的文本,即text节点
	 */
	private static final String TAG_TEXT = "text";

	/**
	 * cacheDao and sp are inherited fields; cacheDao must be set here because every query reads
	 * and writes the cache through it.
	 */
	public QueryWLANByDistrictRequestImpl(Context context) {
		super();
		cacheDao = new CacheDao(context);
		sp = new SessionPreference(context);
	}

	@Override
	public ContentResponse queryWLANByDistrict(String xld, String yld, String xru, String yru,
			String x, String y, String coloum, String tokenid) {
		// The action name comes first, then name/value pairs: the four area values, the x and y
		// values, the option, the column and the token.
		String params[] = new String[19];
		params[0] = "customerService.action";
		params[1] = "xld";
		params[2] = xld;
		params[3] = "yld";
		params[4] = yld;
		params[5] = "xru";
		params[6] = xru;
		params[7] = "yru";
		params[8] = yru;
		params[9] = "x";
		params[10] = x;
		params[11] = "y";
		params[12] = y;
		params[13] = "option";
		params[14] = "queryContent";
		params[15] = "column";
		params[16] = coloum;
		params[17] = "tokenid";
		params[18] = tokenid;

		ContentResponse response = null;

		// 以请求参数拼接的字符串作为缓存的key
		String requestUrl = "customerService.action/wlan/xld" + xld + "yld" + yld + "xru" + xru
				+ "yru" + yru + "x" + x + "y" + y + "column" + coloum;
		// The key leaves out tokenid, so calls that differ only in token share one entry; for
		// example, xld 1, yld 2, xru 3, yru 4, x 5, y 6 and column c give
		// "customerService.action/wlan/xld1yld2xru3yru4x5y6columnc".
		CacheBean dbCache = getCacheData(requestUrl);
		String result = null;
		if (dbCache != null) {
			// 拿到了缓存
			// 判断缓存是否有效
			if (cacheDao.isValidCache(dbCache, -1)) {
				// 在缓存有效期范围内,可以再使用这个缓存
				result = dbCache.content;
				// A valid cached reply is parsed again on each call, and no HTTP request is made.
				response = parseResponse(result);
			} else {
				// 缓存失效
				// 重新请求
				result = httpRequest(params);
				response = parseResponse(result);
				// If the fresh reply is null, fails to parse or is not OK, the expired entry is
				// left unchanged.
				if (response != null && response.resultInfoBean.isOK()) {
					// 更新缓存
					cacheDao.updateCache(requestUrl, result);
				}
			}
		} else {
			// 没有缓存
			result = httpRequest(params);
			response = parseResponse(result);
			// Only successful replies are stored; a null response, or one whose result info is not
			// OK, is returned but not cached.
			if (response != null && response.resultInfoBean.isOK()) {
				// 添加缓存
				addCache(requestUrl, result);
			}
		}
		return response;
	}

	/**
	 * 将返回的结果xml解析为ContentResponse
	 */
	private ContentResponse parseResponse(String result) {
		// Returns null when result is null; otherwise it returns the response created at
		// START_DOCUMENT, filled as far as parsing got.
		ContentResponse response = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;
		if (result != null) {
			StringReader sr = new StringReader(result);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(sr);
				int eventCode = parser.getEventType();
				while (eventCode != XmlPullParser.END_DOCUMENT) {
					switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:
						response = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String nameStart = parser.getName();
						response.resultInfoBean = ResultInfoBean.getResultIno(parser,
								response.resultInfoBean, nameStart);
						if (TAG_CONTENT.equals(nameStart)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(nameStart)) {
							try {
								// nextText consumes through the closing tag, so END_TAG never sees
								// text, st or p; a text read failure is ignored.
								contentBean.text = parser.nextText();
							} catch (Exception e) {
								// text节点读取失败时忽略
							}
						} else if (TAG_SEC.equals(nameStart)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(nameStart)) {
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(nameStart)) {
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						} else if (contentBean != null) {
							// Unnamed tags are passed on only after a content element has opened.
							contentBean = ContentBean.getContent(parser, contentBean, nameStart);
						}
						break;
					case XmlPullParser.END_TAG:

						String nameEnd = parser.getName();
						// A section belongs to the content bean open at </sec>, and beans are
						// listed in </content> order.
						if (TAG_SEC.equals(nameEnd)) {
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(nameEnd)) {
							response.contentBeanList.add(contentBean);
						}

						break;
					default:
						break;
					}
					eventCode = parser.next();
				}
			} catch (Exception e) {
				// Any other exception stops parsing, and the partial response is returned.
				if (LogUtil.isDebugEnabled())
					LogUtil.LogE(getClass(), e.getMessage());
			}
		}
		return response;
	}
}
