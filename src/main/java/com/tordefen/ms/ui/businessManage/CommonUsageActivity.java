/*
 * Shows the ContentBean list passed in the intent as one row per item, and hands row building and
 * taps to TopBusinessHelper. numberOfRows is the single count the other callbacks rely on. When
 * the list is missing or empty, the list view is hidden and the bottom panel shows a "no
 * recommended packages" tip. No background work runs, and onResume and onPause write matching
 * enter and leave log entries.
 */
package com.tordefen.ms.ui.businessManage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;

import java.util.List;

/**
 * "常用套餐"列表页
 */
public class CommonUsageActivity extends BaseCommonListActivity {

    /**
     * The value under this key is cast unchecked to List<ContentBean>, so callers must put a
     * Serializable list of that element type.
     */
    public static final String KEY = "CommonUsage";

    private List<ContentBean> listOfCommon;

    /**
     * A single handler instance is shared by every row view built in viewOfRow.
     */
    private Handler handler = new TopBusinessHelper.MyHandler(this);

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        super.prepareForUIWidget(savedInstanceState);

        // Must be read before the row-count checks below. A missing extra leaves null, which
        // numberOfRows turns into 0.
        listOfCommon = (List<ContentBean>) getIntent().getSerializableExtra(KEY);

        if (numberOfRows() < 1) {
            hideListView();
        }

        setFreeTrailView();
    }

    @Override
    protected boolean needToSetMargin() {
        return true;
    }

    @Override
    protected boolean isShowNavBar() {
        return false;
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
    protected boolean showOuterBorder() {
        return true;
    }

    @Override
    protected boolean showMessageInsidePage() {
        return false;
    }

    @Override
    protected boolean isOpenLog() {
        return false;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        return null;
    }

    @Override
    protected void invokeItemClick(int row) {

        // Taps past the end of the list are ignored here, but the base class handler still runs
        // for every row.
        if (row < numberOfRows()) {
            ContentBean contentBean = listOfCommon.get(row);
            if (contentBean != null) {
                TopBusinessHelper.gotoDetail(contentBean, this, true);
            }
        }

        super.invokeItemClick(row);
    }

    @Override
    protected View viewOfRow(int row) {

        View view = null;
        // A null entry yields a null view. Rows past the list size fall back to the base class
        // view.
        if (row < numberOfRows()) {
            ContentBean contentBean = listOfCommon.get(row);
            if (contentBean != null) {
                view = TopBusinessHelper.viewOfRow(this, handler, contentBean);
            }
        } else {
            view = super.viewOfRow(row);
        }
        return view;
    }

    @Override
    protected View viewOfFoot() {
        View view = null;
        view = super.viewOfFoot();
        return view;
    }

    private void setFreeTrailView() {
        ViewStub subImportStub = (ViewStub) findViewById(R.id.sub_import);
        // Making a ViewStub visible inflates its layout, and the lookups of bottom_linear and its
        // children come after this step.
        subImportStub.setVisibility(View.VISIBLE);
        LinearLayout linear = (LinearLayout) findViewById(R.id.bottom_linear);
        linear.setVisibility(View.VISIBLE);
        TextView tv = (TextView) linear.findViewById(R.id.no_data_tip);
        // The tip appears only for an empty list. For example, 0 rows shows it and 3 rows hides
        // it, while both buttons below are hidden in every case.
        if (numberOfRows() < 1) {
            tv.setText("暂时没有推荐您使用的套餐");
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        Button btn = (Button) linear.findViewById(R.id.goto_free_trail);
        btn.setVisibility(View.GONE);
        Button btn2 = (Button) linear.findViewById(R.id.navigation);
        btn2.setVisibility(View.GONE);
    }

    @Override
    protected int numberOfRows() {
        // A missing list counts as 0 rows, which triggers the hiding in prepareForUIWidget and the
        // tip in setFreeTrailView.
        return listOfCommon != null ? listOfCommon.size() : 0;
    }

    @Override
    protected String textOfRow(int row) {
        return null;
    }

    public AlertDialog waitDialog;

    @Override
    protected void onResume() {
        // Runs on every resume, not just on first creation, so each return to the screen logs an
        // entry and the "3_177" event, paired with optOutLog in onPause.
        setMid("3_1_2");
        optInLog();
        Log.d("LOGCommonUsageActivity", "进入日志");
        optEventLog(null, "3_177", null);
        super.onResume();
    }

    @Override
    protected void onPause() {

        optOutLog();
        Log.d("LOGCommonUsageActivity", "离开日志");
        super.onPause();
    }

}
