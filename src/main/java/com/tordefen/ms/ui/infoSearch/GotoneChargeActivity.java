/*
 * Shows a bill as one section of text rows, in one of two modes chosen by intent flags. When
 * isCurrentBill is true it calls queryBillByMonth and reads htmlData; otherwise it calls
 * queryCurrentBill and reads result. prepareForUIWidget reads the flags before the base setup
 * runs. excuteTaskInBackground then runs the query, retrying once after six seconds when no
 * response came back, and returns the response for the active mode. finishInUIThread turns the
 * text into rows, and run() offers the same query for a plain thread, posting to a Handler that
 * rebuilds the rows on the thread that created it.
 */
package com.tordefen.ms.ui.infoSearch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.tordefen.ms.http.QueryBillByMonthRequestInterface;
import com.tordefen.ms.http.QueryCurrentBillRequestInterface;
import com.tordefen.ms.http.impl.QueryBillByMonthRequestImpl;
import com.tordefen.ms.http.impl.QueryCurrentBillRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.BillByMonthResponse;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.businessManage.RechargeFeeActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.infoSearch.widget.SingleTextViewItem;
import com.tordefen.ms.util.DataUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：当月话费查询
 * 
 * 
 */
public class GotoneChargeActivity extends BaseGroupListActivity implements Runnable {

