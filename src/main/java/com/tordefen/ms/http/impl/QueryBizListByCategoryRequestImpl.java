/*
 * Requests a page of business-info content for a category and parses the XML reply into a
 * ContentResponse. The query carries the start index sid and page size psize as strings. The reply
 * is walked event by event; each start tag is first offered to ResultInfoBean.getResultIno and
 * then used to build content and section beans. Two beans are open at a time, the current content
 * and the current section. A section joins the current content when it closes, and a content joins
 * the response when it closes.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryBizListByCategoryRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryBizListByCategoryRequestImpl extends BaseRequest implements QueryBizListByCategoryRequestInterface {


    private static final String TAG_CONTENT = "content";
    private static final String TAG_TEXT = "text";
    private static final String TAG_SEC="sec";
    private static final String TAG_ST="st";
    private static final String TAG_P="p";


    @Override
    public ContentResponse queryBizListByCategory(String userId, String category, int sid,int psize) {
        // The column is fixed to bizinfo, and the ints go through String.valueOf, so sid 20 and
        // psize 10 are sent as "20" and "10".
        String[] strs = new String[] {
                "customerService.action",
                "option", "queryContent", "column", "bizinfo", "tokenid", userId, "category",category,"sid", String.valueOf(sid),"psize",String.valueOf(psize)};
        // Stays null when no body comes back, and the caller receives null.
        ContentResponse contentResponse = null;
        {
            String url = parseUrl(strs);
            HttpUtil httpUtil = new HttpUtil();
            String response = httpUtil.doGetHttpString(url);
            if (response != null) {
                StringReader sr = new StringReader(response);
                XmlPullParser pp = Xml.newPullParser();
                try {
                    pp.setInput(sr);
                    int et = pp.getEventType();
                    ContentBean contentBean=null;
                    ContentSecBean contentSecBean=null;
                    for (; et != XmlPullParser.END_DOCUMENT; et = pp.next()) {

                        switch (et) {
                            case XmlPullParser.START_DOCUMENT:
                                contentResponse = new ContentResponse();
                                break;
                            case XmlPullParser.START_TAG:
                                String tag = pp.getName();
                                contentResponse.resultInfoBean=ResultInfoBean.getResultIno(pp,contentResponse.resultInfoBean, tag);
                                if (TAG_CONTENT.equals(tag)) {
                                    contentBean = new ContentBean();
                                } else {
                                    if (TAG_TEXT.equals(tag)) {
                                        // An exception while reading the text is caught here
                                        // rather than by the outer handler, including one from a
                                        // text tag that comes before any content tag; the loop
                                        // then carries on with the next event.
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
                                        // plist is created on first use, so a section with no p
                                        // tags keeps whatever plist the bean was built with.
                                        if(contentSecBean.plist==null){
                                            contentSecBean.plist=new ArrayList<>();
                                        }
                                        contentSecBean.plist.add(pp.nextText());
                                    }else if (contentBean != null) {
                                        contentBean = ContentBean.getContent(pp, contentBean, tag);
                                    }
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                tag = pp.getName();
                                if (TAG_SEC.equals(tag)) {
                                    // A section is attached to the content open at its closing
                                    // tag, so sec elements must sit inside content elements.
                                    contentBean.contentSecBeanList.add(contentSecBean);

                                }else if(TAG_CONTENT.equals(tag)){
                                    // <content><text>A</text><sec><st>T</st><p>x</p><p>y</p></sec></content>
                                    // gives one content with text A and one section titled T
                                    // holding x and y.
                                    contentResponse.contentBeanList.add(contentBean);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // A failure stops parsing but keeps the partly filled response; the message is
                    // logged only with debug enabled.
                    if (LogUtil.isDebugEnabled()) LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return contentResponse;
    }
}
