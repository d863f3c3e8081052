/*
 * Fetches the list of businesses that can be tried and parses the XML reply into a
 * ContentResponse. queryCanTriabledBiz contains a cache branch built around CacheDao. The flag
 * guarding that branch is false, so each call sends the request through httpRequest and parses
 * what comes back. parseResponse uses an isRead flag to split the document. Tags inside a content
 * element build content and section beans, while tags outside it go to
 * ResultInfoBean.getResultIno.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryCanTriabledBizRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryCanTriabledBizImpl extends BaseRequest implements QueryCanTriabledBizRequestInterface {
    private static final String TAG_CONTENT = "content";
    private static final String TAG_TEXT = "text";
    private static final String TAG_SEC="sec";
    private static final String TAG_ST="st";
    private static final String TAG_P="p";
    /**
     * Sets the inherited cacheDao and sp fields from the given context; since this is the only
     * constructor declared, a Context is always needed.
     */
    public QueryCanTriabledBizImpl(Context context){
        cacheDao=new CacheDao(context);
        sp=new SessionPreference(context);
    }


    @Override
    public ContentResponse queryCanTriabledBiz(String tokenId, String brand,String actionId) {

        // After the action come name/value pairs; column is fixed to bizinfodetail and tag to
        // trial, while actionId and brand come from the caller.
        String[] strs = new String[] {
                "customerService.action", "tokenid", tokenId,"option","queryContent","column", "bizinfodetail", "tag","trial",  "actionId", actionId,"qbrand",brand };
        String cacheKey = "cantriabledbiz.action/business_to_experience/";
        getCacheData(cacheKey);
        CacheBean cacheBean = null;
        ContentResponse contentResponse = null;
        // the cached path is switched off; every call goes to the server
        boolean useCache = false;
        if (useCache) {
            // Reached only if useCache is turned on: a valid cached body is parsed without a
            // request, otherwise a fresh reply is fetched and stored under cacheKey only when its
            // result info reports OK.
            if (cacheDao.isValidCache(cacheBean, -1)) {
                contentResponse = parseResponse(cacheBean.content);
            } else {
                String param = httpRequest(strs);
                contentResponse = parseResponse(param);
                if (contentResponse != null) {
                    if (contentResponse.resultInfoBean.isOK()) {
                        cacheDao.updateCache(cacheKey, param);
                    }
                }
            }
        } else {
            String param = httpRequest(strs);
            // If httpRequest yields null, parseResponse returns null and so does this method.
            contentResponse = parseResponse(param);

            if (contentResponse != null) {
                contentResponse.resultInfoBean.isOK();
            }
        }
        return contentResponse;
    }

    private ContentResponse parseResponse(String response){
        ContentResponse contentResponse = null;
        // True between a content start tag and its end tag; it decides whether a tag belongs to
        // the content or to the result info.
        boolean isRead=false;
        // Both beans start as empty objects, so an st or p tag before any sec tag writes into this
        // initial section instead of hitting null.
        ContentBean contentBean = new ContentBean();
        ContentSecBean contentSecBean=new ContentSecBean();
        if (response != null) {
            StringReader sr = new StringReader(response);
            XmlPullParser pp = Xml.newPullParser();
            try {
                pp.setInput(sr);
                int et = pp.getEventType();
                for (; et != XmlPullParser.END_DOCUMENT; et = pp.next()) {
                    switch (et) {
                        case XmlPullParser.START_DOCUMENT:
                            contentResponse = new ContentResponse();
                            break;

                        case XmlPullParser.START_TAG:
                            String tag = pp.getName();
                            // content, sec and st are matched ignoring case, while p and text must
                            // match exactly.
                            if(TAG_CONTENT.equalsIgnoreCase(tag)){
                                contentBean = new ContentBean();
                                isRead=true;
                            }else if(isRead){
                                if(TAG_SEC.equalsIgnoreCase(tag)){
                                    contentSecBean=new ContentSecBean();
                                }else if(TAG_ST.equalsIgnoreCase(tag)){
                                    contentSecBean.st=pp.nextText();
                                }else if(TAG_P.equals(tag)){
                                    contentSecBean.plist.add(pp.nextText());
                                }else if(TAG_TEXT.equals(tag)){
                                    contentBean.text=pp.nextText();
                                }else{
                                    // Other tags inside content go to ContentBean.getContent; the
                                    // bean passed in remains the current one.
                                    ContentBean.getContent(pp, contentBean, tag);
                                }
                            }else{
                                // Result info is read only from tags outside content elements.
                                contentResponse.resultInfoBean = ResultInfoBean.getResultIno(
                                        pp, contentResponse.resultInfoBean, tag);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if(TAG_CONTENT.equalsIgnoreCase(pp.getName())){
                                // Closing a content adds it to the response and clears isRead, so
                                // later tags are treated as result info again.
                                contentResponse.contentBeanList.add(contentBean);
                                isRead=false;
                            }else if(TAG_SEC.equalsIgnoreCase(pp.getName())){
                                // The section is added to the content that is open when it closes;
                                // the same section object stays current until the next sec tag.
                                contentBean.contentSecBeanList.add(contentSecBean);
                            }


                            break;
                    }
                }
            } catch (Exception e) {
                // Parsing stops at the first exception, but the partly built response is still
                // returned; logging happens only in debug mode.
                if (LogUtil.isDebugEnabled()) LogUtil.LogE(getClass(), e.getMessage());
            }
        }
        return contentResponse;
    }
}
