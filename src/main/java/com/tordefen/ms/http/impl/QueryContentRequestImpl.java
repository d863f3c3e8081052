/*
 * Fetches column content over HTTP with a database cache in front of it, and parses the XML,
 * cached or fresh, into a ContentResponse holding a list of ContentBean entries. queryContent
 * picks between the cached copy and a network call and passes whichever string it gets to
 * parseResponse. A reply is written back only when it parses and its ResultInfoBean reports OK.
 * The constructor sets cacheDao, which queryContent relies on.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryContentRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询列内容接口
 *
 */
public class QueryContentRequestImpl extends BaseRequest implements QueryContentRequestInterface {

    // xml参数名称
    private final static String TAG_TEXT = "text";
    private final static String TAG_CONTENT = "content";
    private final static String TAG_SEC = "sec";
    private final static String TAG_ST = "st";
    private final static String TAG_P = "p";

    /**
     * Builds both helpers from the given context; without this the cache checks in queryContent
     * have no cacheDao.
     */
    public QueryContentRequestImpl(Context context) {
        this.cacheDao = new CacheDao(context);
        this.sp = new SessionPreference(context);
    }

    /**
     * Three paths: a valid cache entry, a stale entry, or none. Returns null when neither the
     * cache nor the network yields parseable XML.
     */
    @Override
    public ContentResponse queryContent(String[] params) {
        ContentResponse response = null;
        HttpUtil http = new HttpUtil();
        String url = parseUrl(params);
        // The key is fixed, so every call shares one cache entry whatever params are passed.
        String cacheId = "cache.business.problemquery_problem";
        CacheBean bean = getCacheData(cacheId);
        if (bean != null) {
            // cache bean is exist which means cache db is already has data
            // check if the cache data is valid
            // valid -> read data directly from cache db
            // invalid -> make http request and save result into cache db
            if (cacheDao.isValidCache(bean, -1)) {
                response = parseResponse(bean.content);
                // cache has error
                if (response == null) {
                    // A cached string that cannot be parsed is replaced by a fresh reply fetched
                    // with httpRequest(params).
                    String resultStr = httpRequest(params);
                    response = parseResponse(resultStr);
                    if (response != null) {
                        // Only a successful reply is stored, so an error reply reaches the caller
                        // but not the cache.
                        if (response.resultInfoBean.isOK()) {
                            addCache(cacheId, resultStr);
                        }
                    }
                }
            }
            // reload new data when cache db is invalid
            else {
                // A stale entry is overwritten with updateCache; if the request fails or the
                // result is not OK, the stale entry stays untouched.
                String resultStr = http.doGetHttpString(url);
                response = parseResponse(resultStr);
                if (response != null) {
                    if (response.resultInfoBean.isOK()) {
                        cacheDao.updateCache(cacheId, resultStr);
                    }
                }
            }
        }
        // no cache data
        else {
            // With no entry yet, a successful reply is stored with addCache.
            String resultStr = http.doGetHttpString(url);
            response = parseResponse(resultStr);
            if (response != null) {
                if (response.resultInfoBean.isOK()) {
                    addCache(cacheId, resultStr);
                }
            }
        }
        return response;
    }

    /**
     * Public so cached strings and fresh replies go through one parser. It returns null for null
     * input or when setInput throws. After a later parse error it returns the entries built so
     * far. Tags are handled as in the title query: content and sec open builders, and their end
     * tags attach them.
     */
    public ContentResponse parseResponse(String xml) {

        ContentResponse response = null;
        ContentBean cBean = null;
        ContentSecBean secBean = null;
        if (xml != null) {
            StringReader sr = new StringReader(xml);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(sr);
                // 获取事件类型
                int eventType = parser.getEventType();
                String tag = "";
                // 如果xml没有结束，就一直执行
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        response = new ContentResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tag);
                        if (TAG_CONTENT.equals(tag)) {
                            cBean = new ContentBean();
                        } else if (TAG_TEXT.equals(tag)) {
                            cBean.text = parser.nextText();
                        } else if (TAG_SEC.equals(tag)) {
                            secBean = new ContentSecBean();
                        } else if (TAG_ST.equals(tag)) {
                            secBean.st = parser.nextText();
                        } else if (TAG_P.equals(tag)) {
                            if (secBean.plist == null)
                                secBean.plist = new ArrayList<String>();
                            secBean.plist.add(parser.nextText());
                        } else {
                            // Tags not handled here go to ContentBean.getContent only while a
                            // content is open.
                            if (cBean != null)
                                cBean = ContentBean.getContent(parser, cBean, tag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (TAG_SEC.equals(tag)) {
                            // The section joins the open content on its closing tag; the content
                            // joins contentBeanList on its own closing tag.
                            cBean.contentSecBeanList.add(secBean);
                        } else if (TAG_CONTENT.equals(tag)) {
                            response.contentBeanList.add(cBean);
                        }
                    // END_TAG falls into default, which only breaks.
                    default:
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Errors are logged only in debug mode.
                if (LogUtil.isDebugEnabled())
                    LogUtil.LogE(getClass(), e.getMessage());
            }
        }

        return response;
    }
}
