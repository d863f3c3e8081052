/*
 * Requests a dynamic password for an account and returns the parsed ResultInfoBean. The array
 * names the action, then sends account as mdn and way as type. The reply XML is walked with a pull
 * parser. Every start tag is passed to ResultInfoBean.getResultIno together with the current bean,
 * and the bean it returns is kept for the next tag. A null HTTP reply returns null. A parse
 * exception is logged in debug builds and ends the walk.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.GetRandomPwdRequestInterface;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取动态密码请求实现类
 *
 */
public class GetRandomPwdRequestImpl extends BaseRequest implements GetRandomPwdRequestInterface{

    @Override
    public ResultInfoBean getRandomPwd(String account, String way) {
        String[] serviceVo = { "sendRandomPwd.action", "mdn", account, "type", way };
        
        ResultInfoBean resultInfoBean = null;
        HttpUtil httpUtil = new HttpUtil();
        String xml = httpUtil.doGetHttpString(parseUrl(serviceVo));
        if(xml != null) {
            StringReader stringReader = new StringReader(xml);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(stringReader);
                
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) { 
                        case XmlPullParser.START_DOCUMENT:
                            // START_DOCUMENT is the first event after setInput, so the bean exists
                            // before getResultIno first receives it.
                            resultInfoBean = new ResultInfoBean();
                            break;
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName(); 
                            // The bean returned here replaces the held reference, so whatever
                            // getResultIno hands back becomes the method's result.
                            resultInfoBean = ResultInfoBean.getResultIno(parser, resultInfoBean, tag);
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                        break;
                    }
                    // End tags and text events need no handling; the loop only advances until
                    // END_DOCUMENT.
                    eventType = parser.next();
                } 
            } catch (Exception e) {
                if(LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                } 
            }
        }
        return resultInfoBean;
    }

}
