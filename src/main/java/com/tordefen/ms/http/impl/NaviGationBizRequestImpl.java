/*
 * Requests the business navigation tree for a brand, column and subcolumn and parses the XML into
 * a BizResponse of big categories. Each big category holds small categories, and each small
 * category holds business items with text and sections. naviGationBiz keeps the cache-or-network
 * branching, but the lookup result is discarded, so every call goes to the server and an OK reply
 * is handed to addCache. parseResponse keeps one current bean per nesting level and attaches each
 * to its parent when its end tag is read.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.BigCategoryBean;
import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.bean.SmallCategoryBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.NaviGationBizRequestInterface;
import com.tordefen.ms.http.response.BizResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class NaviGationBizRequestImpl extends BaseRequest implements
		NaviGationBizRequestInterface {

	/**
	 * Sets the inherited cacheDao and sp fields from the context.
	 */
	public NaviGationBizRequestImpl(Context context) {
		cacheDao = new CacheDao(context);
		sp = new SessionPreference(context);
	}

	private static final String TAG_BIG_CATEGORY = "bigCategory";
	private static final String TAG_BIG_CATEGORYNAME = "bigCategoryName";
	private static final String TAG_SMALL_CATEGORY = "smallCategory";
	private static final String TAG_SMALL_CATEGORY_NAME = "smallCategoryName";
	private static final String TAG_BIZ = "biz";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public BizResponse naviGationBiz(String tokenId, String brandName, String column,
			String subcolumn, String areaCode) {
		// The brand name is sent under qbrand and the area code under outercid; column and
		// subcolumn pass through unchanged.
		String[] params = { "customerService.action", "tokenid", tokenId, "qbrand",
				brandName, "option", "queryBusiNavigation", "column", column,
				"subcolumn", subcolumn, "outercid", areaCode };

		// Brand, column and subcolumn are joined with no separator, so brand A, column B and
		// subcolumn C give the key business_navigation/ABC.
		String requestUrl = "biznavigate.action/business_navigation/"+brandName+column+subcolumn;

		// The lookup still runs, but its return value is dropped.
		getCacheData(requestUrl);
		// cached data is not used; always request from the server
		CacheBean cb = null;
		BizResponse br = null;
		// With cb fixed to null this branch is never entered; the else branch handles every call.
		if (cb != null) {
			if (cacheDao.isValidCache(cb, -1)) {
				br = parseResponse(cb.content);
			} else {
				String xmlContent = httpRequest(params);
				br = parseResponse(xmlContent);
				if (br != null && br.resultInfoBean.isOK()) {
					cacheDao.updateCache(requestUrl, xmlContent);
				}
			}
		} else {
			// The reply is parsed and, when it reports OK, stored under requestUrl through
			// addCache.
			String xmlContent = httpRequest(params);
			br = parseResponse(xmlContent);
			if (br != null && br.resultInfoBean.isOK()) {
				addCache(requestUrl, xmlContent);
			}
		}
		return br;
	}

	/**
	 * Returns null for null input. Example: a bigCategory named N holding a smallCategory named M
	 * with one biz whose text is T yields one BigCategoryBean titled N, holding one
	 * SmallCategoryBean titled M, whose contentBeans has one ContentBean with text T.
	 */
	private BizResponse parseResponse(String xmlContent) {
		BizResponse br = null;
		BigCategoryBean bigCategory = null;
		SmallCategoryBean smallCategory = null;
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
						br = new BizResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTag = parser.getName();
						br.resultInfoBean = ResultInfoBean.getResultIno(parser,
								br.resultInfoBean, startTag);
						// Each container tag starts a fresh bean at its level; a name tag fills
						// the title of the bean opened most recently at that level.
						if (TAG_BIG_CATEGORY.equals(startTag)) {
							bigCategory = new BigCategoryBean();
						} else if (TAG_BIG_CATEGORYNAME.equals(startTag)) {
							bigCategory.title = parser.nextText();
						} else if (TAG_SMALL_CATEGORY.equals(startTag)) {
							smallCategory = new SmallCategoryBean();
						} else if (TAG_SMALL_CATEGORY_NAME.equals(startTag)) {
							smallCategory.title = parser.nextText();
						} else if (TAG_BIZ.equals(startTag)) {
							cb = new ContentBean();
						} else if (TAG_TEXT.equals(startTag)) {
							try {
								cb.text = parser.nextText();
							} catch (Exception e) {
								// handle the event the parser has reached, without advancing further
								eventType = parser.getEventType();
								continue;
							}

						} else if (TAG_SEC.equals(startTag)) {
							secBean = new ContentSecBean();
						} else if (TAG_ST.equals(startTag)) {
							secBean.st = parser.nextText();
						} else if (TAG_P.equals(startTag)) {
							if (secBean.plist == null) {
								secBean.plist = new ArrayList<String>();
							}
							secBean.plist.add(parser.nextText());
						} else {
							// Unlisted tags reach ContentBean.getContent only once a biz has
							// begun. cb is not cleared at a biz end tag, so later unlisted tags
							// still go to the last item.
							if (cb != null) {
								cb = ContentBean.getContent(parser, cb, startTag);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						String endTag = parser.getName();
						// Attachment runs from the inside out: a section goes to its item, an item
						// to its small category, a small category to its big category and a big
						// category to the response. Each level is added only when its end tag is
						// read.
						if (TAG_SEC.equals(endTag)) {
							cb.contentSecBeanList.add(secBean);
						} else if (TAG_BIZ.equals(endTag)) {
							smallCategory.contentBeans.add(cb);
						} else if (TAG_SMALL_CATEGORY.equals(endTag)) {
							bigCategory.smallCategoryBeans.add(smallCategory);
						} else if (TAG_BIG_CATEGORY.equals(endTag)) {
							br.bigCategoryBeans.add(bigCategory);
						}
						break;
					}
					// Advances after every handled event; the text fallback above is the only path
					// that skips this step.
					eventType = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return br;
	}
}
