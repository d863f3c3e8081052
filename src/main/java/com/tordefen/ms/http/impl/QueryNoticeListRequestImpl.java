/*
 * Fetches the notice column one page at a time and turns the XML reply into a ContentResponse,
 * keeping raw replies in a local cache. queryNoticeList tries the cache first and falls back to
 * the network, storing a fetched body only when its result reports OK. parseResponse walks the
 * pull parser events once, nesting sections inside content entries.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryNoticeListRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * @decription 查询公告列表返回数据解析
 */
public class QueryNoticeListRequestImpl extends BaseRequest implements QueryNoticeListRequestInterface {

    /**
     * Element names the parser matches: a content element opens one ContentBean, and a sec element
     * opens one ContentSecBean whose st and p children fill its title and paragraph list.
     */
    private static final String TAG_CONTENT = "content";
    private static final String TAG_TEXT = "text";

    private static final String TAG_SEC = "sec";
    private static final String TAG_ST = "st";
    private static final String TAG_P = "p";

    /**
     * cacheDao must be set here, since queryNoticeList uses it to check and update cached bodies.
     */
    public QueryNoticeListRequestImpl(Context context) {
        cacheDao = new CacheDao(context);
        sp = new SessionPreference(context);
    }
    @Override
    public ContentResponse queryNoticeList(String tokenid, int sid, int psize) {
        // The first entry names the action and the remaining entries alternate between parameter
        // name and value.
        String urlParams [] = {"customerService.action","option",
                "queryContent","column","notice",
                "tokenid",tokenid,"sid",String.valueOf(sid),"psize",String.valueOf(psize)};

        // Cache key leaves out tokenid, so every token shares one cached entry per page and size
        // for the notice column.
        String keyUrl = "customerService.action/option=queryContent/column=notice"
                + "/sid=" + sid + "/psize=" + psize;
        ContentResponse response;

        // For sid 2 and psize 10 the lookup key is
        // customerService.action/option=queryContent/column=notice/sid=2/psize=10.
        CacheBean cacheBean = getCacheData(keyUrl);

        if (cacheBean != null) {
            // A cached body accepted by isValidCache is parsed with no request. A rejected one is
            // refetched, and the stale copy is not returned even if the fetch yields nothing.
            if (cacheDao.isValidCache(cacheBean, -1)) {
                response = parseResponse(cacheBean.content);
            } else {
                String jsonString = httpRequest(urlParams);
                response = parseResponse(jsonString);

                // Only a parsed reply whose result is OK replaces the stored body, so an error
                // reply never overwrites the cache.
                if (response != null && response.resultInfoBean.isOK()) {
                    cacheDao.updateCache(keyUrl, jsonString);
                }
            }
        } else {
            String jsonString = httpRequest(urlParams);
            response = parseResponse(jsonString);

            if (response != null && response.resultInfoBean.isOK()) {
                addCache(keyUrl, jsonString);
            }
        }

        return response;
    }

    /**
     * Returns null for null input. Otherwise the response exists from the first event and holds
     * everything parsed before any failure.
     */
    private ContentResponse parseResponse(String xmlString) {

        ContentResponse response = null;
        ContentSecBean contentSecBean = null;
        ContentBean contentBean = null;
        if (xmlString != null) {
            StringReader reader = new StringReader(xmlString);
            XmlPullParser parser = Xml.newPullParser();

            try {
                parser.setInput(reader);
                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            response = new ContentResponse();
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = parser.getName();
                            // Every start tag, including those handled below, is offered to
                            // getResultIno, which returns the result info to keep.
                            response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tagName);

                            if (TAG_CONTENT.equals(tagName)) {
                                contentBean = new ContentBean();
                            } else if (TAG_TEXT.equals(tagName)) {
                                try {
                                    // If reading the text fails, the break only leaves the switch,
                                    // so the loop goes on with the next event.
                                    contentBean.text = parser.nextText();
                                } catch (Exception e) {
                                    break;
                                }
                            } else if (TAG_SEC.equals(tagName)) {
                                contentSecBean = new ContentSecBean();
                            } else if (TAG_ST.equals(tagName)) {
                                contentSecBean.st = parser.nextText();
                            } else if (TAG_P.equals(tagName)) {
                                // Paragraphs are collected in order into a list made on the first
                                // p, so <sec><st>A</st><p>x</p><p>y</p></sec> gives st A and plist
                                // [x, y].
                                if (contentSecBean.plist == null) {
                                    contentSecBean.plist = new ArrayList<>();
                                }
                                contentSecBean.plist.add(parser.nextText());
                            } else if (contentBean != null) {
                                // Any other tag seen after a content element opened is handed to
                                // ContentBean.getContent, which returns the bean to keep filling.
                                contentBean = ContentBean.getContent(parser, contentBean, tagName);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            if (TAG_SEC.equals(tagName)) {
                                // Closing a sec attaches the current section to the current
                                // content entry. Closing a content adds that entry to the response
                                // list.
                                contentBean.contentSecBeanList.add(contentSecBean);
                            } else if (TAG_CONTENT.equals(tagName)) {
                                response.contentBeanList.add(contentBean);
                            }
                            break;
                        default:
                            break;
                    }
                    //获得下一个事件
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Failures are logged only when debug logging is on and are otherwise swallowed,
                // leaving the partial response as the result.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return response;
    }
}
