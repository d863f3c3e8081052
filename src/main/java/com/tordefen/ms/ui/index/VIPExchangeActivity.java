/*
 * Shows a two-section grouped list for points exchange: the first section holds the user's points
 * balance and the second holds the items that can be bought with points. One background run calls
 * the balance query and then the item query with the session token, and stores the results in
 * myPoints and myPointFitList, which the section and row callbacks then read. Rows in the balance
 * section do not respond to taps. Tapping an item row opens DetailActivity with that item and,
 * when there is one, the balance entry.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryPointsBalanceRequestInterface;
import com.tordefen.ms.http.QueryVIPRequestInterface;
import com.tordefen.ms.http.impl.QueryPointsBalanceRequestImpl;
import com.tordefen.ms.http.impl.QueryVIPRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter.IndexPath;
import com.tordefen.ms.ui.infoSearch.widget.ItemForMyIntegral;
import com.tordefen.ms.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 名称：VIPExchangeActivity<br>
 * 描述：积分兑换<br>
 * 
 */

public class VIPExchangeActivity extends BaseGroupListActivity {

    private String TAG = VIPExchangeActivity.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * Compiled once in onCreate and applied to each item's text as its row is built; matcher is
     * overwritten for every row.
     */
    private Pattern pattern;
    private Matcher matcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMid("1_1_1");
        sessionPref = new SessionPreference(this);
        inflater = this.getLayoutInflater();
        // Matches either digits followed by 积分 or 积分值 followed by any non-digits and then digits,
        // so "积分值：800" matches as a whole and "需500积分" matches as "500积分".
        pattern = Pattern.compile("([\\d]+积分)|(积分值[^\\d]*[\\d]+)");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return true;
    }

    @Override
    protected int numberOfSections() {
        // Two sections, one for each title in str_integral_types.
        return str_integral_types.length;
    }

    @Override
    protected int numberOfRowInSection(int section) {

        // Section 0 has one row per balance entry, which is at most one after a sync, and section
        // 1 has one row per item. Any other section has no rows.
        return section == 0?myPoints.size():(1==section?myPointFitList.size():0);
    }

    @Override
    protected String textOfSection(int section) {

        return str_integral_types[section];
    }

    @Override
    protected String textOfRow(IndexPath indexPath) {

        return null;
    }

    @Override
    protected String textOfHead() {

        return null;
    }

    @Override
    protected boolean isEnabled(IndexPath indexPath) {
        // Only rows outside the balance section respond to taps.
        return indexPath.getSection() != 0;
    }

    @Override
    protected String textOfFoot() {

        return null;
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {

        super.prepareForUIWidget(savedInstanceState);
    }

    @Override
    protected void prepareForBackgroundTask() {

        super.prepareForBackgroundTask();
    }

    /**
     * A balance row is an ItemForMyIntegral holding the balance string. An item row is inflated
     * from business_recommend_item and shows the item name and the points value taken from the
     * item text. Returns null for a missing item, for an item whose text StringUtil.isNull reports
     * as null, and for any section past the second.
     */
    private View getviewOfRow(IndexPath indexPath) {

        if(indexPath.getSection() == 0){
            ItemForMyIntegral itemForMyIntegral = new ItemForMyIntegral(this,null);
            itemForMyIntegral.setDate(myPoints.get(indexPath.getRow()));
            return itemForMyIntegral;
        }
        else if(1 == indexPath.getSection()){
            ContentBean contentBean = myPointFitList.get(indexPath.getRow());
            if (contentBean == null) {
                return null;
            }
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.business_recommend_item, null);
            // The same variable first points at the name view and is then rebound to the fee view.
            TextView  fee = (TextView) view.findViewById(R.id.name);
            fee.setText(contentBean.name);
            fee =  (TextView) view.findViewById(R.id.fee);
            TextView detail =  (TextView) view.findViewById(R.id.detail);
            // The detail text and the order button are hidden in this list.
            detail.setVisibility(View.GONE);
            Button orderimmediately   = (Button)view.findViewById(R.id.order_now);
            orderimmediately.setVisibility(View.GONE);

            matcher = null;
            if (!StringUtil.isNull(contentBean.text)) {
                matcher = pattern.matcher(contentBean.text);
                if (matcher.find()) {
                    String str = matcher.group();
                    if(!TextUtils.isEmpty(str)){
                        // Strips the 积分值 label and anything before the digits, so "积分值：800"
                        // becomes "800". A match such as "500积分" has no label and stays as it is.
                        str = str.replaceAll("积分值[^\\d]*", "");
                    }
                    // The colour resource value goes into the font tag, so only the extracted
                    // value is coloured, after the fixed 积分值 label.
                    fee.setText(Html.fromHtml("积分值: <font color = "+getResources().getColor(R.color.color_list_item_text_2)+" > "+str+"</font>"));
                }else{
                    // When the text holds no points value, the row is kept but its fee line is
                    // hidden.
                    fee.setVisibility(View.GONE);
                }
            } else {
                return null;
            }
            return view;
        }
        return null;
    }



    @Override
    protected void invokeItemClick(IndexPath indexPath) {
        if(indexPath.getSection() == 1){
            Intent intent = new Intent(this, DetailActivity.class);
            // The item travels as an extra, so ContentBean has to be Serializable or Parcelable
            // for a putExtra overload to accept it.
            intent.putExtra("contentBean", myPointFitList.get(indexPath.getRow()));
            intent.putExtra("VIP_Coupon_Activity", true);
            // Reads the first balance entry when there is one; myPoints is empty when the balance
            // query did not succeed.
            if (!myPoints.isEmpty()) {
                intent.putExtra("creditInfo", myPoints.get(0));
            }
            startActivity(intent);
        }
    }

    @Override
    protected void invokeSectionClick(int section) {

        super.invokeSectionClick(section);
    }

    @Override
    protected String textOfNavReturn() {

        return "返回";
    }

    @Override
    protected String textOfNav() {

        return "积分兑换";
    }

    @Override
    protected View viewOfRow(IndexPath indexPath) {

        return getviewOfRow(indexPath);
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {

        doSyncMyPointsData();
        doSyncMyPointsFitListData();
        // Both queries run one after the other in the same background pass. The balance response
        // is handed back whenever it is non-null; otherwise the item response is.
        return resPointData != null ? resPointData: resListData;
    }

    private void doSyncMyPointsData() {

        QueryPointsBalanceRequestInterface requestImpl = new QueryPointsBalanceRequestImpl();
        try
        {
            // An exception is swallowed and leaves resPointData holding its previous response, and
            // that response is what gets checked below.
            resPointData = requestImpl.queryPointsBalance(
                    sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID));
        }
        catch (Exception e)
        {}
        // The list is cleared before adding, so repeated syncs keep at most one balance entry. It
        // stays empty unless the result info reports OK.
        myPoints.clear();
        if (resPointData.resultInfoBean.isOK())
        {
            myPoints.add(resPointData.result);
        }

        Log.d(TAG,"That's Point :"+myPoints.size());

    }

    private void doSyncMyPointsFitListData() {

        QueryVIPRequestInterface requestImpl = new QueryVIPRequestImpl();
        try {
            // Sends the session token, the fixed "vipintegration" type and the brand name stored
            // in the session.
            resListData = requestImpl.queryVIP(
                    sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
                    "vipintegration",
                    sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME));
        } catch (Exception e) {
        }

        // On an OK response the cleared list is replaced by the response's own list object, so
        // later reads see that list. Otherwise the list stays empty.
        myPointFitList.clear();
        if (resListData.resultInfoBean.isOK()) {
            myPointFitBean = resListData.contentBean;
            myPointFitList = resListData.contentBeanList;
        }
        Log.d(TAG,"That's Point :"+myPointFitList.size());
    }

    @Override
    protected void finishInUIThread(BaseResponse response) {

        super.finishInUIThread(response);
    }

    SessionPreference sessionPref;

    /**
     * Both responses start out as empty objects, so the fields are non-null before the first
     * query.
     */
    CommonResultResponse resPointData = new CommonResultResponse();

    ContentResponse resListData = new ContentResponse();
    private List<String> myPoints = new ArrayList<String>();

    ContentBean myPointFitBean = new ContentBean();
    private List<ContentBean> myPointFitList = new ArrayList<ContentBean>();

    /**
     * Titles for points information and points exchange; the length of this array fixes the
     * section count.
     */
    private String[] str_integral_types =  new String[]{"积分信息","积分兑换"};
}
