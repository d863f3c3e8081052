/*
 * Requests the mybizinfo content for one outercid and parses the XML reply into a ContentResponse
 * whose single contentBean collects text and sections. There is no cache: the body is fetched with
 * HttpUtil on each call and parsed in one pass of the pull parser. Sections are appended to
 * response.contentBean as each sec closes.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryOrderBizInfoRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * @decription 查询业务订单详情
 */
public class QueryOrderBizInfoRequestImpl extends BaseRequest implements QueryOrderBizInfoRequestInterface {
    private static final String TAG_TEXT = "text";

    private static final String TAG_SEC = "sec";
    private static final String TAG_ST = "st";
    private static final String TAG_P = "p";

    @Override
    public ContentResponse queryOrderBizInfo(String tokenid, String outercid) {
        // The first entry names the action and the rest alternate between parameter name and
        // value; here the column is mybizinfo.
        String urlParams [] = {"customerService.action","option",
                "queryContent","column","mybizinfo",
                "tokenid",tokenid,"outercid", outercid};

        ContentSecBean contentSecBean = null;
        ContentResponse response = null;

        HttpUtil hu = new HttpUtil();
        // A null body leaves response null; parsing starts only when text came back.
        String xmlString = hu.doGetHttpString(parseUrl(urlParams));
        if (xmlString != null) {
            StringReader reader = new StringReader(xmlString);
            XmlPullParser parser = Xml.newPullParser();

            try {
                parser.setInput(reader);
                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        // START_DOCUMENT is the first event after setInput, so response exists
                        // before any start tag is handled.
                        case XmlPullParser.START_DOCUMENT:
                            response = new ContentResponse();
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = parser.getName();
                            response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tagName);

                            if (TAG_TEXT.equals(tagName)) {
                                try {
                                    // Text goes straight onto response.contentBean, since no
                                    // content element opens an entry here. A failure here only
                                    // leaves the switch.
                                    response.contentBean.text = parser.nextText();
                                } catch (Exception e) {
                                    break;
                                }
                            } else if (TAG_SEC.equals(tagName)) {
                                contentSecBean = new ContentSecBean();
                            } else if (TAG_ST.equals(tagName)) {
                                contentSecBean.st = parser.nextText();
                            } else if (TAG_P.equals(tagName)) {
                                // Paragraphs accumulate in order in a list made on first use.
                                if (contentSecBean.plist == null) {
                                    contentSecBean.plist = new ArrayList<>();
                                }
                                contentSecBean.plist.add(parser.nextText());
                            }

                            // Unlike the branches above, this call runs for every start tag. That
                            // includes text, st and p after nextText has already moved the parser
                            // to their end tag.
                            response.contentBean = ContentBean.getContent(parser, response.contentBean, tagName);

                            break;
                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            if (TAG_SEC.equals(tagName)) {
                                // Each closing sec appends the section built since its opening
                                // tag.
                                response.contentBean.contentSecBeanList.add(contentSecBean);
                            }
                            break;
                        default:
                            break;
                    }
                    //获得下一个事件
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Parse errors are logged only when debug logging is enabled, and the partly
                // filled response is returned.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return response;
    }
}
