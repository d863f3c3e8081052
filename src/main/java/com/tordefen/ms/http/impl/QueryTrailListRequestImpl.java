/*
 * Requests the user's trial business list over HTTP and parses the XML reply into a
 * TrailListResponse. Each ExecMobileBiz element becomes an ExecMobileBizBean. Its start tag
 * creates the bean, the exdate, description, servicecode and name tags fill it, and its end tag
 * appends it to the response list. The desc tag sets the response's result text, and every start
 * tag is also passed to ResultInfoBean.getResultIno for the shared result fields.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ExecMobileBizBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryTrailListRequestInterface;
import com.tordefen.ms.http.response.TrailListResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryTrailListRequestImpl extends BaseRequest implements QueryTrailListRequestInterface {

    private static final String TAG_EXEC_MOBILE_BIZ = "ExecMobileBiz";
    private static final String TAG_EXDATE = "exdate";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_SERVICE_CODE = "servicecode";
    private static final String TAG_NAME = "name";
    private static final String TAG_DESC = "desc";

    @Override
    public TrailListResponse queryTrailList(String tokenid) {
        // The action name comes first, then name/value pairs: option=queryTrailList and tokenid.
        String[] paramNames = new String[]{"customerService.action", //方法名
                "option",
                "queryTrailList",
                "tokenid",tokenid};

        TrailListResponse response = null;
        ExecMobileBizBean execMobileBizBean = null;
        HttpUtil hu = new HttpUtil();
        String result = hu.doGetHttpString(parseUrl(paramNames));
        if (result != null) {
            StringReader reader = new StringReader(result);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(reader);

                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    String tagName = null;
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            // Created on the initial START_DOCUMENT event so that later tags can
                            // write into it.
                            response = new TrailListResponse();
                            break;

                        case XmlPullParser.START_TAG:
                            tagName = parser.getName();
                            //解析公共信息
                            response.resultInfoBean = ResultInfoBean.getResultIno(parser,
                                    response.resultInfoBean, tagName);

                            // Tag names are compared case-sensitively, so "ExecMobileBiz" must
                            // match exactly.
                            if (TAG_EXEC_MOBILE_BIZ.equals(tagName)) {
                                execMobileBizBean = new ExecMobileBizBean();
                            } else if (TAG_EXDATE.equals(tagName)) { //过期时间
                                execMobileBizBean.exDate = parser.nextText();
                            } else if (TAG_DESCRIPTION.equals(tagName)) { //业务描述
                                execMobileBizBean.bizDesc = parser.nextText();
                            } else if (TAG_SERVICE_CODE.equals(tagName)) { //业务代码
                                execMobileBizBean.serviceCode = parser.nextText();
                            } else if (TAG_NAME.equals(tagName)) { //业务名称
                                execMobileBizBean.bizName = parser.nextText();
                            } else if (TAG_DESC.equals(tagName)) { //结果描述
                                response.result = parser.nextText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            if (TAG_EXEC_MOBILE_BIZ.equals(tagName)) {
                                // The bean is appended only on the closing tag, after its child
                                // fields are read; for example,
                                // <ExecMobileBiz><name>A</name><exdate>D</exdate></ExecMobileBiz>
                                // adds one bean with bizName "A" and exDate "D".
                                response.execMobileBizBeanList.add(execMobileBizBean);
                            }
                            break;
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // On any parse exception the loop stops, the error is logged only when debug
                // logging is on, and the partial response is returned; a null HTTP result returns
                // null.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return response;
    }
}
