/*
 * Shared helpers for the request classes. They build a GET URL from an action path plus key/value
 * pairs, send it through HttpUtil, and read or write a cache through CacheDao. The cache helpers
 * dereference cacheDao, so a subclass constructor must assign it before they are used.
 */
package com.tordefen.ms.http.impl;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.StringUtil;

import java.net.URLEncoder;

public class BaseRequest {
	/**
	 * 把对象转为url
	 */
	protected String parseUrl(String[] params) {
		StringBuffer sb = new StringBuffer();
		sb.append(Commons.BMCCSERVICE_SERVER_URL);
		sb.append(params[0]);
		sb.append('?');

		int size = params.length;
		int i = 1;
		// Example: {"a.action","k","v","x",null} gives the server base plus "a.action?k=v&". The
		// pair with a null value is skipped, and a trailing '&' always remains after the last kept
		// pair.
		while (i<size) {
			try {
				String key = params[i++];
				String value = params[i++];
				if (!StringUtil.isNull(key) && !StringUtil.isNull(value)) {
					sb.append(key);
					sb.append('=');
					// Values are percent-encoded as GBK, while keys are appended exactly as given.
					sb.append(URLEncoder.encode(value, "GBK"));
					sb.append('&');
				}
			} catch (final Exception e) {
				// With an odd-length array, reading the missing value throws, and the loop stops
				// here keeping whatever was already appended; an encoding failure stops it the
				// same way.
				break;
			}
		}
		return sb.toString();
	}
	protected SessionPreference sp;
	protected CacheDao cacheDao;
	/**
	 * 添加缓存
	 */
	protected void addCache(String key, String result) {
		CacheBean cb = new CacheBean();
		cb.key = key;
		cb.content = result;
		cacheDao.insertCache(cb);
	}

	/**
	 * 获取缓存数据
	 */
	protected CacheBean getCacheData(String key) {
		CacheBean cb = cacheDao.getCacheByCkey(key);
		return cb;
	}

	/**
	 * 删除缓存
	 */
	protected void deleteCache(String key){
		cacheDao.deleteCache(key);
	}
	
	protected String httpRequest(String[] params){
		HttpUtil hu = new HttpUtil();
		String xmlResult = hu.doGetHttpString(parseUrl(params));
		return xmlResult;
	}

}
