/*
 * Shows the full text of one business or combo item, with a button that orders it or starts a
 * trial. The item bean and the trial flag come from the intent. After the widgets are built and
 * the text is filled in, the bean's tag decides whether to show an "already ordered/trialed" tip
 * or the action button. The action button asks for confirmation and then calls refreshData. The
 * background task sends an order request with the session token and the item id, and
 * finishInUIThread updates the tip and the button from the server reply. A second button switches
 * the text between a fixed-height preview and its full height.
 */
package com.tordefen.ms.ui.businessManage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.domain.Msifdata;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.List;

/**
 * @desc 中间详情页面
 */
public class HB_DetailCenterActivity extends HB_BaseActivity implements
        View.OnClickListener {

    /**
     * Extra keys that the host tab activity fills in.
     */
    public static final String INTENT_KEY_CONTENT_BEAN = "INTENT_KEY_CONTENT_BEAN";
    public static final String INTENT_KEY_CENTER_IS_TRIAL = "INTENT_KEY_CENTER_IS_TRIAL";

    private ImageButton mBtnDown;
    private Button mBtnAction;
    private TextView mTextMain;
    /**
     * bigParams wraps the full text and smallParams clips it to the default height; onClick swaps
     * between them.
     */
    private LinearLayout.LayoutParams bigParams;
    private LinearLayout.LayoutParams smallParams;
    private SessionPreference sp;
    private ContentBean content;
    /**
     * Chooses trial wording for the action button; it has no effect once the tag says the item is
     * ordered.
     */
    private boolean isTrail = false;
    private TextView titleTips;

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        setContentView(R.layout.detail_center_activity);
        Intent intent = this.getIntent();
        if (intent.hasExtra(INTENT_KEY_CONTENT_BEAN)) {
            content = (ContentBean) intent
                    .getSerializableExtra(INTENT_KEY_CONTENT_BEAN);
        }
        if (intent.hasExtra(INTENT_KEY_CENTER_IS_TRIAL)) {
            isTrail = intent.getBooleanExtra(INTENT_KEY_CENTER_IS_TRIAL, false);
        }
        sp = new SessionPreference(this);
        initWidget();
        initMainText();
        // With a null bean or a null tag, the state from initWidget stays: tip hidden and the
        // button shown with its layout text.
        if (content != null && content.tag != null) {
            // A tag containing "ordered" shows the tip and hides the button, and "trial" in the
            // same tag changes the tip text to the trialed form; for example, tag "ordered,trial"
            // gives the trialed tip.
            if (content.tag.contains("ordered")) {
                titleTips.setText("您已订购此业务");
                if (content.tag.contains("trial")) {
                    titleTips.setText("您已体验此业务");
                }
                titleTips.setVisibility(View.VISIBLE);
                mBtnAction.setVisibility(View.GONE);
            } else {
                mBtnAction.setText("立即订购");
                if (isTrail) {
                    mBtnAction.setText("立即体验");
                }
                titleTips.setVisibility(View.GONE);
                // On the not-ordered path the button is hidden only when the tag is exactly
                // "disable", the same check initWidget makes.
                mBtnAction.setVisibility("disable".equals(content.tag) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void prepareForBackgroundTask() {

    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    @Override
    protected Result excuteTaskInBackground() {
        Result result = null;
        // A null bean gives a null result, which finishInUIThread ignores.
        if (content != null) {
            String tokenId = sp
                    .getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
            ApiInterface api = ApiService.getInstance();
            result = api.subscribeService(tokenId, content.cid,
                    ApiInterface.SubscribeActionType.ACTION_TYPE_ORDER);
        }
        return result;
    }

    @Override
    protected void finishInUIThread(Result response) {

        // A null or failed response changes nothing on screen.
        if (response != null && response.isOK()) {
            Msifdata msifdata = response.getMsifdata();
            if (msifdata != null) {
                // Status "0" means the order worked: the tip replaces the button.
                if ("0".equals(msifdata.status)) {
                    Toast.makeText(this, "您已成功订购此业务", Toast.LENGTH_SHORT).show();
                    titleTips.setText("您已订购此业务");
                    titleTips.setVisibility(View.VISIBLE);
                    mBtnAction.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, msifdata.desc, Toast.LENGTH_SHORT)
                            .show();
                    // On other statuses the server's desc is shown and the button stays, unless
                    // desc contains the already-activated phrase; then it is treated as ordered
                    // and the button is hidden.
                    mBtnAction.setVisibility(View.VISIBLE);
                    if (msifdata.desc != null && msifdata.desc.indexOf("已开通") != -1) {
                        titleTips.setText("您已订购此业务");
                        titleTips.setVisibility(View.VISIBLE);
                        mBtnAction.setVisibility(View.GONE);
                    }
                }
            } else {
                // An OK response with no msifdata hides the button.
                mBtnAction.setVisibility(View.GONE);
            }
        }
    }

    // 初始化界面
    private void initWidget() {
        mBtnDown = (ImageButton) this.findViewById(R.id.detail_btn_down);
        mBtnAction = (Button) this.findViewById(R.id.detail_btn_action);
        // Only an exact "disable" tag hides the button.
        if (content != null && "disable".equals(content.tag)) {
            mBtnAction.setVisibility(View.GONE);
        }
        titleTips = (TextView) this.findViewById(R.id.title_tips);
        // The tip starts hidden; prepareForUIWidget decides later whether to show it.
        titleTips.setVisibility(View.GONE);
        mTextMain = (TextView) this.findViewById(R.id.detail_text_main);
        View layoutRecommond = this.findViewById(R.id.detail_layout_recommond);
        layoutRecommond.setVisibility(View.GONE);
        TextView bottomText = (TextView) this.findViewById(R.id.detail_text_alert);

        // The alert text at the bottom is the title resource followed directly by the content
        // resource.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.business_detail_text_alert_title))
                .append(getString(R.string.business_detail_text_alert_content));
        bottomText.setText(sb.toString());

        mBtnDown.setOnClickListener(HB_DetailCenterActivity.this);
        mBtnAction.setOnClickListener(HB_DetailCenterActivity.this);
        bigParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The collapsed height comes from the detail_center_default_text_height dimension.
        smallParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(
                        R.dimen.detail_center_default_text_height));

        // The text starts collapsed while mBtnDown has no tag, so the first tap on it takes the
        // else branch in onClick and expands the text.
        mTextMain.setLayoutParams(smallParams);

    }

    // 根据内容填充正文
    private void initMainText() {
        if (content != null) {
            // With sections, each section title is added in black, then each paragraph in grey,
            // each followed by two line breaks, and null or empty strings are skipped; without
            // sections, the plain content.text is shown instead.
            if (content.contentSecBeanList != null
                    && content.contentSecBeanList.size() > 0) {
                int length = content.contentSecBeanList.size();
                StringBuilder sb = new StringBuilder();
                for (int outLoop = 0; outLoop < length; outLoop++) {
                    final ContentSecBean conentSec = content.contentSecBeanList
                            .get(outLoop);
                    if (conentSec != null) {
                        if (!StringUtil.isNull(conentSec.st)) {
                            sb.append(getBlackString(conentSec.st)).append(
                                    "<br/><br/>");
                        }
                        List<String> plist = conentSec.plist;
                        if (plist != null) {
                            int innerLength = plist.size();
                            for (int innerLoop = 0; innerLoop < innerLength; innerLoop++) {
                                String temp = plist.get(innerLoop);
                                if (!StringUtil.isNull(temp)) {
                                    sb.append(getCommonString(temp)).append(
                                            "<br/><br/>");
                                }
                            }
                        }
                    }

                }
                // The built string is HTML, so Html.fromHtml turns the font tags and breaks into
                // styled text.
                mTextMain.setText(Html.fromHtml(sb.toString()));
            } else {
                mTextMain.setText(content.text);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detail_btn_down) {
            // The tag records the current state: "nowUp" means expanded, so the click collapses
            // the text and shows the more icon, and any other tag (including the first null)
            // expands it.
            if ("nowUp".equals(mBtnDown.getTag())) {
                mTextMain.setLayoutParams(smallParams);
                mBtnDown.setTag("nowDown");
                mBtnDown.setImageResource(R.drawable.business_detail_more);
            } else {
                mTextMain.setLayoutParams(bigParams);
                mBtnDown.setTag("nowUp");
                mBtnDown.setImageResource(R.drawable.business_detail_more_up);
            }
        } else if (id == R.id.detail_btn_action) {
            // The dialog uses the button's current text, so the question reads as an order or as a
            // trial, to match the button.
            String text = mBtnAction.getText().toString();
            Dialog dialog = DialogUtil.createDialog(
                    HB_DetailCenterActivity.this,
                    getString(R.string.common_alert), "确定"+text
                    +content.name+"业务吗？",
                    getString(R.string.common_confirm),
                    getString(R.string.common_canel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button goes on to refreshData; cancel just closes
                            // the dialog.
                            dialog.dismiss();
                            refreshData();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Wraps a section title in a black font tag for Html.fromHtml.
     */
    private String getBlackString(String str) {
        return "<font color=\"#000000\">" + str + "</font>";
    }

    /**
     * Wraps a paragraph in a grey font tag.
     */
    private String getCommonString(String str) {
        return "<font color=\"#8F8F8F\">" + str + "</font>";
    }
}
