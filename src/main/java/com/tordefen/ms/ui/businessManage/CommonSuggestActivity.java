/*
 * Screen where the user types feedback and ticks up to three reason boxes, either as plain
 * feedback, about a suggested item or before unsubscribing from a business. prepareForUIWidget
 * binds the widgets through initWidget, reads the intent extras (title, reason labels and at most
 * one bean per mode), then fills the views in setWidgetAction. The left action button checks that
 * something was entered, asks for confirmation and calls refreshData when accepted.
 * excuteTaskInBackground submits the text with the session token only when neither bean was
 * passed. finishInUIThread shows the returned message and closes the screen once the alert is
 * confirmed.
 */
package com.tordefen.ms.ui.businessManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.BusinessBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

import java.util.List;

public class CommonSuggestActivity extends HB_BaseActivity implements View.OnClickListener {
    public static final String LOG_MID = "LOG_MID";

    /**
     * The title extra replaces the default nav title; the list extra supplies the three check box
     * labels, and without it the whole check area is hidden.
     */
    public static final String INTENT_KEY_COMMON_SUGGEST_TITLE = "INTENT_KEY_COMMON_SUGGEST_TITLE";
    public static final String INTENT_KEY_COMMON_SUGGEST_LIST = "INTENT_KEY_COMMON_SUGGEST_LIST";

    /**
     * Passing this extra switches to unsubscribe mode: its BusinessBean name goes into the hint
     * and the confirmation text, and the left button is relabelled.
     */
    public static final String INTENT_KEY_UNORDER_BEAN = "INTENT_KEY_UNORDER_BEAN";
    public static final String INTENT_KEY_SUGGEST_ITEM = "INTENT_KEY_SUGGEST_ITEM";
    /**
     * Suggestion mode; only the ContentBean's name is used, and only for the input hint.
     */
    public static final String INTENT_KEY_SUGGEST_BEAN = "INTENT_KEY_SUGGEST_BEAN";

    private TextView navTitle;
    private Button actionLeftBtn;

    /**
     * intentSuggest and intentUnorder stay null unless the matching bean is passed, and they only
     * drive the hint text.
     */
    private String intentTitle = null;
    private String intentSuggest = null;
    private String intentUnorder = null;

    private BusinessBean unorderBean = null;
    private ContentBean suggestBean = null;

    private List<String> msgList;

    private View mCheckView;
    private TextView tv1, tv2, tv3;
    private EditText editText;
    private CheckBox checkBox1, checkBox2, checkBox3;

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        setMid("5_7");

        setContentView(R.layout.common_suggest_activity);

        Intent intent = getIntent();

        // Must run before the extras are read, because the missing-list branch below hides
        // mCheckView, which initWidget assigns.
        initWidget();

        if (intent.hasExtra(INTENT_KEY_COMMON_SUGGEST_TITLE)) {
            intentTitle = intent.getStringExtra(INTENT_KEY_COMMON_SUGGEST_TITLE);
        } else {
            intentTitle = getString(R.string.business_detail_text_nav_action);
        }

        if (intent.hasExtra(INTENT_KEY_COMMON_SUGGEST_LIST)) {
            // When this extra is absent msgList stays null, so setWidgetAction leaves the layout's
            // own label text.
            msgList = intent.getStringArrayListExtra(INTENT_KEY_COMMON_SUGGEST_LIST);
        } else {
            mCheckView.setVisibility(View.GONE);
        }

        if (intent.hasExtra(INTENT_KEY_UNORDER_BEAN)) {
            // 表示退订
            unorderBean = (BusinessBean) intent.getSerializableExtra(INTENT_KEY_UNORDER_BEAN);
            intentUnorder = unorderBean.name;
        }

        if (intent.hasExtra(INTENT_KEY_SUGGEST_BEAN)) {
            // 表示建议

            suggestBean = (ContentBean) intent.getSerializableExtra(INTENT_KEY_SUGGEST_BEAN);
            intentSuggest = suggestBean.name;

        }

        if (!TextUtils.isEmpty(intentSuggest)) {
            editText.setHint("如有关于" + intentSuggest + "的意见创意，请在此输入，感谢您的关注！");
        }

        // This check runs second, so if both beans are passed the unsubscribe hint replaces the
        // suggestion hint.
        if (!TextUtils.isEmpty(intentUnorder)) {
            editText.setHint("如有关于" + intentUnorder + "的意见创意，请在此输入，感谢您的关注！");
        }

        setWidgetAction();
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    @Override
    protected void prepareForBackgroundTask() {
    }

