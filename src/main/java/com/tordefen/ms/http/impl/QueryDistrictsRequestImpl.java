/*
 * Requests the content of a caller-chosen column for a user and parses the XML reply into a
 * ContentResponse holding a list of ContentBean entries. A single pull-parser pass keeps an open
 * ContentBean and an open ContentSecBean. Closing sec tags attach the section to the content, and
 * closing content tags add the content to response.contentBeanList. Tags not handled here are
 * forwarded to ContentBean.getContent while a content is open.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryDistrictsRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询区域接口
 *
 */
public class QueryDistrictsRequestImpl extends BaseRequest implements QueryDistrictsRequestInterface {

    private final static String TAG_TEXT = "text";
    private final static String TAG_CONTENT = "content";
    private final static String TAG_SEC = "sec";
    private final static String TAG_ST = "st";
    private final static String TAG_P = "p";

    /**
     * Returns null when no XML arrives or the parser rejects it; after a later parse error the
     * entries completed so far are returned.
     */
    @Override
    public ContentResponse queryDistricts(String userId, String column) {
        ContentResponse response = null;
        HttpUtil http = new HttpUtil();
        String url = "";
        // Only option, column and tokenid are sent; the column value decides which content the
        // reply holds.
        String[] params = new String[] {  //
                "customerService.action", //
                "option", "queryContent",//
                "column", column, //
                "tokenid", userId,//
                };
        url = parseUrl(params);
        // Kept across loop iterations so end tags can attach what the start tags began.
        ContentBean cBean = null;
        ContentSecBean secBean = null;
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
                        response = new ContentResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tag);
                        if (TAG_CONTENT.equals(tag)) {
                            // A new content tag replaces the builder; earlier content is kept only
                            // if its end tag already added it.
                            cBean = new ContentBean();
                        } else if (TAG_TEXT.equals(tag)) {
                            // text is stored on the open content, so a content tag must come
                            // first.
                            cBean.text = parser.nextText();
                        } else if (TAG_SEC.equals(tag)) {
                            // st and p fill this section until the next sec replaces it.
                            secBean = new ContentSecBean();
                        } else if (TAG_ST.equals(tag)) {
                            secBean.st = parser.nextText();
                        } else if (TAG_P.equals(tag)) {
                            // The list is created on the first p, so a section without paragraphs
                            // keeps plist null.
                            if (secBean.plist == null)
                                secBean.plist = new ArrayList<String>();
                            secBean.plist.add(parser.nextText());
                        } else {
                            if (cBean != null)
                                cBean = ContentBean.getContent(parser, cBean, tag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (TAG_SEC.equals(tag)) {
                            // For example,
                            // <content><sec><st>S</st><p>a</p><p>b</p></sec></content> adds one
                            // ContentBean with one section (st S, plist [a, b]) to
                            // contentBeanList.
                            cBean.contentSecBeanList.add(secBean);
                        } else if (TAG_CONTENT.equals(tag)) {
                            response.contentBeanList.add(cBean);
                        }
                    // END_TAG falls into default, which only breaks.
                    default:
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Errors are logged only in debug mode.
                if (LogUtil.isDebugEnabled())
                    LogUtil.LogE(getClass(), e.getMessage());
            }
        }
        return response;
    }
}
