/*
 * Fetches the content titles of the pointsprod column for a brand and parses the XML reply into a
 * ContentResponse. Each call hits the network through HttpUtil. The reply is read in one pass of
 * pull parser events, where content elements open entries, sec elements open sections inside them,
 * and closing tags attach each to its parent.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryPointPrizeTitleRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * @decription 查询积分商品标题
 */
public class QueryPointPrizeTitleRequestImpl extends BaseRequest implements QueryPointPrizeTitleRequestInterface {
    private static final String TAG_CONTENT = "content";
    private static final String TAG_TEXT = "text";

    private static final String TAG_SEC = "sec";
    private static final String TAG_ST = "st";
    private static final String TAG_P = "p";

    @Override
    public ContentResponse queryPointPrizeTitle(String tokenid, String qbrand) {
        // The option is queryContentTitle rather than queryContent. The first entry names the
        // action, then parameter names and values alternate.
        String urlParams [] = {"customerService.action","option",
                "queryContentTitle","column","pointsprod",
                "tokenid",tokenid,"qbrand",qbrand};
        ContentResponse response = null;
        ContentBean contentBean = null;
        ContentSecBean contentSecBean = null;

        HttpUtil hu = new HttpUtil();
        String jsonString = hu.doGetHttpString(parseUrl(urlParams));

        // Nothing is parsed for a null body, so the method returns null.
        if (jsonString != null) {
            StringReader reader = new StringReader(jsonString);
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
                            // Each start tag is offered to getResultIno before the content
                            // branches, and the same tag then also reaches the branches below.
                            response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tagName);

                            if (TAG_CONTENT.equals(tagName)) {
                                contentBean = new ContentBean();
                            } else if (TAG_TEXT.equals(tagName)) {
                                try {
                                    // A failed text read only leaves the switch, and parsing
                                    // continues.
                                    contentBean.text = parser.nextText();
                                } catch (Exception e) {
                                    break;
                                }
                            } else if (TAG_SEC.equals(tagName)) {
                                contentSecBean = new ContentSecBean();
                            } else if (TAG_ST.equals(tagName)) {
                                contentSecBean.st = parser.nextText();
                            } else if (TAG_P.equals(tagName)) {
                                if (contentSecBean.plist == null) {
                                    // For <sec><st>A</st><p>x</p><p>y</p></sec> the section gets
                                    // st A and plist [x, y]; the list is made on the first p.
                                    contentSecBean.plist = new ArrayList<>();
                                }
                                contentSecBean.plist.add(parser.nextText());
                            } else if (contentBean != null) {
                                // Unmatched tags inside an opened content go to getContent, which
                                // returns the bean to keep filling.
                                contentBean = ContentBean.getContent(parser, contentBean, tagName);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            if (TAG_SEC.equals(tagName)) {
                                // Closing tags do the attaching: sec goes into the current
                                // content's section list, and content goes into the response list.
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
                // On error the loop ends, the message is logged when debug logging is on, and the
                // partial response is returned.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return response;
    }
}
