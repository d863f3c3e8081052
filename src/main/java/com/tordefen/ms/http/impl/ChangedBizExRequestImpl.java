/*
 * Fetches the changed business listing and builds a three-level tree from its XML: big categories
 * hold small categories, which hold content items, each with sections made of a heading and
 * paragraphs. One current bean per level is kept in a local variable. A start tag creates or fills
 * that bean, and the matching end tag appends it to its parent, so each element must close inside
 * its parent for the tree to come out right. Every start tag is also handed to
 * ResultInfoBean.getResultIno.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.BigCategoryBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.bean.SmallCategoryBean;
import com.tordefen.ms.http.ChangedBizExRequestInterface;
import com.tordefen.ms.http.response.BizResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ChangedBizExRequestImpl extends BaseRequest implements ChangedBizExRequestInterface {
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
	public BizResponse changedBizEx(String tokenId, String brand, String title) {

		String[] params = new String[] { "changedbizex.action", "tokenid",
				tokenId, "brand", brand, "title", title };
		BizResponse bizResponse = null;
		BigCategoryBean bigCategoryBean = null;
		SmallCategoryBean smallCategoryBean = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;
		HttpUtil hu = new HttpUtil();

		String response = hu.doGetHttpString(parseUrl(params));
		if (response != null) {
			StringReader reader = new StringReader(response);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(reader);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						bizResponse = new BizResponse();
						break;
					case XmlPullParser.START_TAG:

						String startTagName = parser.getName();
						bizResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										bizResponse.resultInfoBean,
										startTagName);
						// Example:
						// <bigCategory><bigCategoryName>A</bigCategoryName><smallCategory><biz><sec><st>S</st><p>x</p><p>y</p></sec></biz></smallCategory></bigCategory>
						// yields one big category titled A, holding one small category, one
						// content item and one section with st S and plist [x, y].
						if (TAG_BIG_CATEGORY.equals(startTagName)) {
							bigCategoryBean = new BigCategoryBean();
						} else if (TAG_BIG_CATEGORYNAME.equals(startTagName)) {
							// A name tag that comes before its category's start tag finds a null
							// bean, and the NullPointerException ends the whole parse through the
							// outer catch.
							bigCategoryBean.title = parser.nextText();
						} else if (TAG_SMALL_CATEGORY.equals(startTagName)) {
							smallCategoryBean = new SmallCategoryBean();
						} else if (TAG_SMALL_CATEGORY_NAME.equals(startTagName)) {
							smallCategoryBean.title = parser.nextText();
						} else if (TAG_BIZ.equals(startTagName)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(startTagName)) {
							// If nextText fails, for example when text holds child elements, the
							// break leaves only the switch, so the loop moves on to the next event
							// instead of abandoning the parse.
							try {
								contentBean.text = parser.nextText();
							} catch (Exception e) {
								break;
							}
						} else if (TAG_SEC.equals(startTagName)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startTagName)) {
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(startTagName)) {
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						} else {
							// Unrecognised tags go to ContentBean.getContent only once a biz has
							// opened. contentBean is not cleared at a biz end tag, so later stray
							// tags still reach the last content item.
							if (contentBean != null) {
								contentBean = ContentBean.getContent(parser,
										contentBean, startTagName);
							}
						}

						break;
					case XmlPullParser.END_TAG:

						String endTagName = parser.getName();

						if (TAG_SEC.equals(endTagName)) {
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_BIZ.equals(endTagName)) {
							smallCategoryBean.contentBeans.add(contentBean);
						} else if (TAG_SMALL_CATEGORY.equals(endTagName)) {
							bigCategoryBean.smallCategoryBeans
									.add(smallCategoryBean);
						} else if (TAG_BIG_CATEGORY.equals(endTagName)) {
							bizResponse.bigCategoryBeans.add(bigCategoryBean);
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
		return bizResponse;
	}

}