    /**
     * Log tag for this screen.
     */
    private static final String TAG = "GotoneChargeActivity";
    /**
     * Response of queryCurrentBill, set only when isCurrentBill is false.
     */
    private CommonResultResponse secondResult;
    /**
     * One row per non-empty line of bill text; it starts empty so the section shows no rows before
     * a successful load.
     */
    private List<String> strList;
    private SessionPreference sessionPref;
    /**
     * Response of queryBillByMonth, set only when isCurrentBill is true.
     */
    private BillByMonthResponse billresponse;
    public static final String IS_CURRENT_BILL = "gotonechargeactivity.iscurrentbill";
    /*
     * 是否是当月账单，当月账单和过往账单用同一个Activity，通过此标志区分
     */
    private Boolean isCurrentBill = true;
    /**
     * When true, the footer shows the other-months button even in current-bill mode.
     */
    private boolean isIndexHomeActivity = false;

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        setMid("2_1");
        strList = new ArrayList<String>();
        sessionPref = new SessionPreference(this);
        try {
            // Flags come from the nested notice bundle when it is present, otherwise straight from
            // the extras. When there are no extras, both flags are set to false.
            if (getIntent().getExtras() != null
                    && getIntent().getExtras().getBundle("bundle_notice_tag") == null) {
                // Missing keys default to false here.
                isCurrentBill = getIntent().getExtras().getBoolean(IS_CURRENT_BILL,
                        false);
                isIndexHomeActivity = getIntent().getExtras().getBoolean(
                        "is_index_home_activity", false);
            } else {
                if (getIntent().getExtras() != null) {
                    // getBoolean without a default also yields false when the key is absent from
                    // the nested bundle.
                    isCurrentBill = getIntent()
                            .getExtras()
                            .getBundle("bundle_notice_tag")
                            .getBoolean(IS_CURRENT_BILL);
                    isIndexHomeActivity = getIntent()
                            .getExtras()
                            .getBundle("bundle_notice_tag")
                            .getBoolean("is_index_home_activity");
                } else {
                    isCurrentBill = false;
                    isIndexHomeActivity = false;
                }
            }
        } catch (Exception e) {
            // Only isCurrentBill is reset on failure; isIndexHomeActivity keeps any value already
            // read.
            isCurrentBill = false;
        }
        super.prepareForUIWidget(savedInstanceState);
    }

    @Override
    protected boolean isEnabled(SectionAdapter.IndexPath indexPath) {
        return false;
    }

    @Override
    public void run() {
        queryCurrentBill();
        // The message content is ignored; handleMessage only calls showDate.
        handler.sendEmptyMessage(0);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            // The Handler was built with the no-argument constructor, so this runs on the looper
            // of the thread that created the activity.
            showDate();
        }
    };

    @Override
    protected String textOfHead() {
        return "查询日期：" + DataUtil.getSystemTime("yyyy年MM月dd日HH时mm分");
    }

    @Override
    protected String textOfNavReturn() {
        return "返回";
    }

    @Override
    protected String textOfNav() {
        return "话费服务";
    }

    @Override
    protected String textOfFoot() {
        return null;
    }

    @Override
    protected View viewOfFoot() {
        View view = LayoutInflater.from(this).inflate(R.layout.is_gotone_charge_activity_foot, null, true);
        // 缴费按钮监听，转到缴费界面
        view.findViewById(R.id.charging_and_payment_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optEventLog(null, "3_109", null);
                Log.d(TAG, "charging_and_payment_layout onclick....");
                Intent intent = new Intent(GotoneChargeActivity.this, com.tordefen.ms.ui.businessManage.RechargeFeeActivity.class);
                startActivity(intent);
            }
        });
        // 查看其他月份账单 按钮
        Button btn = (Button) view.findViewById(R.id.bill_btn);
        // Button shown when not in current-bill mode or when the home-screen flag is set. For
        // example, isCurrentBill true and isIndexHomeActivity false hides it.
        if (!isCurrentBill || isIndexHomeActivity) {
            btn.setVisibility(View.VISIBLE);
            btn.setText("查看其他月份账单");
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GotoneChargeActivity.this, BillActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            btn.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return true;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        queryCurrentBill();
        if (isCurrentBill) {
            // Returns the response for the active mode; the other field is never set in that mode
            // and stays null.
            return billresponse;
        } else {
            return secondResult;
        }
    }

    private void queryCurrentBill() {

        doSyncDataSecond();
        // Only one query runs per mode, so this retries exactly when the active mode got no
        // response.
        if (secondResult == null && billresponse == null) {
            // 首次查询无结果时等待6秒后重试一次
            try {
                // Blocks the calling thread for six seconds before the second attempt.
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the second query still runs.
                e.printStackTrace();
            }
            doSyncDataSecond();

        }
    }

    private void doSyncDataSecond() {
        if (isCurrentBill) {
            QueryBillByMonthRequestInterface qbbmri = new QueryBillByMonthRequestImpl();
            billresponse = qbbmri
                    .queryBillByMonth(
                            sessionPref
                                    .getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
                            null,
                            null,
                            "2");
        } else {

            QueryCurrentBillRequestInterface acbri = new QueryCurrentBillRequestImpl();
            try {
                // Any exception leaves secondResult unchanged, null on the first attempt, which
                // then triggers the retry.
                secondResult = acbri
                        .queryCurrentBill(
                                sessionPref
                                        .getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
                                null);
            } catch (Exception e) {
            }
        }

    }

    protected void finishInUIThread(BaseResponse response) {
        // Rows are rebuilt before the base class handles the response.
        showDate();
        super.finishInUIThread(response);

    }

    @SuppressLint("DefaultLocale")
    private void showDate() {

        // Rows are rebuilt only when the active mode's response has status 0 and non-empty text;
        // otherwise strList and the list stay as they were.
        if ((!isCurrentBill && secondResult != null
                && secondResult.resultInfoBean.status == 0 && !TextUtils.isEmpty(secondResult.result))
                || (isCurrentBill && billresponse != null
                        && billresponse.resultInfoBean.status == 0 && !TextUtils
                        .isEmpty(billresponse.htmlData))) {
            String str = "";
            if (isCurrentBill) {
                str = billresponse.htmlData;

            } else {
                str = secondResult.result;
            }
            // Each line becomes a row unless StringUtil.isNull rejects it, and is cut at the first
            // "温馨". For example, "话费10元温馨提示" becomes "话费10元", while a line starting with that
            // marker becomes an empty row.
            String[] strs = str.split("\n");
            // A new list replaces the old one, so rows from an earlier load never mix with the new
            // ones.
            strList = new ArrayList<String>();
            for (String string : strs) {
                if (!StringUtil.isNull(string)) {
                    int position = string.indexOf("温馨");
                    if (position != -1) {
                        string = string.substring(0, position);
                    }
                    strList.add(string);
                }
            }
            // The section list is redrawn, with numberOfRowInSection reading the new strList size.
            refreshSectionList();

        }
    }

    @Override
    protected int numberOfSections() {
        return 1;
    }

    @Override
    protected int numberOfRowInSection(int section) {
        // Single section, so the row count is simply the number of bill lines.
        return strList.size();
    }

    @Override
    protected String textOfSection(int section) {
        return "您的当月账单为：";
    }

    @Override
    protected String textOfRow(SectionAdapter.IndexPath indexPath) {
        return null;
    }

    @Override
    protected View viewOfRow(SectionAdapter.IndexPath indexPath) {
        return getViewOfRow(indexPath);
    }

    private View getViewOfRow(SectionAdapter.IndexPath indexPath) {
        SingleTextViewItem stvi = new SingleTextViewItem(GotoneChargeActivity.this, null);
        // The row text goes through StringUtil.setStringColor with "】" before it is shown.
        stvi.setDate(StringUtil.setStringColor(strList.get(indexPath.getRow()), "】", null, null));
        return stvi;
    }
}
