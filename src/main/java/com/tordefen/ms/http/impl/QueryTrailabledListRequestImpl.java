/*
 * Fetches the list of businesses the user has already tried, checking a local cache before the
 * network. QueryTrailabledList looks up a cache entry under a fixed key and parses a valid entry
 * directly. Otherwise it calls the service and stores a successful reply, updating the entry when
 * one existed and inserting one when none did. parseResponse turns the XML into a
 * SubscribeServiceResponse whose msifdataBean collects ExecMobileBizBean items; it matches tag
 * names case-insensitively and sends unrecognised tags to ResultInfoBean.getResultIno. The
 * constructor supplies the Context-backed cache DAO and session preferences that the query relies
 * on.
 */
package com.tordefen.ms.http.impl;

import android.content.Context;
import android.util.Xml;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.ExecMobileBizBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.http.QueryTrailabledListRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryTrailabledListRequestImpl extends BaseRequest implements QueryTrailabledListRequestInterface {

    private static final String TAG_MSIFDATA = "msifdata";
    private static final String TAG_DESC = "desc";
    private static final String TAG_EXECMOBILEBIZ = "ExecMobileBiz";
    private static final String TAG_EXDATE = "exDate";
    private static final String TAG_BIZDESC = "bizDesc";
    private static final String TAG_SERVICECODE = "serviceCode";
    private static final String TAG_BIZNAME = "bizname";


    /**
     * Sets the inherited cacheDao and sp fields, which the cache lookup and store calls below
     * depend on.
     */
    public QueryTrailabledListRequestImpl(Context context) {
        super();
        this.cacheDao = new CacheDao(context);
        this.sp = new SessionPreference(context);
    }

    @Override
    public SubscribeServiceResponse QueryTrailabledList(String tokenid) {
        SubscribeServiceResponse response;
        String[] paramNames = new String[]{"triabledbiz.action", //方法名
                "tokenid", tokenid};


        // This is the fixed cache key for the query; the token is not part of it.
        String functionName = "triabledbiz.action/experienced_business/";
        CacheBean cacheBean = getCacheData(functionName);

        if (cacheBean != null) {
            // A stored entry is reused only if the DAO judges it still valid with the argument -1,
            // and in that case the network is skipped.
            if (cacheDao.isValidCache(cacheBean, -1)) {
                response = parseResponse(cacheBean.content);
            } else {
                String result = httpRequest(paramNames);
                response = parseResponse(result);
                // Only replies that parsed and report OK replace the cache, so a failed call
                // leaves the old entry in place.
                if (response != null && response.resultInfoBean.isOK()) {
                    cacheDao.updateCache(functionName, result);
                }
            }
        } else {
            String result = httpRequest(paramNames);
            response = parseResponse(result);
            if (response != null && response.resultInfoBean.isOK()) {
                // No entry existed, so a successful reply is inserted rather than updated.
                addCache(functionName, result);
            }

        }


        return response;
    }

    /**
     * Returns null for a null input; otherwise it returns a response built from the XML, which may
     * be partial if parsing throws.
     */
    private SubscribeServiceResponse parseResponse(String result) {
        String tagName;
        SubscribeServiceResponse response = null;

        // Starts non-null so that item fields appearing before any ExecMobileBiz tag land in a
        // throwaway bean instead of failing.
        ExecMobileBizBean tempExecMobileBizBean = new ExecMobileBizBean();

        if (result != null) {
            StringReader stringReader = new StringReader(result);
            XmlPullParser parser = Xml.newPullParser();
            //轮询
            try {
                parser.setInput(stringReader);

                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
                            response = new SubscribeServiceResponse();
                            break;
                        case XmlPullParser.START_TAG:// 该节点是一个起始节点
                            tagName = parser.getName(); // 获取节点名称
                            // msifdata is matched but does nothing, which keeps it out of the
                            // common result parser in the final else.
                            if (tagName.equalsIgnoreCase(TAG_MSIFDATA)) {

                            }else if (tagName.equalsIgnoreCase(TAG_DESC)) {
                                response.msifdataBean.desc = parser.nextText();
                            } else if (tagName.equalsIgnoreCase(TAG_EXECMOBILEBIZ)) {
                                // item 子节点
                                tempExecMobileBizBean = new ExecMobileBizBean();
                            } else if (tagName.equalsIgnoreCase(TAG_EXDATE)) {
                                tempExecMobileBizBean.exDate = parser.nextText();
                            } else if (tagName.equalsIgnoreCase(TAG_BIZDESC)) {
                                tempExecMobileBizBean.bizDesc = parser.nextText();
                            } else if (tagName.equalsIgnoreCase(TAG_SERVICECODE)) {
                                tempExecMobileBizBean.serviceCode = parser.nextText();
                            } else if (tagName.equalsIgnoreCase(TAG_BIZNAME)) {
                                tempExecMobileBizBean.bizName = parser.nextText();
                            }else {
                                //解析公共标签信息
                                response.resultInfoBean =  ResultInfoBean.getResultIno(parser, response.resultInfoBean, tagName);
                            }
                            break;
                        case XmlPullParser.END_TAG: // 该节点是一个结束节点
                            tagName = parser.getName(); // 获取节点名称
                            if (TAG_EXECMOBILEBIZ.equalsIgnoreCase(tagName)) {
                                // The closing ExecMobileBiz adds the bean filled since its start
                                // tag; for example,
                                // <ExecMobileBiz><bizname>A</bizname></ExecMobileBiz> adds one
                                // item with bizName "A".
                                response.msifdataBean.execMobileBizBeanList.add(tempExecMobileBizBean);
                            }
                            break;
                    }
                    event = parser.next();
                }
            }catch (Exception e) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return response;
    }
}
