/*
 * Fetches the first page of extra business content for a brand and parses the XML reply into a
 * ContentResponse. queryComboAdd sends fixed sid and psize values, skips parsing when no body
 * comes back, and hands the text to parseResponse. parseResponse offers each start tag to
 * ResultInfoBean.getResultIno, then builds content beans, each holding section beans with a title
 * and a paragraph list. Sections are attached to their content, and contents to the response, as
 * their end tags are read.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryComboAddInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryComboAddImpl extends BaseRequest implements QueryComboAddInterface {

    private static final String TAG_CONTENT = "content";
    private static final String TAG_TEXT = "text";
    private static final String TAG_SEC="sec";
    private static final String TAG_ST="st";
    private static final String TAG_P="p";


    @Override
    public ContentResponse queryComboAdd(String tokenId, String brandName) {

        // sid and psize are fixed at "0" and "10" rather than taken from the caller, so one call
        // always asks for the same page.
        String[] strs = new String[] {
                "customerService.action", "option", "queryContent", "tokenid", tokenId,"column", "extrabizinfo", "qbrand", brandName, "sid", "0", "psize", "10"};
        HttpUtil httpUtil = new HttpUtil();
        String param = httpUtil.doGetHttpString(parseUrl(strs));
        ContentResponse response = null;
        // A null body returns null without creating a parser.
        if (param != null) {
            response = parseResponse(param);
        }
        return response;
    }

    private ContentResponse parseResponse(String response){
        ContentResponse contentResponse = null;
        {
            // Repeats the caller's null test, so parseResponse also returns null when handed null
            // directly.
            if (response != null) {
                StringReader sr = new StringReader(response);
                XmlPullParser pp = Xml.newPullParser();

                try {
                    ContentBean contentBean=null;
                    ContentSecBean contentSecBean=null;
                    pp.setInput(sr);
                    int et = pp.getEventType();
                    for (; et != XmlPullParser.END_DOCUMENT; et = pp.next()) {
                        switch (et) {
                            case XmlPullParser.START_DOCUMENT:
                                contentResponse = new ContentResponse();
                                break;
                            case XmlPullParser.START_TAG:
                                String tag = pp.getName();
                                // Every start tag reaches the result-info parser before the
                                // content branches, and its returned bean is stored back.
                                contentResponse.resultInfoBean=ResultInfoBean.getResultIno(pp,contentResponse.resultInfoBean, tag);
                                if (TAG_CONTENT.equals(tag)) {
                                    contentBean = new ContentBean();
                                } else {
                                    if (TAG_TEXT.equals(tag)) {
                                        // An exception while reading the text, including one from
                                        // a text tag before any content tag, is caught locally,
                                        // and the loop moves on to the next event.
                                        try{
                                            contentBean.text = pp.nextText();
                                        }catch (Exception e){
                                            et = XmlPullParser.END_DOCUMENT;
                                        }
                                    }else if(TAG_SEC.equals(tag)){
                                        contentSecBean=new ContentSecBean();
                                    }else if(TAG_ST.equals(tag)){
                                        contentSecBean.st=pp.nextText();
                                    }else if(TAG_P.equals(tag)){
                                        // plist is created lazily on the first p of a section.
                                        if(contentSecBean.plist==null){
                                            contentSecBean.plist=new ArrayList<>();
                                        }
                                        contentSecBean.plist.add(pp.nextText());
                                    }else if (contentBean != null) {
                                        // Unmatched tags inside a content go to
                                        // ContentBean.getContent, whose return value becomes the
                                        // current bean; they are skipped while no content has
                                        // started.
                                        contentBean = ContentBean.getContent(pp, contentBean, tag);
                                    }
                                }

                                break;
                            case XmlPullParser.END_TAG:
                                tag = pp.getName();
                                if (TAG_SEC.equals(tag)) {
                                    // A section joins the content that is open at its end tag, so
                                    // sec must be nested in content.
                                    contentBean.contentSecBeanList.add(contentSecBean);

                                }else if(TAG_CONTENT.equals(tag)){
                                    // Contents are added on their end tags in document order, so
                                    // two content elements give two entries in contentBeanList.
                                    contentResponse.contentBeanList.add(contentBean);
                                }
                                break;
                        }
                    }

                } catch (Exception e) {
                    // On failure the loop stops and the partial response is returned; the message
                    // is logged only when debug is enabled.
                    if (LogUtil.isDebugEnabled()) LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return contentResponse;
    }
}
