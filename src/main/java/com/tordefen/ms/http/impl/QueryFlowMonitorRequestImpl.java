/*
 * Fetches a monthly flow-monitor report over HTTP and turns the XML reply into a
 * FlowMonitorResponse that holds a result status and one FlowinfoBean per flowinfo element.
 * queryFlowMonitor builds the parameters, gets the body as a string through HttpUtil, then walks
 * it with a pull parser. A flowinfo start tag opens a new bean, the flag, flowtime, gprsFlow and
 * mdn tags fill its fields, and the matching flowinfo end tag appends it to the response list.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.FlowinfoBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryFlowMonitorRequestInterface;
import com.tordefen.ms.http.response.FlowMonitorResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryFlowMonitorRequestImpl extends BaseRequest implements
        QueryFlowMonitorRequestInterface {
    private static final String TAG_FLOW_INFO = "flowinfo";
    private static final String TAG_FLAG = "flag";
    private static final String TAG_FLOW_TIME = "flowtime";
    private static final String TAG_GPRS_FLOW = "gprsFlow";
    private static final String TAG_MDN = "mdn";

    @Override
    public FlowMonitorResponse queryFlowMonitor(String tokenid,
                                                String flowMonth) {
        // An action name followed by alternating parameter names and values; only tokenid and
        // flowMonth vary between calls.
        String[] params = { "customerService.action", "option",
                "QueryFlowMonitor", "tokenid", tokenid, "flowMonth", flowMonth };

        FlowMonitorResponse flowMonitorResponse = null;
        FlowinfoBean flowinfoBean = null;

        HttpUtil hu = new HttpUtil();
        String result = hu.doGetHttpString(parseUrl(params));
        // A null body skips parsing, and the method returns null.
        if (result != null) {
            StringReader stringReader = new StringReader(result);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(stringReader);
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        // The first event after setInput is START_DOCUMENT, so the response object
                        // exists before any tag is handled.
                        case XmlPullParser.START_DOCUMENT:
                            flowMonitorResponse = new FlowMonitorResponse();
                            break;

                        case XmlPullParser.START_TAG:
                            String startName = parser.getName();
                            // Every start tag goes to ResultInfoBean.getResultIno before the
                            // flowinfo checks, and its return value replaces the stored result
                            // info.
                            flowMonitorResponse.resultInfoBean = ResultInfoBean
                                    .getResultIno(parser,
                                            flowMonitorResponse.resultInfoBean,
                                            startName);
                            if (TAG_FLOW_INFO.equals(startName)) {
                                flowinfoBean = new FlowinfoBean();
                            } else if (TAG_FLAG.equals(startName)) {
                                // nextText leaves the parser on this element's end tag, so the
                                // following parser.next() steps past it and the END_TAG case never
                                // sees flag, flowtime, gprsFlow or mdn.
                                flowinfoBean.flag = parser.nextText();
                            } else if (TAG_FLOW_TIME.equals(startName)) {
                                flowinfoBean.flowtime = parser.nextText();
                            } else if (TAG_GPRS_FLOW.equals(startName)) {
                                flowinfoBean.gprsFlow = parser.nextText();
                            } else if (TAG_MDN.equals(startName)) {
                                flowinfoBean.mdn = parser.nextText();
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            String endName = parser.getName();
                            // A bean joins the list only when its flowinfo closes, so an entry
                            // still open when parsing stops is not returned.
                            if (TAG_FLOW_INFO.equals(endName)) {
                                flowMonitorResponse.flowinfoBeanList
                                        .add(flowinfoBean);
                            }
                            break;
                    }

                    eventType = parser.next();
                }
            } catch (Exception e) {
                // An error ends the loop but keeps what was already built, so the returned
                // response may hold only the entries completed before the failure.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(this.getClass(), e.getMessage());
                }
            }
        }

        return flowMonitorResponse;
    }

}