    @Override
    protected void finishInUIThread(Result response) {
        // A null response, which is what excuteTaskInBackground returns whenever a bean was
        // passed, shows nothing and leaves the screen open.
        if (response != null) {
            String message = response.getMessage();
            // An empty server message falls back to the generic sync-failure text, so the alert
            // never shows a blank body.
            if (StringUtil.isNull(message)) {
                message = getString(R.string.common_sync_fail_alert);
            }
            DialogUtil.createAlertDialog(this, getString(R.string.common_alert), message,
                    getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    protected Result excuteTaskInBackground() {
        // Two characters per box in order 1 to 3: "01" if ticked, "00" if not. For example, only
        // box 2 ticked gives "000100".
        StringBuffer reasonCode = new StringBuffer();
        if (checkBox1.isChecked()) {
            reasonCode.append("01");
        } else {
            reasonCode.append("00");
        }
        if (checkBox2.isChecked()) {
            reasonCode.append("01");
        } else {
            reasonCode.append("00");
        }
        if (checkBox3.isChecked()) {
            reasonCode.append("01");
        } else {
            reasonCode.append("00");
        }
        SessionPreference sp = new SessionPreference(CommonSuggestActivity.this);
        Result result = null;
        // Only plain feedback, with no bean in the intent, is submitted. In unsubscribe or
        // suggestion mode result stays null.
        if (unorderBean == null && suggestBean == null) {
            // 意见创意
            ApiInterface api = ApiService.getInstance();
            // Sends the stored session token, the fixed type "1" and the raw input. The input can
            // be empty when only boxes were ticked.
            result = api.submitFeedback(
                    sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID), "1", editText
                            .getText().toString());
        }
        return result;
    }

    private void initWidget() {
        Button navLeftBtn = (Button) findViewById(R.id.s_nav_common_return);
        Button navRightBtn = (Button) findViewById(R.id.s_nav_common_right_btn);
        navTitle = (TextView) findViewById(R.id.s_nav_common_text);

        // 导航文本
        navLeftBtn.setText(R.string.common_return);
        // Only the return button is used in the nav bar, so the right one is hidden.
        navRightBtn.setVisibility(View.GONE);

        navLeftBtn.setOnClickListener(this);

        actionLeftBtn = (Button) findViewById(R.id.common_suggest_btn_left);
        actionLeftBtn.setOnClickListener(this);
        Button actionRightBtn = (Button) findViewById(R.id.common_suggest_btn_right);
        actionRightBtn.setOnClickListener(this);

        tv1 = (TextView) findViewById(R.id.common_suggest_text1);
        tv2 = (TextView) findViewById(R.id.common_suggest_text2);
        tv3 = (TextView) findViewById(R.id.common_suggest_text3);
        checkBox1 = (CheckBox) findViewById(R.id.common_suggest_check1);
        checkBox2 = (CheckBox) findViewById(R.id.common_suggest_check2);
        checkBox3 = (CheckBox) findViewById(R.id.common_suggest_check3);

        editText = (EditText) findViewById(R.id.common_suggest_input);

        mCheckView = findViewById(R.id.common_suggest_check_view);

    }

    private void setWidgetAction() {
        navTitle.setText(intentTitle);

        // Labels are set only when the list has at least three entries. Extra entries are ignored,
        // and a shorter list leaves the layout text.
        if (msgList != null && msgList.size() > 2) {
            tv1.setText(msgList.get(0));
            tv2.setText(msgList.get(1));
            tv3.setText(msgList.get(2));
        }
        if (unorderBean != null) {
            // The left action button reads "unsubscribe" in unsubscribe mode and keeps its layout
            // text otherwise.
            actionLeftBtn.setText("退订");
        }

    }

    @Override
    public void onClick(View v) {
        final int btnId = v.getId();
        if (btnId == R.id.s_nav_common_return) {
            // 关闭输入法
            ViewUtil.hideSoftInput(this);
            finish();

        } else if (btnId == R.id.common_suggest_btn_left) {

            // At least one ticked box or some non-empty text is required. Otherwise a long toast
            // asks for feedback and no dialog opens.
            if (!checkBox1.isChecked() && !checkBox2.isChecked() && !checkBox3.isChecked()
                    && StringUtil.isNull(editText.getText().toString())) {
                Toast.makeText(this, "请提出您的宝贵意见", Toast.LENGTH_LONG).show();
            } else {

                String exitMessage = "";
                // In unsubscribe mode the confirmation names the business; otherwise it asks a
                // generic "submit?".
                if (unorderBean != null) {
                    exitMessage = "确定退订" + unorderBean.name + "业务？";

                } else {
                    exitMessage = "确定提交？";
                }
                DialogUtil.createDialog(this, "提醒", exitMessage, "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Reached only from the dialog's positive button; cancelling
                                // leaves the form as it is.
                                refreshData();
                            }
                        }).show();
            }
        } else if (btnId == R.id.common_suggest_btn_right) {
            // Closes without submitting and without hiding the keyboard.
            finish();
        }
    }

}
