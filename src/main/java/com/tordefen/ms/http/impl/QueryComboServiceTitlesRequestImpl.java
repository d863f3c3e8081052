/*
 * Requests the combo service titles for a user, brand and category and parses the XML reply into a
 * ContentResponse holding a list of ContentBean entries. One pull-parser pass keeps two open
 * builders: a content tag starts a ContentBean and a sec tag starts a ContentSecBean. The matching
 * end tags attach the section to its content and the content to response.contentBeanList. Other
 * tags are passed to ContentBean.getContent while a content is open.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryComboServiceTitlesRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询业务标题内容接口
 *
 */
public class QueryComboServiceTitlesRequestImpl extends BaseRequest implements QueryComboServiceTitlesRequestInterface {

    private final static String TAG_CONTENT = "content";
    private final static String TAG_TEXT = "text";
    private final static String TAG_SEC = "sec";
    private final static String TAG_ST = "st";
    private final static String TAG_P = "p";

    /**
     * Returns null when no XML comes back or the parser rejects it; on a later parse error the
     * entries completed so far are returned.
     */
    @Override
    public ContentResponse queryComboServiceTitles(String userId,String qbrand,String category) {
        ContentResponse response = null;
        HttpUtil http = new HttpUtil();
        String url = "";
        // Uses the queryContentTitle option with a category instead of a cid.
        String[] params = new String[] {   //
                "customerService.action", //
                "option", "queryContentTitle",//
                "column", "combo", //
                "tokenid", userId,//
                "qbrand",qbrand,//
                "category",category,//
                };
        url = parseUrl(params);
        // The content and section being built; they outlive each iteration so the end-tag case can
        // attach them.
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
                            // Each content tag replaces the current builder; the previous one is
                            // only kept if its closing tag already added it to the list.
                            cBean = new ContentBean();
                        } else if (TAG_TEXT.equals(tag)) {
                            // text belongs to the open content, so it needs a content tag before
                            // it.
                            cBean.text = parser.nextText();
                        } else if (TAG_SEC.equals(tag)) {
                            secBean = new ContentSecBean();
                        } else if (TAG_ST.equals(tag)) {
                            secBean.st = parser.nextText();
                        } else if (TAG_P.equals(tag)) {
                            // plist is created lazily, so a section without p tags keeps it null.
                            if (secBean.plist == null)
                                secBean.plist = new ArrayList<String>();
                            secBean.plist.add(parser.nextText());
                        } else {
                            // Unlisted tags before the first content are seen only by the
                            // result-info check above.
                            if (cBean != null)
                                cBean = ContentBean.getContent(parser, cBean, tag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (TAG_SEC.equals(tag)) {
                            // For example,
                            // <content><text>T</text><sec><st>S</st><p>a</p></sec></content>
                            // yields one ContentBean with text T and one section (st S, plist [a])
                            // in contentBeanList.
                            cBean.contentSecBeanList.add(secBean);
                        } else if (TAG_CONTENT.equals(tag)) {
                            response.contentBeanList.add(cBean);
                        }
                    // END_TAG has no break and falls into default, which only breaks.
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
