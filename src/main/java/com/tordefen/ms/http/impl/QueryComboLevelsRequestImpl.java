/*
 * Fetches plan-level content for a brand and category and parses the XML reply into a
 * ContentResponse. Each start tag first goes to ResultInfoBean.getResultIno. The content, text,
 * sec, st and p tags then build the current content and section beans. Sections join their content
 * on the sec end tag, and contents join the response on the content end tag.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryComboLevelsRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryComboLevelsRequestImpl extends BaseRequest implements QueryComboLevelsRequestInterface {

    private static final String TAG_CONTENT = "content";
    private static final String TAG_TEXT = "text";
    private static final String TAG_SEC="sec";
    private static final String TAG_ST="st";
    private static final String TAG_P="p";

    @Override
    public ContentResponse queryComboLevels(String userId, String brand, String category) {
        // column is fixed to combo and fmtText to "0", while brand and category are sent unchanged
        // as qbrand and category.
        String[] strs = new String[] {
                "customerService.action", "option", "queryContent", "column", "combo", "fmtText","0","tokenid",userId,"qbrand", brand, "category", category};
        // Stays null if the download returns no body.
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
                    // A fresh parser reports START_DOCUMENT first, so the response exists before
                    // any tag is handled.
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
                                        try{
                                            // An exception while reading the text, including one
                                            // from a text tag with no open content, is caught
                                            // here, and parsing continues with the next event.
                                            contentBean.text = pp.nextText();
                                        }catch (Exception e){
                                            et = XmlPullParser.END_DOCUMENT;
                                        }
                                    }else if(TAG_SEC.equals(tag)){
                                        contentSecBean=new ContentSecBean();
                                    }else if(TAG_ST.equals(tag)){
                                        contentSecBean.st=pp.nextText();
                                    }else if(TAG_P.equals(tag)){
                                        // plist is created only when a section's first p arrives.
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
                                    // A closing sec adds the current section to the content open
                                    // at that point, so sections must be nested in content.
                                    contentBean.contentSecBeanList.add(contentSecBean);

                                }else if(TAG_CONTENT.equals(tag)){
                                    // <content><text>A</text><sec><st>T</st><p>x</p></sec></content>
                                    // produces one content with text A and one section titled T
                                    // holding x.
                                    contentResponse.contentBeanList.add(contentBean);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // The loop ends at the first exception and the partial response is returned;
                    // the message is logged only when debug is enabled.
                    if (LogUtil.isDebugEnabled()) LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return contentResponse;
    }
}
