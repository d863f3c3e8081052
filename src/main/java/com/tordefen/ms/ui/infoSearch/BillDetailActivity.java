/*
 * Shows one month's bill as sections, one per bill entry, each with one row per fee line. The
 * month comes from the intent extra set by BillActivity and is read before the base setup runs.
 * The background task then calls queryBillByMonth with the session token and that month, and it
 * stores the returned bill list only when the result reports success. Until then the list is null,
 * and the section and row counts are zero.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.domain.BillInfo;
import com.tordefen.ms.domain.FeeDetail;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;

import java.util.List;

/***
 * 账单详情
 */
public class BillDetailActivity extends HB_BaseGroupListActivity {
    private List<BillInfo> billInfoList = null;

    private String month;// 月份

    @Override
    protected String textOfRow(SectionAdapter.IndexPath indexPath) {
        // The section index picks the bill entry and the row index picks its fee line, shown as
        // "name:value".
        BillInfo billInfo = billInfoList.get(indexPath.getSection());
        FeeDetail feeDetail = billInfo.feeDetailList.get(indexPath.getRow());
        return feeDetail.feeName + ":" + feeDetail.feeValue;
    }

    @Override
    protected String textOfNavReturn() {
        return "返回";
    }

    @Override
    protected String textOfNav() {
        return "账单详情";
    }

    @Override
    protected String textOfHead() {
        String tmpMonth = null;
        try {
            // Slices a yyyyMM month into a year/month label; if month is null or too short, the
            // exception is ignored and the label stays null.
            tmpMonth = month.substring(0, 4) + "年" + month.substring(4, 6)
                    + "月";
        } catch (Exception e) {
        }
        return "尊敬的客户您好，您的" + tmpMonth + "账单如下";
    }

    @Override
    protected String textOfFoot() {
        return getResources().getString(R.string.common_notation);
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        setMid("2_3_1");

        Intent in = getIntent();
        // Without the extra, month stays null and goes to the query as is.
        if (in.hasExtra(BillActivity.INTENT_HISTORY_DETAIL)) {
            this.month = in.getStringExtra(BillActivity.INTENT_HISTORY_DETAIL);
        }
        super.prepareForUIWidget(savedInstanceState);
    }

    @Override
    protected void prepareForBackgroundTask() {
        super.prepareForBackgroundTask();
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return true;
    }

    @Override
    protected int numberOfSections() {
        return billInfoList == null ? 0 : billInfoList.size();
    }

    @Override
    protected boolean isEnabled(SectionAdapter.IndexPath indexPath) {
        // Fee rows are display-only and never clickable.
        return false;
    }

    @Override
    protected int numberOfRowInSection(int section) {
        if (billInfoList != null) {
            BillInfo billInfo = billInfoList.get(section);
            if (billInfo.feeDetailList != null) {
                return billInfo.feeDetailList.size();
            }
        }
        return 0;
    }

    @Override
    protected String textOfSection(int section) {
        // Only reached when numberOfSections is positive, which requires billInfoList to be set.
        BillInfo billInfo = billInfoList.get(section);
        return billInfo.billName + ":" + billInfo.totalFee;
    }

    @Override
    protected Result excuteTaskInBackground() {
        ApiInterface api = ApiService.getInstance();
        SessionPreference sessionPreference = new SessionPreference(this);
        String tokenId = sessionPreference
                .getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
        Result result = api.queryBillByMonth(tokenId, null, month);
        // A failed or null result leaves billInfoList unchanged; the result is still returned for
        // the base class to handle.
        if (result != null && result.isOK()) {
            billInfoList = result.getBillInfoList();
        }
        return result;
    }
}
