/*
 * Fetches business detail content for the given business names, with a local cache keyed by those
 * names in front of the server. bizDetails checks the cache and chooses between the cached XML and
 * a fresh GET through httpRequest. It stores the raw reply only when the parsed result reports OK.
 * parseResponse turns the XML into a ContentResponse of content beans with their sections. Cached
 * and fresh data go through the same parser, so the cache holds raw XML, not parsed objects.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.BizDetailsRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BizDetailsRequestImpl extends BaseRequest implements BizDetailsRequestInterface {
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";

	/**
	 * Sets cacheDao and sp, which the inherited cache helpers depend on.
	 */
	public 	BizDetailsRequestImpl(Context context){
		cacheDao=new CacheDao(context);
		sp=new SessionPreference(context);
	}
	@Override
	public ContentResponse bizDetails(String tokenId, String bizNames) {

		ContentResponse response = null;
		String[] params = { "bizdetails.action","tokenid",tokenId,"option","queryContent","biznames",bizNames};
		// There is one cache entry per distinct bizNames string, so each different list of names
		// is cached separately.
		String cacheKey="bizDetailsRequestbiz_details"+bizNames;
		CacheBean cacheBean=getCacheData(cacheKey);
		if(null!=cacheBean){
			/* 判断缓存的数据是否有效
			 * 如果为有效的缓存 ，判断cache数据是否存在，如果不存在，则进行网络请求*/
			if(cacheDao.isValidCache(cacheBean, -1)){
				response = parseResponse(cacheBean.content);
				if(null==response){
					String xmlResult=httpRequest(params);
					response=parseResponse(xmlResult);
					if(null!=response&&response.resultInfoBean.isOK()){
						addCache(cacheKey, xmlResult);
					}
				}
			}else{
				// The entry has expired, so the data is refetched and the existing row is
				// overwritten with updateCache instead of inserting a new one.
				String xmlResult=httpRequest(params);
				response=parseResponse(xmlResult);
				if(null!=response&&response.resultInfoBean.isOK()){
					cacheDao.updateCache(cacheKey, xmlResult);
				}
			}
		}else{
			// There is no entry yet, so the data is fetched and a new entry is inserted, but only
			// if the result is OK.
			String xmlResult=httpRequest(params);
			response=parseResponse(xmlResult);
			if(null!=response&&response.resultInfoBean.isOK()){
				addCache(cacheKey, xmlResult);
			}
		}
		return response;
	}

	/**
	 * Turns reply XML into a ContentResponse. Example:
	 * <content><text>T</text><sec><st>S</st><p>a</p><p>b</p></sec></content> yields one
	 * ContentBean with text T, holding one section titled S whose plist is [a, b].
	 */
	public ContentResponse parseResponse(String xmlResult) {
		ContentResponse response = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;
		if (null != xmlResult) {
			StringReader stringReader = new StringReader(xmlResult);
			XmlPullParser pullParser = Xml.newPullParser();
			int eventType;
			try {
				pullParser.setInput(stringReader);
				eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						response = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String tagName = pullParser.getName();
						// Every start tag is offered to ResultInfoBean first, so result fields are
						// picked up wherever they appear, alongside the content handling below.
						response.resultInfoBean = ResultInfoBean.getResultIno(
								pullParser, response.resultInfoBean, tagName);

						if (TAG_CONTENT.equals(tagName)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(tagName)) {
							try {
								// nextText reads through to the element's closing tag, so the end
								// tags of text, st and p never reach the END_TAG case. A failure
								// here only skips the rest of this tag.
								contentBean.text = pullParser.nextText();
							} catch (Exception e) {
								break;
							}
						} else if (TAG_SEC.equals(tagName)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(tagName)) {
							// st and p expect an open sec. Outside one, the null section throws,
							// and the outer catch returns whatever was parsed so far.
							contentSecBean.st = pullParser.nextText();
						} else if (TAG_P.equals(tagName)) {
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(pullParser.nextText());
						} else if (contentBean != null) {
							// Other tags inside a content go to ContentBean.getContent, which
							// returns the bean to keep; tags seen before any content are ignored.
							contentBean = ContentBean.getContent(pullParser,
									contentBean, tagName);
						}
						break;
					case XmlPullParser.END_TAG:
						String endTag = pullParser.getName();
						// Closing tags attach finished beans to their parents: a section goes to
						// the current content, and a content goes to the response.
						if (TAG_SEC.equals(endTag)) {
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(endTag)) {
							response.contentBeanList.add(contentBean);
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
				return response;
			} catch (final Exception e) {
				if (LogUtil.isDebugEnabled())
					LogUtil.LogE(getClass(), e.getMessage());
			}
		}
		return response;
	}
}
