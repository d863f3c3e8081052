/*
 * Asks for notices newer than a given version for a user and parses the XML reply into a
 * ContentResponse with a list of ContentBean entries. The request array is fixed as an action
 * followed by name/value pairs, sending noticeVersion as curver and userId as cid. A pull-parser
 * loop shares contentBean and contentSecBean across events. Start tags create or fill them, and
 * end tags attach sections to their content and content to contentResponse.contentBeanList. The
 * method returns null when the HTTP call yields null. Parse exceptions are logged in debug builds,
 * and the partial response is returned.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.GetNoticeRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取通知请求实现类
 *
 */
public class GetNoticeRequestImpl extends BaseRequest implements GetNoticeRequestInterface{

    private final static String TAG_CONTENT = "content";
    private final static String TAG_TEXT = "text";

    private final static String TAG_SEC = "sec";
    private final static String TAG_ST = "st";
    private final static String TAG_P = "p";

    @Override
    public ContentResponse getNotice(String noticeVersion, String userId) {

        // The parameter order of getNotice is noticeVersion first and userId second, matching the
        // curver and cid pairs here.
        String[] serviceVo = { "customerService.action", "option",
                "queryNotice", "curver", noticeVersion, "cid", userId };

        ContentResponse contentResponse = null;
        ContentBean contentBean = null;
        ContentSecBean contentSecBean = null;
        HttpUtil httpUtil = new HttpUtil();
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
                        // setInput puts the parser on START_DOCUMENT, so this runs first and
                        // creates the response before any start tag uses it.
                        contentResponse = new ContentResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // The returned bean replaces contentResponse.resultInfoBean on every start
                        // tag, including tags that the branches below also handle.
                        contentResponse.resultInfoBean = ResultInfoBean
                                .getResultIno(parser,
                                        contentResponse.resultInfoBean, tag);
                        // Each break in these branches exits the switch, which skips the
                        // getContent call at the end of this case.
                        if (TAG_CONTENT.equals(tag)) {
                            contentBean = new ContentBean();
                            break;
                        } else if (TAG_TEXT.equals(tag)) {
                            contentBean.text = parser.nextText();
                            break;
                        } else if (TAG_SEC.equals(tag)) {
                            contentSecBean = new ContentSecBean();
                            break;
                        } else if (TAG_ST.equals(tag)) {
                            // st and p must follow a sec start tag, because they write into the
                            // contentSecBean that tag created.
                            contentSecBean.st = parser.nextText();
                            break;
                        } else if (TAG_P.equals(tag)) {
                            if (contentSecBean.plist == null) {
                                // The list is created on the first p of a section, so a section
                                // with no p keeps plist null.
                                contentSecBean.plist = new ArrayList<String>();
                            }
                            contentSecBean.plist.add(parser.nextText());
                            break;
                        }
                        // Tags other than content, text, sec, st and p go to getContent, but only
                        // after the first content start tag has set contentBean.
                        if (contentBean != null) {
                            contentBean = ContentBean.getContent(parser,
                                    contentBean, tag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (TAG_SEC.equals(parser.getName())) {
                            // Sections are attached to the content that is open when their end tag
                            // arrives.
                            contentBean.contentSecBeanList.add(contentSecBean);
                            break;
                        } else if (TAG_CONTENT.equals(tag)) {
                            // Example: two content elements in the reply produce a contentBeanList
                            // of size two, in document order.
                            contentResponse.contentBeanList.add(contentBean);
                            break;
                        }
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
        return contentResponse;
    }

}
