/*
 * Shows the user's current combos as one list section, with a header carrying the query time and a
 * footer button that opens ComboNavigationActivity. The background task queries the ordered combos
 * with the session token. finishInUIThread keeps the response as data only when it is an
 * OrderComboResponse, and the section and row callbacks size the list from data. A separate
 * recommended-WLAN view opens the combo detail screen when clicked, but it is hidden once the load
 * finishes.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.tordefen.ms.http.impl.QueryOrderComboRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.OrderComboResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.custom.SectionAdapter.IndexPath;
import com.tordefen.ms.ui.infoSearch.widget.SingleTextViewItem;
import com.tordefen.ms.util.DataUtil;

public class OrderComboActivity extends BaseGroupListActivity {

    /**
     * Null until a load finishes with an OrderComboResponse; while it is null the list has no
     * sections and no rows.
     */
    private OrderComboResponse data = null;
    private View vRecommendWlan;
    static final String INTENT_HISTORY_DETAIL = "intent_history_detail";

    @Override
    protected int numberOfSections() {
        // Returns exactly one section when data is present and none otherwise, so textOfSection
        // and viewOfRow are only asked about section 0.
        return (data != null) ? 1 : 0;
    }

    @Override
    protected int numberOfRowInSection(int section) {
        // Reads the size of comboBeanList directly, so it expects a non-null list whenever data is
        // set.
        return (section == 0 && data != null) ? data.comboBeanList.size() : 0;
    }

    @Override
    protected String textOfSection(int section) {
        String secString = null;
        switch (section) {
        case 0:
            secString = getString(R.string.mypackage_info);
            break;
        case 1:
            secString = "推荐您使用的套餐";
            break;
        default:
            break;
        }
        return secString;
    }

    @Override
    protected String textOfRow(IndexPath indexPath) {
        return null;
    }

    @Override
    protected View viewOfRow(IndexPath indexPath) {
        SingleTextViewItem stv = new SingleTextViewItem(this, null);
        if (indexPath.getSection() == 0) {
            // Each row shows its combo's code wrapped in a black font tag; for example, code "A1"
            // becomes "<font color = #000000>A1</font>" before Html.fromHtml renders it.
            stv.setDate(Html.fromHtml("<font color = #000000>"
                    + data.comboBeanList.get(indexPath.getRow()).code + "</font>"));
        } else {
            switch (indexPath.getSection()) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
            }
        }
        return stv;
    }

    @Override
    protected View viewOfFoot() {
        View view = LayoutInflater.from(this).inflate(R.layout.mypackage_foot_view, null);
        Button btn = (Button) view.findViewById(R.id.changeable_combo_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the footer click as event "3_199" under mid "2_4" before navigating.
                optEventLog("2_4", "3_199", null);

                Intent intent = new Intent(OrderComboActivity.this, ComboNavigationActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected boolean isEnabled(IndexPath indexPath) {
        return true;
    }

    @Override
    protected View viewOfHead() {
        return null;
    }

    @Override
    protected String textOfHead() {
        // The header shows when the query was made, built on each call from the current system
        // time to the minute.
        String date = "查询日期:" + DataUtil.getSystemTime("yyyy年MM月dd日HH时mm分");
        return date;
    }

    @Override
    protected String textOfFoot() {
        return null;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return true;
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
    	setMid("2_4");
        super.prepareForUIWidget(savedInstanceState);
        // Looked up after super.prepareForUIWidget and kept in a field so finishInUIThread can
        // hide it later.
        vRecommendWlan = findViewById(R.id.recommand_wlan);
        vRecommendWlan.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String comboName = getResources().getString(R.string.wlan_combo_name);
                Intent intent = new Intent(OrderComboActivity.this, BusinessOrComboDetailActivity.class);
                // Opens the detail screen in combo mode; with no content bean to pass, only the
                // combo name from resources goes along under its key.
                intent.putExtra("INTENT_KEY_IS_COMBO", true);
                intent.putExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN", comboName);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void prepareForBackgroundTask() {
        super.prepareForBackgroundTask();
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        // Starts as an empty BaseResponse so that a failed query still returns a non-null response
        // instead of null.
        BaseResponse response = new BaseResponse();
        SessionPreference prefHelper = new SessionPreference(this);
        QueryOrderComboRequestImpl reqImpl = new QueryOrderComboRequestImpl();
        try {
            response = reqImpl.queryOrderCombo(prefHelper
                    .getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID));
        } catch (Exception e) {
        }
        return response;
    }

    @Override
    protected void finishInUIThread(BaseResponse response) {
        // The cast needs an OrderComboResponse; the empty BaseResponse returned after an exception
        // is not one, so data stays null in that case.
        data = (response instanceof OrderComboResponse) ? (OrderComboResponse) response : null;
        // Hidden after every load, whether or not combos came back.
        vRecommendWlan.setVisibility(View.GONE);
        super.finishInUIThread(response);
    }

    
    @Override
    protected void invokeItemClick(IndexPath indexPath) {
        switch (indexPath.getSection()) {
        case 0:
            break;
        case 1:
            break;
        default:
            break;
        }
        super.invokeItemClick(indexPath);
    }

    @Override
    protected void invokeSectionClick(int s) {

        super.invokeSectionClick(s);
    }

    @Override
    protected String textOfNavReturn() {
        return "返回";
    }

    @Override
    protected String textOfNav() {
        return "我的套餐";
    }
}
