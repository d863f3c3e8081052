/*
 * Fills the relation tab with an empty list that has no sections, rows, header or footer. Its
 * background task returns a null result, and when the task finishes the whole content view is
 * replaced by a message, before the base class gets the response.
 */
package com.tordefen.ms.ui.businessManage;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordefen.ms.domain.Result;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.util.StringUtil;

public class HB_DetailRelationActivity extends HB_BaseGroupListActivity {

    @Override
    protected boolean isShowNavBar() {
        // The screen is embedded under the host's own navigation bar, so it hides its own.
        return false;
    }

    @Override
    protected String customMessageWhenNoData() {
        return "暂无与该业务密切相关的业务。";
    }

    @Override
    protected int numberOfSections() {
        return 0;
    }

    @Override
    protected int numberOfRowInSection(int section) {
        return 0;
    }

    @Override
    protected String textOfSection(int section) {
        return null;
    }

    @Override
    protected String textOfRow(SectionAdapter.IndexPath indexPath) {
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
        // Returns true so that finishInUIThread, which puts up the message, is reached; the task
        // itself only returns null.
        return true;
    }

    @Override
    protected boolean isShowWaitDialog() {
        return false;
    }

    @Override
    protected boolean isShowErrorDialog() {
        return false;
    }

    @Override
    protected Result excuteTaskInBackground() {
        Result result = null;
        return result;
    }

    @Override
    protected void finishInUIThread(Result response) {
        TextView tv = new TextView(this);
        String msg = customMessageWhenNoData();
        // If the message is null or empty, the generic sync-failure string is used instead.
        if (StringUtil.isNull(msg)) {
            msg = getString(R.string.common_sync_fail_alert);
        }
        tv.setText(msg);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(20);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The text is centered across the screen and held near the top by a 20 px top padding.
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        tv.setPadding(0, 20, 0, 0);
        tv.setLayoutParams(params);
        setContentView(tv);
        // Runs the base handling after the message view has replaced the content.
        super.finishInUIThread(response);
    }
}
