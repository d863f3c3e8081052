/*
 * Gets the recommended combined business list, checking a local cache before the network. The
 * constructor sets the inherited cacheDao and sp from a Context, so an instance must come from it.
 * queryRecCombiz builds a cache key and looks it up with getCacheData. It then either parses the
 * cached XML or fetches fresh XML with httpRequest, and parseResponse turns either text into a
 * ContentResponse. Fresh replies are stored only when they parse and report success.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryRecCombizRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryRecCombizRequestImpl extends BaseRequest implements QueryRecCombizRequestInterface {
	
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TEXT = "text";
	
	private static final String TAG_SEC = "sec";
	private static final String TAG_ST = "st";
	private static final String TAG_P = "p";
	
	public QueryRecCombizRequestImpl (Context context){
		// cacheDao is required by every lookup and write in queryRecCombiz.
		cacheDao = new CacheDao(context);
		sp = new SessionPreference(context);
	}
	/**
	 * 获取推荐产品列表
	 * 若缓存有效，则读取缓存并返回
	 * 否则请求接口，成功时写入缓存并返回
	 */
	@Override
	public ContentResponse queryRecCombiz(String tokenId, String qbrand) {

		String[] args = { "customerService.action", "option", "queryContent", "column", "bizinfodetail", "tag", "recommended", "qbrand", qbrand, "tokenid", tokenId };
		String isLogin;
		ContentResponse contentResponse = null;
		// The token affects the key only as true or false. For example, an empty-token call with
		// qbrand b uses reccombiz.action/queryRecCombiz/false/b. Different logged-in tokens share
		// one entry per qbrand.
		if (StringUtil.isNull(tokenId)) {
			isLogin = "false";
		} else {
			isLogin = "true";
		}
		// qbrand is part of the key, so each qbrand value has its own cache entry.
		String key = "reccombiz.action/queryRecCombiz/" + isLogin + "/" + qbrand;
		CacheBean cacheBean = getCacheData(key);
		String value = null;// 接口返回值
		if(cacheBean != null){//缓存不为空，缓存值合法，则缓存中获取数据，否则接口获取数据
			// When the entry passes isValidCache with -1, it is parsed with no network call and
			// the cache is not rewritten.
			if(cacheDao.isValidCache(cacheBean, -1)){
				value = cacheBean.content;
				contentResponse = parseResponse(value);
			}else{
				// For a stale entry the data is refetched, and updateCache overwrites the entry
				// only on a successful reply, so a failed fetch leaves the old text in place.
				value = httpRequest(args);
				contentResponse = parseResponse(value);
				if(contentResponse != null && contentResponse.resultInfoBean.isOK()){
					cacheDao.updateCache(key, value);
				}
			}
		}else{//缓存为空，接口获取数据
			// With no entry yet, a successful reply is inserted with addCache instead of updated.
			value = httpRequest(args);
			contentResponse = parseResponse(value);
			if(contentResponse != null && contentResponse.resultInfoBean.isOK()){
				addCache(key,value);
			}
		}
		return contentResponse;
	}
	
	/**
	 * Both the cache and network paths go through this method, so the cached text must be the raw
	 * XML body as httpRequest returned it. It returns null for a null body.
	 */
	private ContentResponse parseResponse(String result){
		ContentResponse contentResponse = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;// 段
		if (result != null) {
			StringReader sr = new StringReader(result);
			XmlPullParser pullParser = Xml.newPullParser();
			try {
				pullParser.setInput(sr);
				int pullEvent = pullParser.getEventType();
				while (pullEvent != XmlPullParser.END_DOCUMENT) {
					switch (pullEvent) {
					case XmlPullParser.START_DOCUMENT:
						contentResponse = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTag = pullParser.getName();
						// Each start tag is checked for result-status fields first. Callers rely
						// on resultInfoBean for the isOK test before caching.
						contentResponse.resultInfoBean = ResultInfoBean.getResultIno(pullParser, contentResponse.resultInfoBean, startTag);
						if (TAG_CONTENT.equals(startTag)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(startTag)) {
							contentBean.text = pullParser.nextText();
						} else if (TAG_SEC.equals(startTag)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(startTag)) {
							contentSecBean.st = pullParser.nextText();
						} else if (TAG_P.equals(startTag)) {
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(pullParser.nextText());
						} else if (contentBean != null) {
							// Tags not handled above are read into the current bean only after a
							// content element has started.
							contentBean = ContentBean.getContent(pullParser, contentBean, startTag);
						}
						break;
					case XmlPullParser.END_TAG:
						String endTag = pullParser.getName();
						if (TAG_SEC.equals(endTag)) {
							// Closing tags attach a finished section to its content and a finished
							// content to the response list, in document order.
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(endTag)) {
							contentResponse.contentBeanList.add(contentBean);
						}
						break;
					}
					pullEvent = pullParser.next();
				}
			} 
			catch (Exception e) {
				// A parse error leaves a partial response, which can still reach the isOK check in
				// queryRecCombiz.
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}
	
}
