/*
 * Fetches changed business data and builds a two-level tree from the XML: big categories holding
 * content items, each with sections made of a heading and paragraphs. One current bean per level
 * lives in a local variable; start tags create or fill it, and matching end tags append it to its
 * parent. Each start tag also passes through ResultInfoBean.getResultIno. A null HTTP reply gives
 * null, and a parse error returns the partly built response.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.BigCategoryBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.ChangedBizRequestInterface;
import com.tordefen.ms.http.response.BizResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ChangedBizRequestImpl extends BaseRequest implements ChangedBizRequestInterface {
	private static final String TAG_BIG_CATEGORY = "bigCategory";
	private static final String TAG_SMALL_CATEGORY_NAME = "smallCategoryName";
	private static final String TAG_BIZ = "biz";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	@Override
	public BizResponse changedBiz(String tokenId, String brand ,String title) {

		// Title is sent before brand here, the reverse of the method's parameter order.
		String[] params = new String[] { "changedbiz.action", "tokenid",
				tokenId,"title",title ,"brand",brand};
		BizResponse bizResponse = null;
		BigCategoryBean bigCategoryBean = null;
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
						bizResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, bizResponse.resultInfoBean, startTagName);
						if (TAG_BIG_CATEGORY.equals(startTagName)) {
							bigCategoryBean = new BigCategoryBean();
						} else if (TAG_SMALL_CATEGORY_NAME
								.equals(startTagName)) {
							// The smallCategoryName tag, not a big-category name tag, supplies the
							// title of the current big category.
							bigCategoryBean.title = parser.nextText();
						} else if (TAG_BIZ.equals(startTagName)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(startTagName)) {
							// A failing nextText hits a break that leaves only the switch, so
							// parsing goes on with the next event.
							try{
								contentBean.text = parser.nextText();
							}catch(Exception e){
								break;
							}
						} else if (TAG_SEC.equals(startTagName)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startTagName)) {
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(startTagName)) {
							// plist is created on the first p of a section, so
							// <sec><p>a</p><p>b</p></sec> ends with plist [a, b]; a section with
							// no p never reaches this creation.
							if(contentSecBean.plist==null){
								contentSecBean.plist=new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						} else {
							if (contentBean != null) {
								contentBean = ContentBean.getContent(parser,
										contentBean, startTagName);
							}
						}
						
						break;
					case XmlPullParser.END_TAG:

						String endTagName = parser.getName();

						// A sec end tag with no biz opened yet throws NullPointerException on
						// contentBean, and the outer catch turns that into an early return.
						if (TAG_SEC.equals(endTagName)) {
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_BIZ.equals(endTagName)) {
							bigCategoryBean.contentBeans.add(contentBean);
						} else if (TAG_BIG_CATEGORY.equals(endTagName)) {
							bizResponse.bigCategoryBeans.add(bigCategoryBean);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				if(LogUtil.isDebugEnabled()){
					LogUtil.LogE(getClass(), e.getMessage());
				}
				}
			}
		return bizResponse;
	}

}
