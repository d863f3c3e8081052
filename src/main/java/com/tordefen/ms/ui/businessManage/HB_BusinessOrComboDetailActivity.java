/*
 * Hosts three tab screens for one business or combo item inside a frame container under a segment
 * control, and lets the user switch tabs by tapping a segment or by swiping sideways. The screen
 * reads the item bean and the combo and trial flags from the intent, builds the navigation bar and
 * segment control, and then selects tab 1 (the center detail). The tab is only ever shown by
 * showView, which runs from onItemClick. showView starts the matching child activity through the
 * local activity manager and puts that child's window into the container. The shared index field
 * keeps the tap path and the swipe path in step.
 */
package com.tordefen.ms.ui.businessManage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.domain.Content;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseActivityGroup;
import com.tordefen.ms.ui.custom.SegmentControlView;
import com.tordefen.ms.ui.index.ShareActivity;

import java.util.ArrayList;

public class HB_BusinessOrComboDetailActivity extends HB_BaseActivityGroup
        implements SegmentControlView.OnItemClickListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Segment buttons for the tabs; onItemClick is registered as its listener in initWidget.
     */
    private SegmentControlView mSegmentView;
    /**
     * Holds the window of the current child activity; showView empties it before it adds a new
     * one.
     */
    private FrameLayout mViewContainer;

    private TextView navTitle;
    private Button navRightBtn = null;

    private static final String COLOUM_COMBO = "combo";
    /**
     * Set only from the intent extra; it chooses the segment names, the share wording, the share
     * key_mid and the mid set in onDestroy.
     */
    private boolean isCombo = false;
    private boolean isTrail = false;
    private ContentBean content;

    public static final String INTENT_KEY_DETAIL_CONTENT_BEAN = "INTENT_KEY_DETAIL_CONTENT_BEAN";
    public static final String INTENT_KEY_DETAIL_IS_COMBO = "INTENT_KEY_DETAIL_IS_COMBO";
    public static final String INTENT_KEY_DETAIL_IS_TRAIL = "INTENT_KEY_DETAIL_IS_TRAIL";

    /**
     * Current tab, 0 to 2, where 0 is relation, 1 is center and 2 is share; onFling keeps it
     * inside that range.
     */
    private int index = 1;
    private GestureDetector mGestureDetector;

    /**
     * Each tab has its own fixed id for the local activity manager.
     */
    private static final String ACTIVITY_ID_RELATION = "ACTIVITY_ID_RELATION";
    private static final String ACTIVITY_ID_CENTER = "ACTIVITY_ID_CENTER";
    private static final String ACTIVITY_ID_FRIEND = "ACTIVITY_ID_FRIEND";

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        setContentView(R.layout.business_or_combo_detail_activity);
        Intent intent = this.getIntent();
        // Each extra is read only when present, so a missing extra leaves the field default (null
        // bean, false flags).
        if (intent.hasExtra(INTENT_KEY_DETAIL_CONTENT_BEAN)) {
            content = (ContentBean) intent
                    .getSerializableExtra(INTENT_KEY_DETAIL_CONTENT_BEAN);
        }
        if (intent.hasExtra(INTENT_KEY_DETAIL_IS_COMBO)) {
            isCombo = intent.getBooleanExtra(INTENT_KEY_DETAIL_IS_COMBO, false);
        }
        if (intent.hasExtra(INTENT_KEY_DETAIL_IS_TRAIL)) {
            isTrail = intent.getBooleanExtra(INTENT_KEY_DETAIL_IS_TRAIL, false);
        }
        // The detector sends its callbacks to this activity; only onFling acts on them.
        mGestureDetector = new GestureDetector(this);
        initWidget();
        // Resets to the center tab before the forced click, so the first view shown is the detail
        // page.
        index = 1;
        forceClickButtonAtIndex(index);
    }

    @Override
    protected void prepareForBackgroundTask() {

    }

    @Override
    protected Result excuteTaskInBackground() {

        return null;
    }

    @Override
    protected void finishInUIThread(Result response) {

    }

    /**
     * Returns false; the task hooks above are empty.
     */
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    /**
     * 监听手势事件
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling that moves more than 100 px up or down is consumed and does not change the tab,
        // so vertical scrolling is not taken as a tab swipe.
        if (Math.abs(e2.getY() - e1.getY()) > 100) {
            return true;
        }
        // A finger moving left by more than 50 px goes to the next tab, and one moving right goes
        // to the previous tab; for example, x going from 300 to 200 moves index from 1 to 2, and a
        // further left swipe at 2 does nothing.
        if ((e1.getX() - e2.getX()) > 50 && Math.abs(velocityX) > 0) {
            if (index < 2) {
                index++;
                forceClickButtonAtIndex(index);
            }
        } else if ((e2.getX() - e1.getX()) > 50 && Math.abs(velocityX) > 0) {
            if (index > 0) {
                index--;
                forceClickButtonAtIndex(index);
            }
        }

        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false after it feeds the detector, so the touched view still handles the event.
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    public void onItemClick(int index) {
        showView(index);
        // Stores the tapped index so later swipes continue from the tab the user chose.
        this.index = index;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeds every event to the detector before normal dispatch, so flings over the embedded
        // child windows still switch tabs.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void forceClickButtonAtIndex(int index) {
        mSegmentView.forceClickButtonAtIndex(index);
    }

    private void setTitile() {
        // Only combos replace the segment labels; the names come from a single string resource
        // split on '|', and reSetViews rebuilds the buttons from them.
        if (isCombo) {
            final String names = getResources().getString(R.string.combo_detail_button_names);
            if (names != null) {
                final String[] btnNames = names.split("\\|");
                mSegmentView.setButtonNames(btnNames);
                mSegmentView.reSetViews();
            }
        }

    }

    private void initWidget() {

        Button navLeftBtn = (Button) this.findViewById(R.id.s_nav_common_return);
        navRightBtn = (Button) this.findViewById(R.id.s_nav_common_right_btn);
        navTitle = (TextView) this.findViewById(R.id.s_nav_common_text);
        mSegmentView = (SegmentControlView) this.findViewById(R.id.business_combo_detail_segment);
        // Runs before the listener is set and before any forced click, so the labels are in place
        // when the first tab is selected.
        setTitile();
        mSegmentView.setOnItemClickListener(this);
        mViewContainer = (FrameLayout) this.findViewById(R.id.business_combo_detail_container);

        navLeftBtn.setText(R.string.common_return);
        navRightBtn.setText(R.string.business_detail_text_nav_action);
        navRightBtn.setVisibility(View.GONE);
        navLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HB_BusinessOrComboDetailActivity.this.finish();
            }
        });

        // Uses content, which is set only when the bean extra was present.
        navTitle.setText(content.name);

    }

    private void showView(int index) {
        if (index == 0) {
            Intent intent = new Intent(this, DetailRelationActivity.class);
            intent.putExtra("INTENT_KEY_BUSINESS_NAME", content.name);
            intent.putExtra("intent_is_combo", isCombo);
            // Each branch clears the container first, so only one child window is shown at a time.
            mViewContainer.removeAllViews();
            mViewContainer.addView(getLocalActivityManager()
                    .startActivity(ACTIVITY_ID_RELATION, intent).getDecorView(), LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        } else if (index == 1) {
            Intent intent = new Intent(this, HB_DetailCenterActivity.class);
            intent.putExtra(HB_DetailCenterActivity.INTENT_KEY_CONTENT_BEAN, content);
            intent.putExtra(HB_DetailCenterActivity.INTENT_KEY_CENTER_IS_TRIAL, isTrail);
            mViewContainer.removeAllViews();
            mViewContainer.addView(getLocalActivityManager()
                    .startActivity(ACTIVITY_ID_CENTER, intent).getDecorView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else if (index == 2) {
            ArrayList<String> shareList = new ArrayList<String>();
            // summary stays empty, so it adds nothing to the three share sentences; temp picks the
            // combo or business wording.
            String temp = "";
            String summary = "";
            if (isCombo) {
                temp = "套餐，";
            } else {
                temp = "业务，";
            }
            shareList.add("河北移动的" + content.name + temp + "用着挺不错的，" + summary + "强力推荐！");
            shareList.add("Hi，我一直在用河北移动的" + content.name + temp + "真的挺实用的，" + summary + "你也开通一个用用吧~");
            shareList.add("好东西要大家分享！我最近新开通了河北移动的" + content.name + temp + "又好用又实惠，" + summary + "你也赶紧开通吧！");
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putStringArrayListExtra("share_info_list", shareList);
            intent.putExtra("show_navigator", false);
            // The key_mid value passed to the share screen differs between combo and business.
            if (isCombo) {
                //套餐详情
                intent.putExtra("key_mid", "0_3_3");
            } else {
                //业务详情
                intent.putExtra("key_mid", "0_2_3");
            }

            mViewContainer.removeAllViews();
            mViewContainer.addView(getLocalActivityManager()
                    .startActivity(ACTIVITY_ID_FRIEND, intent).getDecorView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onDestroy() {
        // Sets the mid for the list level (combo or business) before optOutLog, then lets the base
        // class finish tearing down.
        if (isCombo) {
            setMid("0_3");
        } else {
            setMid("0_2");
        }
        optOutLog();
        super.onDestroy();
    }

    /**
     * Returns true only when the bean's column equals "combo"; a null bean or a null column gives
     * false, because equals is called on the constant.
     */
    public static boolean intentIsCombo(Content bean) {
        if (bean == null) {
            return false;
        }
        if (COLOUM_COMBO.equals(bean.column)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isOpenInOutLog() {
        return false;
    }
}
