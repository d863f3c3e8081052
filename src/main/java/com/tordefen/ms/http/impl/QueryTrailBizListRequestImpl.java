/*
 * Fetches the trial business content list over HTTP and turns its XML reply into a ContentResponse
 * holding ContentBean entries, each with ContentSecBean sections. A pull-parser loop walks the
 * events once. Content and sec start tags open a new current bean, text, st and p fill the current
 * one, and the matching end tags attach the finished section to its content and the content to the
 * response. Every start tag is also offered to ResultInfoBean.getResultIno for the shared result
 * fields, and other tags inside a content go to ContentBean.getContent. A null HTTP reply yields
 * null, and a parse failure yields whatever was built so far.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryTrailBizListRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryTrailBizListRequestImpl extends BaseRequest implements QueryTrailBizListRequestInterface {
    private static final String TAG_CONTENT = "content";
    private static final String TAG_TEXT = "text";
    private static final String TAG_ST = "st";
    private static final String TAG_SEC = "sec";
    private static final String TAG_P = "p";


    @Override
    public ContentResponse queryTrailBizList(String tokenid, int sid, int psize) {
        // The action name comes first, then name/value pairs; sid and psize are sent as decimal
        // strings, so sid 2 becomes "2".
        String[] paramNames = new String[]{"customerService.action", //方法名
                "option",
                "queryContent", "column",
                "bizinfo", "tokenid", tokenid, "tag", "trial","sid",String.valueOf(sid),"psize",String.valueOf(psize),"fmtText","0"};

        // The current content and section are kept outside the loop so that later events can fill
        // and close them.
        ContentResponse contentResponse = null;
        ContentBean contentBean = null;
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
                            // The parser reports START_DOCUMENT first, so the response exists
                            // before any start tag writes into it.
                            contentResponse = new ContentResponse();
                            break;

                        case XmlPullParser.START_TAG:
                            tagName = parser.getName();
                            //解析公共标签信息
                            contentResponse.resultInfoBean = ResultInfoBean.getResultIno(parser, contentResponse.resultInfoBean, tagName);

                            if (TAG_CONTENT.equals(tagName)) {
                                contentBean = new ContentBean();
                            } else if (TAG_TEXT.equals(tagName)) {
                                // If reading the text fails, the text is skipped and the parser
                                // moves on to the next event.
                                try {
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
                                    contentSecBean.plist = new ArrayList<String>();
                                }
                                // Each p value is appended in document order, and the list is
                                // created on the first p of a section; for example,
                                // <sec><st>A</st><p>x</p><p>y</p></sec> gives st "A" and plist [x,
                                // y].
                                contentSecBean.plist.add(parser.nextText());
                            }else{
                                // Unmatched tags are delegated only once a content has started;
                                // tags before the first content reach only the common result
                                // parser.
                                if (contentBean != null) {
                                    contentBean = ContentBean.getContent(parser,contentBean,tagName);
                                }
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            if (TAG_SEC.equals(tagName)) {
                                // Closing a sec adds the current section object to the current
                                // content, and the next sec start replaces the reference, so each
                                // sec element contributes its own object.
                                contentBean.contentSecBeanList.add(contentSecBean);
                            } else if (TAG_CONTENT.equals(tagName)) {
                                contentResponse.contentBeanList.add(contentBean);
                            }
                            break;
                    }
                    // nextText leaves the parser on the element's end tag, so this call moves past
                    // it and the END_TAG case never sees text, st or p closings.
                    event = parser.next();
                }
            } catch (Exception e) {
                // Any exception ends parsing, the message is logged only when debug logging is on,
                // and the partly filled response is still returned.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }

        return contentResponse;
    }
}
