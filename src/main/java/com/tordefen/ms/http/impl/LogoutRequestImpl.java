/*
 * Logs a user out and returns the server result as a CommonResultResponse. The request array names
 * the action and sends userId as tokenid. The reply string is walked with a pull parser. A
 * response object is created at START_DOCUMENT, and every start tag is then passed to
 * ResultInfoBean.getResultIno with the response's current result bean, which the returned bean
 * replaces. A null HTTP reply returns null. A parse exception is logged in debug builds, and the
 * partly built response is still returned.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.LogoutRequestInterface;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 登出请求实现
 * 
 */
public class LogoutRequestImpl extends BaseRequest implements
        LogoutRequestInterface {

    @Override
    public CommonResultResponse logout(String userId) {
        String[] serviceVo = { "logout.action", "tokenid",
                userId };

        CommonResultResponse commonResultResponse = null;
        HttpUtil httpUtil = new HttpUtil();

        // doGetHttpString yields null when no reply text is available, and then the parsing block
        // is skipped entirely.
        String xml = httpUtil.doGetHttpString(parseUrl(serviceVo));
        if (xml != null) {
            StringReader stringReader = new StringReader(xml);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(stringReader);

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // This event comes first after setInput, so the response is never null
                        // when a start tag is handled.
                        commonResultResponse = new CommonResultResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // The result bean is threaded through all start tags, each call receiving
                        // what the previous call returned.
                        commonResultResponse.resultInfoBean = ResultInfoBean
                                .getResultIno(parser,
                                        commonResultResponse.resultInfoBean,
                                        tag);
                        break;
                    // End tags hold nothing needed for logout and are skipped.
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return commonResultResponse;
    }

}
