/*
 * Lists bills by month in two sections: one row for the current month, and one row per entry of a
 * month array derived from the login date stored in the session. prepareForUIWidget fills the
 * current-month string and that array. The section and row callbacks size the list from them, and
 * getViewItem renders each row as a year/month label. Tapping a row starts BillDetailActivity with
 * that row's yyyyMM string under INTENT_HISTORY_DETAIL; no background request is made here.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.infoSearch.widget.ItemForBillTime;
import com.tordefen.ms.util.DataUtil;

public class BillActivity extends BaseGroupListActivity {
    /**
     * Extra key shared with BillDetailActivity, which reads the month string stored under it to
     * choose which bill to query.
     */
    public static final String INTENT_HISTORY_DETAIL = "intent_history_detail";

    private String TAG = "InforSearchBillActivity";

    /**
     * Stays null if the month lookup throws, and then the history section has zero rows.
     */
    private String[] months = null;

    private String sdf="";

    /**
     * Indexed directly by section number, so it must keep as many entries as numberOfSections
     * returns.
     */
    private String[] textOfSection = { "当月账单", "历史账单" };

    @Override
    protected int numberOfSections() {
        return 2;
    }

    @Override
    protected int numberOfRowInSection(int section) {
        // The current month always takes one row in section 0; the other section is sized from
        // months.
        if (section == 0) {
            return 1;
        } else {
			if (months == null) {
				return 0;
			} else {
				return months.length;
			}
        }
    }

    @Override
    protected String textOfSection(int section) {
        return textOfSection[section];
    }

    @Override
    protected String textOfRow(SectionAdapter.IndexPath ip) {
        return null;
    }

    @Override
    protected String textOfHead() {
        return null;
    }

    @Override
    protected String textOfFoot() {
        return null;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        setMid("2_3");
        super.prepareForUIWidget(savedInstanceState);
        SessionPreference sigp = new SessionPreference(this);
        // sdf为当前月份
        sdf = DataUtil.getSystemTime("yyyyMM");
        // Any failure in reading the login date or deriving months is swallowed, which leaves
        // months null so only the current-month row appears.
        try {
            // 填充历史账单
            months = DataUtil.getLastSixMonth(sigp
                    .getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE));
        } catch (Exception e) {

        }
    }

    @Override
    protected void prepareForBackgroundTask() {
        super.prepareForBackgroundTask();
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        return null;
    }

    @Override
    protected void finishInUIThread(BaseResponse response) {
        super.finishInUIThread(response);
    }

    @Override
    protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
        super.invokeItemClick(indexPath);
        Intent detailIntent = null;
        // History rows index into months by row, matching that section's row count; section 0
        // sends the current month instead.
        if (indexPath.getSection() != 0) {
            String month = months[indexPath.getRow()];
            detailIntent = new Intent(BillActivity.this, BillDetailActivity.class);
            detailIntent.putExtra(BillActivity.INTENT_HISTORY_DETAIL, month);
        } else {
            detailIntent = new Intent(BillActivity.this, BillDetailActivity.class);
            detailIntent.putExtra(BillActivity.INTENT_HISTORY_DETAIL, sdf);
        }
        if (detailIntent != null) {
            startActivity(detailIntent);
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
        return "账单查询";
    }

    @Override
    protected View viewOfRow(SectionAdapter.IndexPath indexPath) {
        return getViewItem(indexPath);
    }

    public View getViewItem(SectionAdapter.IndexPath indexPath) {

        ItemForBillTime isv = new ItemForBillTime(this, null);
        if (indexPath.getSection() == 0) {
            try {
                // Turns a yyyyMM string into a "year 年 month 月" label by slicing characters 0–4
                // and 4–6; a shorter string throws, which is logged and leaves the row without a
                // date.
                String month = sdf.substring(0, 4) + "年" + sdf.substring(4, 6) + "月";
                isv.setDateTime(month, false);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        } else {
            String month = months[indexPath.getRow()];
            try {
                month = month.substring(0, 4) + "年" + month.substring(4, 6) + "月";
                // The flag tells the item widget a history row (true) from the current-month row
                // (false).
                isv.setDateTime(month, true);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
        return isv;
    }

}
