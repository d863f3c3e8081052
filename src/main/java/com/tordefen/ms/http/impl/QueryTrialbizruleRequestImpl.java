/*
 * Fetches the trial business rule text over HTTP and parses the XML into a ContentResponse with
 * one ContentBean. The pull-parser loop fills that bean: text sets its text, sec opens a new
 * ContentSecBean that st and p fill, and the closing sec adds that section to the bean's list.
 * Every start tag is first offered to ResultInfoBean.getResultIno and then to
 * ContentBean.getContent, whose return value replaces the response's content bean.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryTrialbizruleRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryTrialbizruleRequestImpl extends BaseRequest implements QueryTrialbizruleRequestInterface {

    private static final String TAG_TEXT = "text";
    private static final String TAG_ST = "st";
    private static final String TAG_SEC = "sec";
    private static final String TAG_P = "p";

    @Override
    public ContentResponse queryTrialbizrule(String tokenid) {
        // The action name is followed by name/value pairs that select column trialbizrule for this
        // token.
        String[] paramNames = new String[]{"customerService.action", //方法名
                "option",
                "queryContent", "column",
                "trialbizrule", "tokenid", tokenid};

        ContentResponse contentResponse = null;
        // Holds the section currently being built between its sec start and end tags.
        ContentSecBean contentSecBean = null;

        HttpUtil hu = new HttpUtil();
        String response = hu.doGetHttpString(parseUrl(paramNames));
        if (response != null) {
            StringReader reader = new StringReader(response);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(reader);

                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    String tagName = null;
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            // Built on START_DOCUMENT, the parser's first event, so every later
                            // branch has a response to write into.
                            contentResponse = new ContentResponse();
                            break;

                        case XmlPullParser.START_TAG:
                            tagName = parser.getName();
                            //解析公共标签信息
                            contentResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, contentResponse.resultInfoBean, tagName);

                            if (TAG_TEXT.equals(tagName)) {
                                try {
                                    contentResponse.contentBean.text = parser.nextText();
                                } catch (Exception e) {
                                    continue;
                                }
                            } else if (TAG_SEC.equals(tagName)) {
                                contentSecBean = new ContentSecBean();
                            } else if (TAG_ST.equals(tagName)) {
                                contentSecBean.st = parser.nextText();
                            } else if (TAG_P.equals(tagName)) {
                                if (contentSecBean.plist == null) {
                                    contentSecBean.plist = new ArrayList<String>();
                                }
                                // Each p adds one paragraph, and the list is created on the first
                                // p of a section; two p tags give a two-element plist.
                                contentSecBean.plist.add(parser.nextText());
                            }

                            // Runs for every start tag, including those handled above, with the
                            // tag name read before any nextText call.
                            contentResponse.contentBean = ContentBean.getContent(parser, contentResponse.contentBean, tagName);

                            break;
                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            if (TAG_SEC.equals(tagName)) {
                                // Sections go into the response's single content bean in the order
                                // their closing tags appear.
                                contentResponse.contentBean.contentSecBeanList.add(contentSecBean);
                            }
                            break;
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // A thrown exception ends parsing and is logged only in debug mode; whatever was
                // parsed is returned, and a null HTTP reply gives null.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }

        return contentResponse;
    }
}
