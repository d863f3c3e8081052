/*
 * Queries the app and URL data for a given OS name over HTTP and parses the XML into a
 * SubscribeServiceResponse. The loop writes status, desc, url and hasNew into its msifdataBean,
 * then offers each start tag to ResultInfoBean.getResultIno for the shared result fields. The
 * isChildEvenet field decides whether status is read as msifdata content.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryVGOPdataRequestInterface;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryVGOPdataRequestImpl extends BaseRequest implements QueryVGOPdataRequestInterface {

    public static final String OS_NAME = "android";

    private static final String TAG_MSIFDATA = "msifdata";
    private static final String TAG_STATUS = "status";
    private static final String TAG_DESC = "desc";
    private static final String TAG_URL = "url";
    private static final String TAG_HAS_NEW = "hasNew";

    /**
     * Set once an msifdata start tag is seen and not cleared in this class, so on a reused
     * instance it stays true from earlier calls.
     */
    private boolean isChildEvenet = false;


    @Override
    public SubscribeServiceResponse queryVGOPdata(String tokenid, String strOSname) {
        // The action name comes first, then name/value pairs: option=queryAppAndUrl, osName and
        // tokenid.
        String[] paramNames = new String[]{"customerService.action", //方法名
                "option",
                "queryAppAndUrl", "osName", strOSname,
                "tokenid", tokenid};

        SubscribeServiceResponse subscribeServiceResponse = null;

        HttpUtil hu = new HttpUtil();
        String response = hu.doGetHttpString(parseUrl(paramNames));

        if (response != null) {
            StringReader reader = new StringReader(response);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(reader);

                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    String tagName = null;
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            subscribeServiceResponse = new SubscribeServiceResponse();
                            break;

                        case XmlPullParser.START_TAG:
                            tagName = parser.getName();
                            if (TAG_MSIFDATA.equals(tagName)) {
                                isChildEvenet = true;
                            }

                            // status is read only after msifdata has been seen, while desc, url
                            // and hasNew are read wherever they appear.
                            if (isChildEvenet && TAG_STATUS.equals(tagName)) {
                                subscribeServiceResponse.msifdataBean.status = parser.nextText();
                            } else if (TAG_DESC.equals(tagName)) {
                                subscribeServiceResponse.msifdataBean.desc = parser.nextText();
                            } else if (TAG_URL.equals(tagName)) {
                                subscribeServiceResponse.msifdataBean.url = parser.nextText();
                            } else if (TAG_HAS_NEW.equals(tagName)) {
                                // hasNew is parsed as an integer, so "1" gives 1; non-numeric text
                                // throws and ends parsing in the outer catch.
                                subscribeServiceResponse.msifdataBean.hasNew = Integer.parseInt(parser.nextText());
                            }

                            //解析公共标签信息
                            subscribeServiceResponse.resultInfoBean = ResultInfoBean.getResultIno(parser,
                                    subscribeServiceResponse.resultInfoBean, tagName);
                            break;

                        case XmlPullParser.END_TAG:
                            // End tags need no handling because each value is read whole with
                            // nextText.
                            break;
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // Exceptions stop parsing and are logged only in debug mode; the partial response
                // is returned, or null when the HTTP call returned null.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return subscribeServiceResponse;
    }
}
