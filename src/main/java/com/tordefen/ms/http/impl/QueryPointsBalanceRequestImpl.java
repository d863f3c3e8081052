/*
 * Sends the queryPointsBalance request for a token and returns the text of the msifdata element as
 * CommonResultResponse.result, alongside the result info read from the same reply. Parsing is a
 * single pass of pull parser events, with no cache.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryPointsBalanceRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * @decription 查询积分余额
 */
public class QueryPointsBalanceRequestImpl extends BaseRequest implements QueryPointsBalanceRequestInterface {
    private static final String TAG_MSIFDATA = "msifdata";

    @Override
    public CommonResultResponse queryPointsBalance(String tokenid) {
        // Only the option and the token are sent.
        String urlParams [] = {"customerService.action","option",
                "queryPointsBalance",
                "tokenid",tokenid};
        CommonResultResponse response = null;

        HttpUtil hu = new HttpUtil();
        String xmlString = hu.doGetHttpString(parseUrl(urlParams));

        // A null body skips parsing and yields null.
        if (xmlString != null) {
            StringReader reader = new StringReader(xmlString);
            XmlPullParser parser = Xml.newPullParser();

            try {
                parser.setInput(reader);
                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            response = new CommonResultResponse();
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = parser.getName();
                            // Each start tag is offered to getResultIno first, which returns the
                            // result info to keep.
                            response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tagName);
                            if (TAG_MSIFDATA.equals(tagName)) {
                                // The msifdata text is stored as is, and if several msifdata
                                // elements appear, the last one wins.
                                response.result = parser.nextText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Closing tags need no handling because result is set directly from
                            // nextText.
                            break;
                        default:
                            break;
                    }
                    //获得下一个事件
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Errors end parsing and are logged only when debug logging is on. Any result read
                // before the failure is kept.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return response;
    }
}
