/*
 * Shows the user's currently ordered businesses as a single-section grouped list and lets a tapped
 * row be unsubscribed. excuteTaskInBackground fetches the ordered-business list with the session
 * token and stores it in businessList, which the row-count and row-view callbacks read. Tapping a
 * row records the chosen Business in unOrderBean and opens a two-option dialog. Choosing the first
 * option sets unOrderBusiness and calls refreshData, so the next background run first sends the
 * unsubscribe request and, if that succeeds, reloads the list.
 */
package com.tordefen.ms.ui.infoSearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.tordefen.ms.domain.Business;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter.IndexPath;
import com.tordefen.ms.ui.infoSearch.widget.CommonListAlertDialog;
import com.tordefen.ms.ui.infoSearch.widget.ItemForMyBusiness;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyBusinessActivity extends HB_BaseGroupListActivity {

    private String TAG = "InforSearchMyBusinessActivity";
    /**
     * Stays null until a query succeeds, so numberOfRowInSection reports 0 rows before then; a
     * failed query leaves the previous list in place.
     */
    private List<Business> businessList;
    private String[] str_business_types = { "当前已订购业务" };
    private Result result;

    private CommonListAlertDialog customDiaLog;
    private Result actionResult;
    /**
     * Set on every row tap, even when the dialog is later cancelled; it is read only while
     * unOrderBusiness is true.
     */
    private Business unOrderBean;
    /**
     * One-shot request flag: the dialog's first option sets it, and excuteTaskInBackground clears
     * it before checking the unsubscribe outcome.
     */
    private boolean unOrderBusiness = false;

    SessionPreference sessionPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setMid("2_5");
        // Created before super.onCreate because excuteTaskInBackground reads the token from it and
        // must not find it null on any background run.
        sessionPref = new SessionPreference(this);
        
        super.onCreate(savedInstanceState);

        // 监听套餐(业务)变更消息，快速响应处理
        registerBusinessStatusReciver();
    }

    @Override
    protected int numberOfSections() {
        return 1;
    }

    @Override
    protected int numberOfRowInSection(int section) {
        if (section == 0) {
            return businessList != null ? businessList.size() : 0;
        }
        return 0;
    }

    @Override
    protected String textOfSection(int section) {
        // Indexes the one-element array directly, so it is valid only for section 0, which is the
        // only section numberOfSections reports.
        return str_business_types[section];
    }

    @Override
    protected String textOfHead() {
    	return "查询日期：" + getSystemTime();
    }

    @Override
    protected String textOfFoot() {
        return null;
    }
    
    @Override
    protected View viewOfFoot() {

    	LayoutInflater  factory = LayoutInflater.from(this);
    	View viewFoot  = factory.inflate (R.layout.is_my_business_footview, null, true);
    	return viewFoot;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return true;
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        super.prepareForUIWidget(savedInstanceState);
    }

    @Override
    protected void prepareForBackgroundTask() {
    	setMid("2_5");

        super.prepareForBackgroundTask();
    }

    @Override
    protected View viewOfRow(IndexPath indexPath) {
        ItemForMyBusiness itemView = null;
        if (indexPath.getSection() == 0) {
            itemView = new ItemForMyBusiness(this, null);
            // The row index maps one-to-one onto businessList, matching the count from
            // numberOfRowInSection.
            itemView.setDate(businessList.get(indexPath.getRow()));
        }
        return itemView;
    }

    @Override
    protected void invokeItemClick(IndexPath indexPath) {
        super.invokeItemClick(indexPath);
        chooseAction(indexPath);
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
        return "我的业务";
    }

    @Override
    protected String textOfRow(IndexPath indexPath) {
        return null;
    }

    @Override
    protected Result excuteTaskInBackground() {
        ApiInterface api = ApiService.getInstance();
        String tokenId = sessionPref.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
        // A pending unsubscribe is sent first, with the Business code and a null middle argument;
        // the flag is reset right away so each tap sends the request at most once.
        if (unOrderBusiness) {
            actionResult = api.unsubscribMyService(tokenId, null, unOrderBean.code);
            unOrderBusiness = false;
            if (null != actionResult && actionResult.isOK()) {

            } else {

                // On a null or non-OK unsubscribe result, that result is returned and the list
                // query is skipped, so businessList keeps the entries shown before.
                return actionResult;
            }
        }
        // Reached on a normal load or after a successful unsubscribe, so the list shown afterwards
        // comes from a fresh query.
        result = api.queryOrderedBusiness(sessionPref.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID));
        if (null != result && result.isOK()) {
            businessList = result.getBusinessList();
        }
        return result;
    }

    private String getSystemTime() {
        // Formats the header's query time in the China locale; for example, 9:05 in the morning
        // renders its time part as "09时05分".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA);
        return dateFormat.format(new Date());
    }

    private void chooseAction(IndexPath pathIndex) {
        unOrderBean = businessList.get(pathIndex.getRow());

        List<String> strlist = new ArrayList<String>();
        strlist.add("退订");
        strlist.add("取消");
        customDiaLog = new CommonListAlertDialog(this, strlist);
        customDiaLog.setItemClickEventListener(new CommonListAlertDialog.onItemClickEventListener() {

            public void icellistener(int position) {
                switch (position) {
                case 0:

                    customDiaLog.dismiss();
                    unOrderBusiness = true;
                    // The dialog is dismissed and the flag set before refreshing, so the flag is
                    // already true when the background task reads it.
                    MyBusinessActivity.this.refreshData();

                    break;
                case 1:

                    customDiaLog.dismiss();

                    break;

                default:

                    customDiaLog.dismiss();

                    break;
                }

            }
        });

        customDiaLog.show();

    }
}
