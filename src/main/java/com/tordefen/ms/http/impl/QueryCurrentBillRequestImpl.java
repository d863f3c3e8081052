/*
 * Requests bill data for a tokenid and mspin, keeps the text of the msifdata element as a string
 * in a CommonResultResponse, and lets ResultInfoBean.getResultIno read the status tags. The XML is
 * walked once with a pull parser; nothing is carried between tags, so end tags are ignored.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryCurrentBillRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 当月账单查询
 *
 */
public class QueryCurrentBillRequestImpl extends BaseRequest implements QueryCurrentBillRequestInterface {
    
    private final static String TAG_MSIFDATA="msifdata";

    /**
     * Returns null when the request yields no XML or setInput throws; after a later parse error
     * the fields read so far are kept.
     */
    @Override
    public CommonResultResponse queryCurrentBill(String userId, String mspin) {
     // URL 参数
        String[] params = new String[] {  //
                "customerService.action",
                "option", "queryBillData",//
                "tokenid",userId,//
                "mspin",mspin,
                "reqtype","2"
        };
        CommonResultResponse response = null;
        HttpUtil http = new HttpUtil();
        String url = parseUrl(params);
        String xml = http.doGetHttpString(url);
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
                        // Created first so the START_TAG case can write into it.
                        response = new CommonResultResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tag);
                        if (TAG_MSIFDATA.equals(tag)) {
                            // nextText returns the element's text as is; if msifdata occurs more
                            // than once the last one wins, and without it this method leaves
                            // result unset.
                            response.result=parser.nextText();
                        }   
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Parse errors are logged only when debug logging is on.
                if (LogUtil.isDebugEnabled())
                    LogUtil.LogE(getClass(), e.getMessage());
            }
        }
        return response;
    }

}
