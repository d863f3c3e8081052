/*
 * Requests the driverbizinfo column for a user and parses the XML reply into a ContentResponse
 * with a single contentBean. Every start tag is offered to ResultInfoBean.getResultIno and
 * ContentBean.getContent. text fills the contentBean directly, while sec, st and p build
 * ContentSecBean sections that join contentBean.contentSecBeanList when each sec closes.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryDriverBizinfoRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 车主业务查询接口
 *
 */

public class QueryDriverBizinfoRequestImpl extends BaseRequest implements QueryDriverBizinfoRequestInterface {

    private final static String TAG_TEXT = "text";
    private final static String TAG_SEC = "sec";
    private final static String TAG_ST = "st";
    private final static String TAG_P = "p";

    /**
     * Returns null when the request yields no XML or setInput throws; otherwise the response is
     * built as tags arrive.
     */
    @Override
    public ContentResponse queryDriverBizinfo(String userId) {
        ContentResponse response = null;
        HttpUtil http = new HttpUtil();
        String url = "";
        // The first entry names the action and the rest alternate parameter name and value; the
        // column is fixed and only the token varies.
        String[] params = new String[] { "customerService.action", //
                "option", "queryContent",//
                "column", "driverbizinfo",//
                "tokenid", userId };
        url = parseUrl(params);
        // The section being filled; it must outlive one iteration so the closing sec tag can
        // attach it.
        ContentSecBean cBean = null;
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
                        // Created at START_DOCUMENT so every START_TAG handler has a response to
                        // write into.
                        response = new ContentResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tag);
                        if (TAG_TEXT.equals(tag)) {
                            response.contentBean.text = parser.nextText();
                        } else if (TAG_SEC.equals(tag)) {
                            // st and p fill the section opened here, so they depend on a preceding
                            // sec.
                            cBean = new ContentSecBean();
                        } else if (TAG_ST.equals(tag)) {
                            cBean.st = parser.nextText();
                        } else if (TAG_P.equals(tag)) {
                            // plist is created on the first p, so a section without paragraphs
                            // keeps it null.
                            if (cBean.plist == null)
                                cBean.plist = new ArrayList<String>();
                            cBean.plist.add(parser.nextText());
                        }
                        // Runs for every start tag, including ones just read with nextText, which
                        // leaves the parser on their end tag.
                        response.contentBean = ContentBean.getContent(parser, response.contentBean, tag);
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (TAG_SEC.equals(tag)) {
                            // Only sec end tags reach here for sections; the end tags of text, st
                            // and p are consumed by nextText.
                            response.contentBean.contentSecBeanList.add(cBean);
                        }
                        break;
                    default:
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Errors are logged only in debug mode, and the partial response is still
                // returned.
                if (LogUtil.isDebugEnabled())
                    LogUtil.LogE(getClass(), e.getMessage());
            }
        }
        return response;
    }
}
