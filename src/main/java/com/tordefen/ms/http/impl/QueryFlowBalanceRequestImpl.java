/*
 * Requests traffic package data for a token and month and keeps the name, total and balance texts
 * of the reply in a FlowBalanceResponse's comboBean. The XML is walked once with a pull parser,
 * and ResultInfoBean.getResultIno sees every start tag for the status fields. All three values
 * stay strings exactly as sent.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryFlowBalanceRequestInterface;
import com.tordefen.ms.http.response.FlowBalanceResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 流量包余量查询
 *
 */
public class QueryFlowBalanceRequestImpl extends BaseRequest implements QueryFlowBalanceRequestInterface {

    private final static String TAG_TOTAL = "total";
    private final static String TAG_BALANCE = "balance";
    private final static String TAG_NAME= "name";

    /**
     * Returns null when the request yields no XML or setInput throws; after a later parse error
     * the fields read so far are kept.
     */
    @Override
    public FlowBalanceResponse queryFlowBalance(String tokenid, String flowMonth) {
        // URL 参数
        String[] params = new String[] {  //
                "customerService.action",
                "option", "queryFlowBalance",//
                "tokenid", tokenid, //
                "flowMonth", flowMonth};
        FlowBalanceResponse response = null;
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
                        // The response must exist before any START_TAG writes into it.
                        response = new FlowBalanceResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tag);
                        // Each tag overwrites its field, so when a tag repeats the last value wins
                        // and a missing tag leaves its field as this method found it.
                        if (TAG_NAME.equals(tag)) {
                            response.comboBean.name = parser.nextText();
                        } else if (TAG_TOTAL.equals(tag)) {
                            response.comboBean.total = parser.nextText();
                        }else if(TAG_BALANCE.equals(tag)){
                            response.comboBean.balance = parser.nextText();
                        }
                        break;
                    // Nothing spans more than one element, so end tags need no handling.
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Errors are logged only when debug logging is on.
                if (LogUtil.isDebugEnabled())
                    LogUtil.LogE(getClass(), e.getMessage());
            }
        }
        return response;
    }

}
