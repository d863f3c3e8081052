/*
 * Fetches the weatherinfo column for one token over HTTP and parses the XML reply into a
 * ContentResponse. Parsing walks the pull parser events once, from START_DOCUMENT to END_DOCUMENT.
 * The response is created on the first event, and every start tag is offered to ResultInfoBean.
 * Text and sections go into the single response.contentBean, which ContentBean.getContent may
 * further fill from each start tag. A sec element opens a ContentSecBean that gathers its st title
 * and p items, and the bean is added to the content bean's section list when </sec> is reached.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryWeatherinfoRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryWeatherinfoRequestImpl extends BaseRequest implements QueryWeatherinfoRequestInterface {

    /**
     * ContentSecBean的标识，通常为：sec
     */
    private static final String TAG_SEC = "sec";

    /**
     * ContentSecBean的分组名,即st节点
     */
    private static final String TAG_ST = "st";

    /**
     * ContentSecBean的组内子项,即p节点
     */
    private static final String TAG_P = "p";

    /**
     * ContentBean的文本,即text节点
     */
    private static final String TAG_TEXT = "text";

    @Override
    public ContentResponse queryWeatherinfo(String userId) {
        // The action name comes first, then name/value pairs; the column is fixed to weatherinfo
        // and userId is sent under the tokenid name.
        String params[] = new String[7];
        params[0] = "customerService.action";
        params[1] = "option";
        params[2] = "queryContent";
        params[3] = "column";
        params[4] = "weatherinfo";
        params[5] = "tokenid";
        params[6] = userId;

        ContentResponse response = null;
        // Holds the section currently open; each sec start tag replaces it with a fresh object, so
        // sections never share a plist.
        ContentSecBean contentSecBean = null;

        HttpUtil hu = new HttpUtil();
        String result = hu.doGetHttpString(parseUrl(params));
        // A null reply skips parsing and the method returns null.
        if (result != null) {
            StringReader sr = new StringReader(result);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(sr);
                int eventCode = parser.getEventType();
                while (eventCode != XmlPullParser.END_DOCUMENT) {
                    switch (eventCode) {
                        case XmlPullParser.START_DOCUMENT:
                            // START_DOCUMENT is the first event reported, so the response exists
                            // before any start tag is handled.
                            response = new ContentResponse();
                            break;
                        case XmlPullParser.START_TAG:
                            String nameStart = parser.getName();
                            response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean,
                                    nameStart);
                            if (TAG_TEXT.equals(nameStart)) {
                                try {
                                    // nextText reads up to the closing tag, so that END_TAG never
                                    // reaches the switch; a failure here is ignored and the loop
                                    // continues.
                                    response.contentBean.text = parser.nextText();
                                } catch (Exception e) {
                                    // text节点读取失败时忽略
                                }
                            } else if (TAG_SEC.equals(nameStart)) {
                                contentSecBean = new ContentSecBean();
                            } else if (TAG_ST.equals(nameStart)) {
                                contentSecBean.st = parser.nextText();
                            } else if (TAG_P.equals(nameStart)) {
                                if (contentSecBean.plist == null) {
                                    contentSecBean.plist = new ArrayList<String>();
                                }
                                // Example: <sec><st>A</st><p>x</p><p>y</p></sec> gives st "A" and
                                // plist [x, y], in document order.
                                contentSecBean.plist.add(parser.nextText());
                            }
                            // Called for every start tag, including ones a branch above already
                            // read; its result replaces response.contentBean.
                            response.contentBean = ContentBean.getContent(parser, response.contentBean,
                                    nameStart);
                            break;
                        case XmlPullParser.END_TAG:

                            String nameEnd = parser.getName();
                            if (TAG_SEC.equals(nameEnd)) {
                                // A section is attached only when its end tag arrives, so one cut
                                // off before </sec> is not added.
                                response.contentBean.contentSecBeanList.add(contentSecBean);
                            }

                            break;
                        default:
                            break;
                    }
                    eventCode = parser.next();
                }
            } catch (Exception e) {
                // Any other exception ends parsing, and the response built so far is returned.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return response;
    }
}
