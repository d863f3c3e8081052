/*
 * Requests combo service details for one user, brand and cid over HTTP and parses the XML reply
 * into a single ContentResponse. The reply is read once with a pull parser. Every start tag is
 * offered to ResultInfoBean.getResultIno and ContentBean.getContent. The text, sec, st and p tags
 * are handled here, building ContentSecBean sections that are appended to the response's
 * contentBean when each sec closes.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryComboServiceInfoRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询业务信息接口
 *
 */
public class QueryComboServiceInfoRequestImpl extends BaseRequest implements QueryComboServiceInfoRequestInterface {
    
    // xml参数名称
    private final static String TAG_TEXT = "text";
    private final static String TAG_SEC = "sec";
    private final static String TAG_ST = "st";
    private final static String TAG_P = "p";
    
    /**
     * Returns null when the request gives no XML or setInput throws; otherwise the response is
     * created at START_DOCUMENT and filled tag by tag.
     */
    @Override
    public ContentResponse queryComboServiceInfo(String userId, String qbrand, String cid) {
        ContentResponse response = null;
        HttpUtil http = new HttpUtil();
        String url = "";
        // The first entry names the action and the rest alternate parameter name and value; column
        // is fixed to combo here.
        String[] params = new String[] { "customerService.action", //
                "option", "queryContent",//
                "column", "combo",//
                "tokenid", userId,//
                "qbrand", qbrand,//
                "cid", cid};
        url = parseUrl(params);
        ContentSecBean cBean = null;
        // A null reply skips parsing entirely, so the caller gets null.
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
                        // The response has to exist before any START_TAG, because every tag
                        // handler below writes into it.
                        response = new ContentResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, tag);
                        if (TAG_TEXT.equals(tag)) {
                            response.contentBean.text = parser.nextText();
                        } else if (TAG_SEC.equals(tag)) {
                            // Each sec opens a fresh section, and the st and p tags that follow
                            // fill it, so they depend on a sec having been seen first.
                            cBean = new ContentSecBean();
                        } else if (TAG_ST.equals(tag)) {
                            cBean.st = parser.nextText();
                        } else if (TAG_P.equals(tag)) {
                            // The list is created lazily, so a section with no p tags keeps plist
                            // null; for example <sec><st>A</st><p>x</p><p>y</p></sec> gives st A
                            // and plist [x, y].
                            if (cBean.plist == null)
                                cBean.plist = new ArrayList<String>();
                            cBean.plist.add(parser.nextText());
                        }
                        // Runs for every start tag, including ones just read with nextText, at
                        // which point the parser sits on that element's end tag.
                        response.contentBean = ContentBean.getContent(parser, response.contentBean, tag);
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        // Sections are attached only here, on the closing sec tag; the end tags of
                        // text, st and p are consumed by nextText and never reach this case.
                        if (TAG_SEC.equals(tag)) {
                            response.contentBean.contentSecBeanList.add(cBean);
                        }
                        break;
                    default:
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // A parse error ends the loop, is logged only in debug mode, and the partly filled
                // response is still returned.
                if (LogUtil.isDebugEnabled())
                    LogUtil.LogE(getClass(), e.getMessage());
            }
        }
        return response;
    }
}
