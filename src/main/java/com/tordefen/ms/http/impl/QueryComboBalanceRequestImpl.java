/*
 * Fetches the user's plan balances and parses the XML reply into a ComboBalanceResponse. In the
 * reply, res elements are nested inside combo elements. Each combo carries a service code, name
 * and description, and each res a resource name, total and balance, all read as text. The loop
 * keeps the current combo and the current res; a res is added to the current combo when it closes,
 * and the combo to the response when it closes. Each start tag is also offered to
 * ResultInfoBean.getResultIno.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ComboBean;
import com.tordefen.ms.bean.ComboResBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryComboBalanceRequestInterface;
import com.tordefen.ms.http.response.ComboBalanceResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryComboBalanceRequestImpl extends BaseRequest implements QueryComboBalanceRequestInterface {

    private static final String TAG_COMBO = "combo";
    private static final String TAG_SERVICE_CODE = "servicecode";
    private static final String TAG_NAME = "name";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_RES = "res";
    private static final String TAG_RES_NAME = "resname";
    private static final String TAG_TOTAL = "total";
    private static final String TAG_BALANCE = "balance";

    @Override
    public ComboBalanceResponse queryComboBalance(String userId) {
        // Besides the action and option, only the token id is sent.
        String[] strs = new String[] {
                "customerService.action", "option", "queryComboBalance", "tokenid",userId};
        // Stays null when no body comes back, and that null is returned to the caller.
        ComboBalanceResponse comboBalanceResponse = null;
        {
            String url = parseUrl(strs);
            HttpUtil httpUtil = new HttpUtil();
            String response = httpUtil.doGetHttpString(url);
            if (response != null) {
                StringReader sr = new StringReader(response);
                XmlPullParser pp = Xml.newPullParser();
                try {
                    pp.setInput(sr);
                    ComboBean comboBean=null;
                    ComboResBean comboResBean=null;

                    int et = pp.getEventType();
                    for (; et != XmlPullParser.END_DOCUMENT; et = pp.next()) {
                        switch (et) {
                            case XmlPullParser.START_DOCUMENT:
                                comboBalanceResponse = new  ComboBalanceResponse();
                                break;
                            case XmlPullParser.START_TAG:
                                String tag = pp.getName();
                                comboBalanceResponse.resultInfoBean=ResultInfoBean.getResultIno(pp,comboBalanceResponse.resultInfoBean, tag);
                                if (TAG_COMBO.equals(tag)) {
                                    // Starts a new plan; the servicecode, name and description
                                    // tags that follow write into it, so they must appear within a
                                    // combo element.
                                    comboBean = new ComboBean();
                                } else if(TAG_SERVICE_CODE.equals(tag)){
                                    comboBean.code = pp.nextText();
                                }else if(TAG_NAME.equals(tag)){
                                    comboBean.name = pp.nextText();
                                }else if(TAG_DESCRIPTION.equals(tag)){
                                    comboBean.desc = pp.nextText();
                                }else if(TAG_RES.equals(tag)){
                                    // Opens a resource row within the current plan, which resname,
                                    // total and balance then fill.
                                    comboResBean = new ComboResBean();
                                } else if(TAG_RES_NAME.equals(tag)){
                                    comboResBean.resName = pp.nextText();
                                } else if(TAG_TOTAL.equals(tag)){
                                    // total and balance are kept as the strings sent, with no
                                    // number parsing here.
                                    comboResBean.total = pp.nextText();
                                } else if(TAG_BALANCE.equals(tag)){
                                    comboResBean.balance = pp.nextText();
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                tag = pp.getName();
                                if(TAG_COMBO.equals(tag) ){
                                    // <combo><name>P</name><res><resname>Data</resname><total>100</total><balance>40</balance></res></combo>
                                    // yields one plan P holding one resource with total "100" and
                                    // balance "40".
                                    comboBalanceResponse.comboBeanList.add(comboBean);
                                }else if(TAG_RES.equals(tag)){
                                    // The res is attached on its end tag, after its fields are
                                    // filled, to whichever combo is current at that moment.
                                    comboBean.comboResBeanList.add(comboResBean);
                                }

                                break;

                        }
                    }
                } catch (Exception e) {
                    // Any exception ends parsing; what was built is still returned, and the
                    // message is logged only in debug mode.
                    if (LogUtil.isDebugEnabled()) LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return comboBalanceResponse;
    }
}
