/*
 * Fetches the user's recommended-business content, either from a local cache entry that passes the
 * validity check or from the server, and parses the XML into a ContentResponse. myReccomBiz
 * chooses between cache and network, and parseResponse builds a list of ContentBean items, each
 * with text and ContentSecBean sections made of a title and a paragraph list. A server reply is
 * written to the cache only when it parses and its result info reports OK, so a failed reply
 * leaves the cache unchanged.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.MyReccomBizRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 我的订购推荐
 */
public class MyReccomBizRequestImpl extends BaseRequest implements
		MyReccomBizRequestInterface {

	/**
	 * Sets the inherited cacheDao and sp fields from the context; myReccomBiz calls cacheDao
	 * directly.
	 */
	public MyReccomBizRequestImpl(Context context) {
		cacheDao = new CacheDao(context);
		sp = new SessionPreference(context);
	}

	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public ContentResponse myReccomBiz(String tokenId) {
		String[] params = { "myreccombiz.action", "tokenid", tokenId };

		// Cache key for this query, kept apart from the action name in params; the same key is
		// used for lookup, update and insert.
		String requestUrl = "triabledbiz.action/my_reccom_business/query_reccom_business";

		CacheBean cb = getCacheData(requestUrl);
		ContentResponse cr = null;

		if (cb != null) {
			// -1: cache never expires
			if (cacheDao.isValidCache(cb, -1)) {
				// A valid entry is parsed with no network call.
				cr = parseResponse(cb.content);
			} else {
				// A stale entry is replaced through updateCache only when the fresh reply parses
				// and reports OK; otherwise the stale copy stays stored.
				String xmlContent = httpRequest(params);
				cr = parseResponse(xmlContent);
				if (cr != null && cr.resultInfoBean.isOK()) {
					cacheDao.updateCache(requestUrl, xmlContent);
				}
			}

		} else {
			// With no entry yet, the reply is stored as a new entry through addCache, again only
			// on an OK result.
			String xmlContent = httpRequest(params);
			cr = parseResponse(xmlContent);
			if (cr != null && cr.resultInfoBean.isOK()) {
				addCache(requestUrl, xmlContent);
			}
		}
		return cr;
	}

	/**
	 * Returns null for null input. Example: a content element holding text A and a sec with st T
	 * and two p elements x and y yields one ContentBean with text A and one section whose st is T
	 * and plist is [x, y].
	 */
	private ContentResponse parseResponse(String xmlContent) {
		ContentResponse cr = null;
		ContentBean cb = null;
		ContentSecBean secBean = null;
		if (xmlContent != null) {
			StringReader sr = new StringReader(xmlContent);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						cr = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTag = parser.getName();
						// Every start tag is offered to ResultInfoBean.getResultIno, which
						// receives the current bean and returns the one to keep.
						cr.resultInfoBean = ResultInfoBean.getResultIno(parser,
								cr.resultInfoBean, startTag);
						if (TAG_CONTENT.equals(startTag)) {
							cb = new ContentBean();
						} else if (TAG_TEXT.equals(startTag)) {
							try {
								// nextText leaves the parser on the element's end tag, so the
								// loop's next() moves past it and the END_TAG case never sees
								// text, st or p. If it fails, cb.text keeps its earlier value.
								cb.text = parser.nextText();
							} catch (Exception e) {
								// skip this text element and move on to the next event
								break;
							}
						} else if (TAG_SEC.equals(startTag)) {
							secBean = new ContentSecBean();
						} else if (TAG_ST.equals(startTag)) {
							secBean.st = parser.nextText();
						} else if (TAG_P.equals(startTag)) {
							// The list is created on the first p of each section, since every sec
							// starts a fresh ContentSecBean.
							if (secBean.plist == null) {
								secBean.plist = new ArrayList<String>();
							}
							secBean.plist.add(parser.nextText());
						} else {
							// Unlisted tags reach ContentBean.getContent only after a content
							// element has started.
							if (cb != null) {
								cb = ContentBean.getContent(parser, cb, startTag);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						String endTag = parser.getName();
						if (TAG_SEC.equals(endTag)) {
							// Sections and items are attached only when their end tag arrives, so
							// an element cut off by a parse error is never added.
							cb.contentSecBeanList.add(secBean);
						} else if (TAG_CONTENT.equals(endTag)) {
							cr.contentBeanList.add(cb);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return cr;
	}
}
