/*
 * Searches activities by keyword for a brand, one page at a time, fetching straight from the
 * server. The XML is parsed into a ContentResponse whose contentBeanList holds one ContentBean per
 * content element, each with text and sections made of a title and paragraphs. The loop keeps the
 * current item and section, fills them from child tags and attaches each to its parent when its
 * end tag is read. Any other tag inside an item goes to ContentBean.getContent.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryActionListByKeyRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 活动查询
 */
public class QueryActionListByKeyRequestImpl extends BaseRequest  implements QueryActionListByKeyRequestInterface{
    private static final String TAG_CONTENT = "content";
    private static final String TAG_TEXT ="text";
    private static final String TAG_SEC = "sec";
    private static final String TAG_ST ="st";
    private static final String TAG_P ="p";
    @Override
    public ContentResponse queryActionListByKey(String userId, String brand,
            String key, int sid, int psize) {
         // userId is sent as tokenid and brand as qbrand; sid and psize become decimal strings, so
         // sid 1 and psize 20 go out as "1" and "20".
         String[] params = { "customerService.action","option", "queryActinfo",
                "tokenid", userId, "qbrand" , brand , "key", key, "sid", String.valueOf(sid), "psize", String.valueOf(psize)};
        ContentResponse cr = null;
        ContentBean cb = null;
        ContentSecBean secBean = null;
        HttpUtil hu = new HttpUtil();
        // No cache is consulted; each call makes a network request, and a null body returns null.
        String response = hu.doGetHttpString(parseUrl(params));
        if (response != null) {
            StringReader sr = new StringReader(response);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(sr);
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            cr = new ContentResponse();
                            break;
                        case XmlPullParser.START_TAG:
                            String startTag = parser.getName();
                            cr.resultInfoBean  = ResultInfoBean.getResultIno(parser, cr.resultInfoBean  , startTag);
                            if (TAG_CONTENT.equals(startTag)) {
                                // Each content tag starts a new item. Unlisted tags seen before
                                // the first one are not passed to getContent, because cb is still
                                // null.
                                cb = new ContentBean();
                            } else if (TAG_TEXT.equals(startTag)) {
                                try{
                                    // If nextText fails, cb.text keeps whatever value it had.
                                    cb.text = parser.nextText();
                                }catch(Exception e) {
                                    // skip this text and move on to the next event
                                    break;
                                }
                            }else if(TAG_SEC.equals(startTag)){
                                secBean = new ContentSecBean();
                            }else if(TAG_ST.equals(startTag)){
                                secBean.st = parser.nextText();
                            } else if (TAG_P.equals(startTag)) {
                                // The list is created on the first p of a section.
                                if (secBean.plist == null) {
                                    secBean.plist = new ArrayList<String>();
                                }
                                secBean.plist.add(parser.nextText());
                            }else{
                                if (cb != null) {
                                    cb = ContentBean.getContent(parser, cb, startTag);
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            String endTag = parser.getName();
                            if(TAG_SEC.equals(endTag)) {
                                // A section joins the current item when it closes, and an item
                                // joins the response list at its content end tag; an item cut
                                // short by a parse error is never added.
                                cb.contentSecBeanList.add(secBean);
                            } else if (TAG_CONTENT.equals(endTag)) {
                                cr.contentBeanList.add(cb);
                            }
                            
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Errors end parsing without rethrowing, so callers receive the partly filled
                // response.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return cr;
    }

}
