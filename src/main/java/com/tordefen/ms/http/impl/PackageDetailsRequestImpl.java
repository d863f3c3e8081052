/*
 * Fetches the details of one package, identified by cid and name, straight from the server with no
 * cache, and parses the XML into the single ContentBean held in ContentResponse.contentBean. The
 * loop reads text, section titles and paragraphs itself. Every start tag is also passed to
 * ResultInfoBean.getResultIno and ContentBean.getContent, and the beans they return replace the
 * stored ones.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.PackageDetailsRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 套餐详情
 */
public class PackageDetailsRequestImpl extends BaseRequest  implements PackageDetailsRequestInterface{

    private static final String TAG_SEC = "sec";
    private static final String TAG_TEXT ="text";
    private static final String TAG_ST ="st";
    private static final String TAG_P ="p";
    @Override
    public ContentResponse packageDetails(String tokenid, String cid,String name) {
        // The cid and name arguments go out under the keys cid and cname; the first entry names
        // the action.
        String[] params = { "packagedetails.action", "tokenid",
                tokenid , "cid", cid ,"cname", name};
        ContentResponse cr = null;
        ContentSecBean secBean = null;
        HttpUtil hu = new HttpUtil();
        String url = parseUrl(params);
        String response = hu.doGetHttpString(url);
        // A null body means no parsing and a null result.
        if (response != null) {
            StringReader sr = new StringReader(response);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(sr);
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // Created on the first event, so cr is non-null whenever setInput
                            // succeeds.
                            cr = new ContentResponse();
                            break;
                        case XmlPullParser.START_TAG:
                            String startTag = parser.getName();
                            cr.resultInfoBean  = ResultInfoBean.getResultIno(parser, cr.resultInfoBean  , startTag);
                            if (TAG_TEXT.equals(startTag)) {
                                try{
                                    // The text is written straight into cr.contentBean, so that
                                    // bean must already exist when a text tag appears.
                                    cr.contentBean.text = parser.nextText();
                                }catch(Exception e) {
                                    // handle the parser's current event again without advancing
                                    continue;
                                }
                            }else if(TAG_SEC.equals(startTag)){
                               // Each sec starts a fresh section, so paragraphs from earlier
                               // sections are not mixed in.
                               secBean = new ContentSecBean();
                            }else if(TAG_ST.equals(startTag)){
                                secBean.st = parser.nextText();
                            } else if (TAG_P.equals(startTag)) {
                                if (secBean.plist == null) {
                                    secBean.plist = new ArrayList<String>();
                                }
                                secBean.plist.add(parser.nextText());
                            }
                            // Runs for every start tag, including text, st and p handled above.
                            // For those tags the parser already sits on the element's end tag when
                            // getContent is called.
                            cr.contentBean = ContentBean.getContent(parser, cr.contentBean, startTag);
                            break;
                        case XmlPullParser.END_TAG:
                            String endTag = parser.getName();
                            if(TAG_SEC.equals(endTag)) {
                                // Each completed section is appended to the single content bean,
                                // since this reply has no list of items.
                                cr.contentBean.contentSecBeanList.add(secBean);
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // A parse error ends the loop; what was built so far is returned, and the message
                // is logged only in debug mode.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return cr;
    }

}
