/*
 * Fetches the list of businesses the user has ordered. It uses a cached copy when CacheDao accepts
 * it as valid and otherwise requests the list over HTTP. queryService picks the source and hands
 * the XML text to parseResponse. It writes fresh text to the cache only when the parsed result
 * reports OK. parseResponse walks the XML with a pull parser, opens a BusinessBean at each biz
 * start tag, fills it from the child tags, and adds it to the response list at the matching biz
 * end tag.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.BusinessBean;
import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryServiceRequestInterface;
import com.tordefen.ms.http.response.ServiceResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @ClassName: QueryServiceRequestImpl
 * @Description: 已定制业务业务接口接口实现类
 */
public class QueryServiceRequestImpl extends BaseRequest implements QueryServiceRequestInterface{
	/**
	 * parseResponse copies the text of these child elements into the BusinessBean that is
	 * currently open; biz marks where each bean starts and ends.
	 */
	private static final String TAG_NAME = "name";
	private static final String TAG_SP = "sp";
	private static final String TAG_CODE = "code";
	private static final String TAG_BIZ_TYPE = "bizType";
	private static final String TAG_FEE = "fee";
	private static final String TAG_FEE_TYPE = "feetype";
	private static final String TAG_SUB_DATE = "subdate";
	private static final String TAG_DESC = "desc";
	private static final String TAG_GIFTS = "gifts";
	private static final String TAG_RELATED = "related";
	private static final String TAG_ID = "id";
	private static final String TAG_BIZ = "biz";
	private static final String TAG_BIZ_FLAG = "bizFlag";

	/**
	 * cacheDao and sp are fields inherited from BaseRequest; queryService needs cacheDao to be set
	 * here before it is called.
	 */
	public QueryServiceRequestImpl(Context context){
		this.cacheDao = new CacheDao(context);
		this.sp = new SessionPreference(context);
	}
	
	@Override
	public ServiceResponse queryService(String tokenid) {
		// The array holds the endpoint suffix, then alternating names and values:
		// option=queryService and tokenid.
		String[] params = new String[5];
		String suffix = "customerService.action";
		// The same key is used for the lookup, the update and the insert below, so all three must
		// keep using this exact string.
		String key = "triabledbiz.action/my_business/query_mybusiness";
		CacheBean cb = null;
		String option = "queryService";
		ServiceResponse sr = null;
		
		params[0] = suffix;
		params[1] = "option";
		params[2] = option;
		params[3] = "tokenid";
		params[4] = tokenid;
		
		String url;
		cb = getCacheData(key);// 获取缓存
		if (cb!=null) {
			
			// A valid entry is parsed from the stored text and no network request is made.
			if (cacheDao.isValidCache(cb, -1)) {
				sr = parseResponse(cb.content);
			} else {
				// The entry is stale, so the list is fetched again; the text returned by
				// httpRequest is both parsed and, on success, stored.
				url = httpRequest(params);
				sr = parseResponse(url);
				// Only a parsed OK result replaces the cache, so a null or failed response leaves
				// the stale entry untouched.
				if(sr!=null&&sr.resultInfoBean.isOK()){
					cacheDao.updateCache(key, url);
				}
			}

		} else {
			// There is no entry yet, so the text is inserted with addCache rather than
			// updateCache; a failed fetch stores nothing, so the next call fetches again.
			url = httpRequest(params);
			sr = parseResponse(url);
			if(sr!=null&&sr.resultInfoBean.isOK()){
				addCache(key, url);
			}
		}

		
		return sr;
	}
	
	/**
	 * Returns null for null content. Otherwise START_DOCUMENT is the first event after setInput,
	 * so the response exists before any tag is handled.
	 */
	public ServiceResponse parseResponse(String content) {
		ServiceResponse serviceResponse = null;
		BusinessBean businessBean = null;

		if (content != null) {
			StringReader stringReader = new StringReader(content);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			String name;
			try {
				xmlPullParser.setInput(stringReader);
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						serviceResponse = new ServiceResponse();
						break;
					case XmlPullParser.START_TAG:
						name = xmlPullParser.getName();
						
						// Every start tag is offered to getResultIno first, and its return value
						// replaces the result info, before the business field checks run.
						serviceResponse.resultInfoBean = ResultInfoBean.getResultIno(xmlPullParser, serviceResponse.resultInfoBean, name);
						// A biz start replaces businessBean with a new bean, and the following
						// child tags write into it, so those tags must sit inside a biz element.
						if (TAG_BIZ.equals(name)) {
							businessBean = new BusinessBean();
						} else if (TAG_NAME.equals(name)) {
							businessBean.name = xmlPullParser.nextText();
						} else if (TAG_ID.equals(name)) {
							businessBean.id = xmlPullParser.nextText();
						} else if (TAG_SP.equals(name)) {
							businessBean.sp = xmlPullParser.nextText();
						} else if (TAG_CODE.equals(name)) {
							// This reads the element text with nextText, like the sibling
							// fields.
							businessBean.code = xmlPullParser.nextText();
						} else if (TAG_BIZ_TYPE.equals(name)) {
							businessBean.bizType = xmlPullParser.nextText();
						} else if (TAG_FEE.equals(name)) {
							businessBean.fee = xmlPullParser.nextText();
						} else if (TAG_FEE_TYPE.equals(name)) {
							businessBean.feetype = xmlPullParser.nextText();
						} else if (TAG_SUB_DATE.equals(name)) {
							businessBean.subdate = xmlPullParser.nextText();
						} else if (TAG_DESC.equals(name)) {
							businessBean.desc = xmlPullParser.nextText();
						} else if (TAG_GIFTS.equals(name)) {
							businessBean.gifts = xmlPullParser.nextText();
						} else if (TAG_RELATED.equals(name)) {
							businessBean.related = xmlPullParser.nextText();
						}
						break;
					// nextText leaves the parser on each child's end tag, and the loop's next()
					// then moves past it, so only unread end tags such as biz reach this branch.
					case XmlPullParser.END_TAG:
						name = xmlPullParser.getName();
						if (TAG_BIZ.equals(name)) {
							// Beans are appended in document order at their closing tag; a biz
							// that is never closed is not added.
							serviceResponse.businessBeanList.add(businessBean);
						}
						

						break;
					default:
						break;
					}
					eventType = xmlPullParser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}

		return serviceResponse;
	}

}
