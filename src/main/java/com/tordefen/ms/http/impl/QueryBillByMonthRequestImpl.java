/*
 * Fetches one month's bill as XML over HTTP GET and turns it into a BillByMonthResponse.
 * queryBillByMonth builds the request from a parameter array, downloads the body as a string, then
 * walks it with a pull parser in one loop. Each start tag is first offered to
 * ResultInfoBean.getResultIno and then matched against the tag constants. Those matches fill the
 * response's html data, charge-detail list, combo use and contain lists, and the common and
 * special detail sections. The only state carried between events is the charge-detail bean under
 * construction.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.BillChargeDetailBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryBillByMonthRequestInterface;
import com.tordefen.ms.http.response.BillByMonthResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryBillByMonthRequestImpl extends BaseRequest implements QueryBillByMonthRequestInterface {

    private static final String TAG_MSIFDATA = "msifdata";
    private static final String TAG_VALUE = "value";
    private static final String TAG_NAME = "name";

    private static final String TAG_CHARGE_DETAIL = "chargeDetail";
    private static final String TAG_COMBO_USE = "comboUse";
    private static final String TAG_COMBO_CONTAIN = "comboContain";

    private static final String TAG_COMMON_TITLE = "commonTitle";
    private static final String TAG_SPECIAL_TITLE = "specialTitle";
    private static final String TAG_COMMON_VALUE = "commonValue";
    private static final String TAG_SPECIAL_VALUE = "specialValue";

    public static final String TYPE_HISTORY = "1";      //历史账单
    public static final String TYPE_CURRENT = "2";

    @Override
    public BillByMonthResponse queryBillByMonth(String userId, String mspin, String month, String reqType) {
        // The first entry is the action, followed by alternating parameter names and values (for
        // example "month", month); parseUrl turns the array into the URL that is fetched.
        String[] strs = new String[] {
                "customerService.action",
                "option", "queryBillData", "tokenid", userId, "mspin", mspin, "month", month, "reqtype", reqType};
        // Stays null when the download yields no body, so callers must handle a null result.
        BillByMonthResponse billByMonthResponse = null;
        {
            String url = parseUrl(strs);
            HttpUtil httpUtil = new HttpUtil();
            String response = httpUtil.doGetHttpString(url);
            if (response != null) {
                StringReader sr = new StringReader(response);
                XmlPullParser pp = Xml.newPullParser();
                try {
                    BillChargeDetailBean billChargeDetailBean = null;
                    pp.setInput(sr);
                    // A freshly set input starts at START_DOCUMENT, so the response object exists
                    // before the first tag is handled.
                    int et = pp.getEventType();
                    for (; et != XmlPullParser.END_DOCUMENT; et = pp.next()) {
                        switch (et) {
                            case XmlPullParser.START_DOCUMENT:
                                billByMonthResponse = new BillByMonthResponse();
                                break;
                            case XmlPullParser.START_TAG:
                                String tag = pp.getName();
                                // Every start tag is offered to the result-info parser first,
                                // whatever branch follows, and its returned bean replaces the
                                // stored one.
                                billByMonthResponse.resultInfoBean=ResultInfoBean.getResultIno(pp,billByMonthResponse.resultInfoBean, tag);
                                if (TAG_MSIFDATA.equals(tag)) {
                                    // nextText reads the element's text and leaves the parser on
                                    // its end tag, which the following next() steps past, so
                                    // END_TAG is never seen for elements read this way.
                                    billByMonthResponse.htmlData= pp.nextText();
                                } else if(TAG_CHARGE_DETAIL.equals(tag)){
                                    // Starts a new charge row that later name and value tags write
                                    // into, so they must sit inside a chargeDetail element;
                                    // <chargeDetail><name>Fee</name><value>10</value></chargeDetail>
                                    // yields one bean with name Fee and value 10.
                                    billChargeDetailBean = new  BillChargeDetailBean();
                                }else if(TAG_NAME.equals(tag)){
                                    billChargeDetailBean.name = pp.nextText();
                                }else if(TAG_VALUE.equals(tag)){
                                    billChargeDetailBean.value = pp.nextText();
                                }else if(TAG_COMBO_CONTAIN.equals(tag)){
                                    // Each comboContain or comboUse element appends one string,
                                    // keeping document order.
                                    billByMonthResponse.billUseDetailBean.comboContainList.add(pp.nextText());
                                }else if(TAG_COMBO_USE.equals(tag)){
                                    billByMonthResponse.billUseDetailBean.comboUseList.add(pp.nextText());
                                }else if(TAG_COMMON_TITLE.equals(tag)){
                                    // Title tags overwrite while value tags append: a second
                                    // commonTitle replaces the first, but every commonValue is
                                    // kept.
                                    billByMonthResponse.billCommonDetailBean.title = pp.nextText();
                                }else if(TAG_COMMON_VALUE.equals(tag)){
                                    billByMonthResponse.billCommonDetailBean.commonDetailVauleList.add(pp.nextText());
                                }else if(TAG_SPECIAL_TITLE.equals(tag)){
                                    billByMonthResponse.billSpecialDetailBean.title = pp.nextText();
                                }else if(TAG_SPECIAL_VALUE.equals(tag)){
                                    billByMonthResponse.billSpecialDetailBean.specialDetailVauleList.add(pp.nextText());
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                tag = pp.getName();
                                if(TAG_CHARGE_DETAIL.equals(tag)){
                                    // The row is added only when its element closes, after its
                                    // name and value have been filled.
                                    billByMonthResponse.billChargeDetailBeanList.add(billChargeDetailBean);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the loop; whatever was built so far is still returned,
                    // and the message is logged only when debug logging is on.
                    if (LogUtil.isDebugEnabled()) LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }
        return billByMonthResponse;
    }
}
