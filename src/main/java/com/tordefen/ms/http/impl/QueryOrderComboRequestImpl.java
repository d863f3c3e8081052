/*
 * Sends the queryCombo request for a token and parses the XML reply into an OrderComboResponse.
 * Each combo element becomes one OrderComboBean whose servicecode and description children fill
 * code and desc. The bean joins comboBeanList when the combo closes, while result info is read
 * from the same start tags.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.OrderComboBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryOrderComboRequestInterface;
import com.tordefen.ms.http.response.OrderComboResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * @decription 查询订购套餐
 */
public class QueryOrderComboRequestImpl extends BaseRequest implements QueryOrderComboRequestInterface {
    private static final String TAG_COMBO = "combo";
    private static final String TAG_SERVICE_CODE = "servicecode";
    private static final String TAG_DESCRIPTION = "description";

    @Override
    public OrderComboResponse queryOrderCombo(String tokenid) {
        // No column parameter is sent, only the option and the token.
        String urlParams [] = {"customerService.action","option",
                "queryCombo",
                "tokenid",tokenid};
        OrderComboResponse response = null;
        OrderComboBean bean = null;

        HttpUtil hu = new HttpUtil();
        // A null body skips parsing, and the method returns null.
        String jsonString = hu.doGetHttpString(parseUrl(urlParams));

        if (jsonString != null) {
            StringReader reader = new StringReader(jsonString);
            XmlPullParser parser = Xml.newPullParser();

            try {
                parser.setInput(reader);
                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            response = new OrderComboResponse();
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = parser.getName();
                            // Each start tag is first offered to getResultIno, which returns the
                            // result info to keep.
                            response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tagName);

                            if (TAG_COMBO.equals(tagName)) {
                                bean = new OrderComboBean();
                            } else if (TAG_SERVICE_CODE.equals(tagName)) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the following next call steps past it.
                                bean.code = parser.nextText();
                            } else if (TAG_DESCRIPTION.equals(tagName)) {
                                bean.desc = parser.nextText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            if (TAG_COMBO.equals(tagName)) {
                                // A bean is added once, when its combo closes, so two combos give
                                // two entries in document order.
                                response.comboBeanList.add(bean);
                            }
                            break;
                        default:
                            break;
                    }
                    //获得下一个事件
                    eventType = parser.next();
                }

            } catch (Exception e) {
                // Errors end parsing, and the response built so far is returned; the message is
                // logged only when debug logging is on.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return response;
    }
}
