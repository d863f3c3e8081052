/*
 * Builds a grouped, collapsible list screen: subclasses supply section and row content through
 * text, view and count hooks, and this class turns them into a navigation bar, an optional header
 * and footer, and a SectionAdapter whose section headers toggle their rows. prepareForUIWidget
 * runs setup in a fixed order: initWidgets sets the layout, nav bar and adapter, then setHead and
 * setFoot add extra list views. A per-section boolean array, sectionStatus, is shared by the
 * adapter and the section click listener. The adapter reports zero rows for a collapsed section,
 * and a click flips that section's flag and redraws the list.
 */
package com.tordefen.ms.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.custom.SectionAdapter.IndexPath;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

public abstract class BaseGroupListActivity extends BaseActivity {
    private SectionAdapter adapter;
    private Button navReturn;
    private TextView navText;
    private Button rightButton;
    private View navLayout;
    private ListView sectionList;
    /**
     * One flag per section, true when its rows are shown. It stays null until refreshSectionStatus
     * sees at least one section, which is why every reader rebuilds it lazily before indexing.
     */
    private boolean[] sectionStatus;
    /**
     * Minimum row height in pixels for each row view. The 70 default is replaced by 44dp converted
     * to pixels as soon as prepareForUIWidget runs.
     */
    private int minHeight = 70;

    /**
     * 初始化操作
     */
    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        minHeight = ViewUtil.dipToPx(44,getResources());
        // initWidgets must run first: it sets the content view and assigns sectionList and
        // adapter, which setHead, setFoot and the adapter step below all dereference.
        initWidgets();
        // The header and footer are added before any adapter is attached, which ListView requires
        // on older platform versions.
        setHead();
        setFoot();
        // With no background load the list is attached and shown right away. Otherwise
        // prepareForBackgroundTask and finishInUIThread below hide the list and later attach the
        // adapter.
        if (!isNeedBackgroundTask()) {
            sectionList.setAdapter(adapter);
            sectionList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Optional second line for a default row. A non-null value also makes the detail text view
     * visible.
     */
    protected String detailOfRow(IndexPath indexPath){
        return null;
    }

    /**
     * Drawable resource id for the default row's image. A value of 0 leaves the image unset.
     */
    protected int imageOfRow(IndexPath indexPath){
        return 0;
    }

    /**
     * 触发点击事件
     */
    protected void invokeItemClick(IndexPath indexPath) {

    }

    /**
     * 返回按钮显示消息
     */
    protected String textOfNavReturn() {
        return null;
    }

    /**
     * 导航条显示内容
     */
    protected String textOfNav() {
        return null;
    }

    /**
     * 导航条右侧按钮显示内容
     */
    protected String textOfNavRightButton() {
        return null;
    }

    /**
     * 触发导航条右侧按钮点击事件
     */
    protected void invokeNavRightButton() {

    }

    /**
     * 该行是否可以点击
     */
    protected boolean isEnabled(IndexPath indexPath) {
        return true;
    }

    /**
     * 刷新SectionList
     */
    protected void refreshSectionList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置 header
     */
    protected abstract String textOfHead();

    /**
     * 设置 footer
     */
    protected abstract String textOfFoot();

    /**
     * 设置section的标题信息
     */
    protected abstract String textOfSection(int section);

    /**
     * 返回section数量
     */
    protected abstract int numberOfSections();

    /**
     * 返回显示每个Section中的Item数量
     */
    protected abstract int numberOfRowInSection(int section);

    /**
     * 返回每个Item的标题
     */
    protected abstract String textOfRow(IndexPath indexPath);

    /**
     * A non-null view replaces the default row layout, so textOfRow, detailOfRow and imageOfRow
     * are not consulted for that row. Tag, click, height and background handling still apply to
     * it.
     */
    protected View viewOfRow(IndexPath indexPath) {
        return null;
    }

    protected View viewOfFoot() {
        return null;
    }

    protected View viewOfHead() {
        return null;
    }

    /**
     * 隐藏右侧按钮
     */
    protected void hideNavRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    /**
     * 显示右侧按钮
     */
    protected void showNavRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * section默认是否展开显示其中的Item
     */
    protected boolean defaultShowRowsOfSection(int section) {
        return true;
    }

    /**
     * section标题是否可以点击展开或收起
     */
    protected boolean isSectionEnabled(int section) {
        return true;
    }

    /**
     * 是否在activity上面显示导航条
     */
    protected boolean isShowNavBar() {
        return true;
    }

    /**
     * A custom view from viewOfHead takes precedence. Otherwise, header text that
     * StringUtil.isNull rejects means no header at all. Either header is added as non-selectable.
     */
    protected void setHead() {
        View v = viewOfHead();
        if (v == null) {
            String head = textOfHead();
            if (!StringUtil.isNull(head)) {
                View view = LayoutInflater.from(this).inflate(R.layout.s_list_view_head, null);
                TextView tv = (TextView) view.findViewById(R.id.s_list_view_head_text);
                tv.setText(head);
                sectionList.addHeaderView(view, null, false);
            }
        } else
            sectionList.addHeaderView(v, null, false);
    }


    /**
     * Uses the same precedence as setHead, then always appends a blank spacer as the last footer.
     * The list therefore ends with bottom padding even when there is no footer.
     */
    protected void setFoot() {
        View v = viewOfFoot();
        if (v == null) {
            String foot = textOfFoot();
            if (!StringUtil.isNull(foot)) {
                View view = LayoutInflater.from(this).inflate(R.layout.s_list_view_foot, null);
                TextView tv = (TextView) view.findViewById(R.id.s_list_view_foot_text);
                tv.setText(foot);
                sectionList.addFooterView(view, null, false);
            }
        } else
            sectionList.addFooterView(v, null, false);

        //添加底边留白
        View margin = new View(this);
        margin.setBackgroundResource(0);
        FrameLayout marginContainer = new FrameLayout(this);
        // -1 is MATCH_PARENT for the width, while 25 is a raw pixel height, not dp.
        marginContainer.addView(margin, -1, 25);
        sectionList.addFooterView(marginContainer, null, false);
    }

    /**
     * Shared by a section's title button and its arrow button. Both carry the section index as a
     * String tag, which is set only when isSectionEnabled is true.
     */
    private OnClickListener sectionRightListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) return;
            // A missing or non-numeric tag leaves section at -1, so the click is ignored.
            int section = -1;
            try {
                section = Integer.parseInt((String) v.getTag());
            } catch (Exception e) {
            }
            if (section > -1) {
                if (sectionStatus == null) refreshSectionStatus();
                // Flipping the flag changes what numberOfRowsInSection reports, so
                // refreshSectionList expands or collapses that section's rows. The subclass hook
                // runs after the redraw.
                if (sectionStatus != null) sectionStatus[section] = !sectionStatus[section];
                refreshSectionList();
                invokeSectionRightClick(section);
            }
        }
    };

    protected void invokeSectionClick(int section) {
    }

    protected void invokeSectionRightClick(int section) {
    }

    /**
     * Each row view carries its IndexPath as its tag, set in viewOfIndexPath, and that tag is
     * passed straight to invokeItemClick.
     */
    private OnClickListener rowListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            invokeItemClick((IndexPath) v.getTag());
        }
    };

    /**
     * 初始化控件
     */
    private void initWidgets() {
        this.setContentView(R.layout.s_section_list_activity);
        navLayout = findViewById(R.id.nav_common);
        navReturn = (Button) navLayout.findViewById(R.id.s_nav_common_return);
        navText = (TextView) navLayout.findViewById(R.id.s_nav_common_text);
        rightButton = (Button) navLayout.findViewById(R.id.s_nav_common_right_btn);
        if (!this.isShowNavBar()) navLayout.setVisibility(View.GONE);
        sectionList = (ListView) findViewById(R.id.s_section_list);
        // The return button appears only when it has non-empty text. Tapping it closes the soft
        // keyboard before finishing the activity.
        if (StringUtil.isNull(textOfNavReturn())) {
            navReturn.setVisibility(View.GONE);
        } else {
            navReturn.setText(textOfNavReturn());
            navReturn.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    ViewUtil.hideSoftInput(BaseGroupListActivity.this);
                    finish();
                }
            });
        }

        if (StringUtil.isNull(textOfNavRightButton())) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(textOfNavRightButton());
            rightButton.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    invokeNavRightButton();
                }
            });
        }
        if (StringUtil.isNull(textOfNav())) {
            navText.setVisibility(View.GONE);
        } else {
            navText.setText(textOfNav());
        }
        // Flags are filled before the adapter exists, so the first layout pass sees each section's
        // default expanded state.
        refreshSectionStatus();
        adapter = new SectionAdapter() {
            @Override
            public View viewOfSection(final int section) {
                String text = textOfSection(section);
                // A fresh section view is inflated on every call, and none is reused.
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(BaseGroupListActivity.this).inflate(R.layout.s_section_list_section, null);
                Button btnTitle = (Button) view.findViewById(R.id.s_section_list_section_title);
                ImageButton btnRight = (ImageButton) view.findViewById(R.id.s_section_list_section_btn);
                if (StringUtil.isNull(text)) {
                    btnTitle.setText("");
                    // With hideTitleSection, an untitled section view is hidden and emptied,
                    // keeping only a 5-pixel minimum height. The tag and listener steps below
                    // still run on the detached buttons.
                    if (hideTitleSection()) {
                        view.setVisibility(View.GONE);
                        view.removeAllViews();
                        view.setMinimumHeight(5);
                    }
                } else {
                    btnTitle.setText(text);
                }

                // A disabled section loses its arrow and gets no tag, so it cannot toggle.
                if (isSectionEnabled(section)) {
                    btnTitle.setTag(String.valueOf(section));
                    btnRight.setTag(String.valueOf(section));
                    if (sectionStatus == null) refreshSectionStatus();
                    if (sectionStatus != null) {
                        // A down arrow marks an expanded section and a right arrow a collapsed
                        // one.
                        if (sectionStatus[section]) btnRight.setImageResource(R.drawable.ic_list_down);
                        else btnRight.setImageResource(R.drawable.ic_list_right);
                    }
                    btnTitle.setOnClickListener(sectionRightListener);
                    btnRight.setOnClickListener(sectionRightListener);
                } else {
                    btnRight.setVisibility(View.GONE);
                }
                // This applies to every section regardless of index. It also overrides the
                // hideTitleSection case, leaving a 40-pixel minimum height.
                if (hideFirstSection()) {
                    view.setVisibility(View.GONE);
                    view.removeAllViews();
                    view.setMinimumHeight(40);
                }
                return view;
            }

            @Override
            public View viewOfIndexPath(IndexPath indexPath) {
                LayoutInflater lif = LayoutInflater.from(BaseGroupListActivity.this);
                RelativeLayout outerView = (RelativeLayout) lif.inflate(R.layout.s_section_list_item_container, null);
                View innerView = viewOfRow(indexPath);

                if (innerView == null) {
                    innerView = lif.inflate(R.layout.s_section_list_item, null);
                    String title = textOfRow(indexPath);
                    String detail = detailOfRow(indexPath);
                    int img = imageOfRow(indexPath);
                    if (title != null) {
                        TextView titleView = (TextView) innerView.findViewById(R.id.s_section_list_item_title);
                        titleView.setText(title);
                    }
                    if (detail != null) {
                        TextView detailView = (TextView) innerView.findViewById(R.id.s_section_list_item_detail);
                        detailView.setText(detail);
                        detailView.setVisibility(View.VISIBLE);
                    }
                    if (img != 0) {
                        ImageView imgView = (ImageView) innerView.findViewById(R.id.s_section_list_item_image);
                        imgView.setImageResource(img);
                    }
                    // In the default layout the arrow signals clickability, mirroring isEnabled.
                    if (isEnabled(indexPath)) {
                        innerView.findViewById(R.id.s_section_list_item_arrow).setVisibility(View.VISIBLE);
                    } else {
                        innerView.findViewById(R.id.s_section_list_item_arrow).setVisibility(View.GONE);
                    }
                }

                // A disabled row is made non-clickable, non-focusable and disabled, so it takes
                // neither touch nor focus.
                if (isEnabled(indexPath)) {
                    innerView.setClickable(true);
                } else {
                    innerView.setClickable(false);
                    innerView.setFocusable(false);
                    innerView.setFocusableInTouchMode(false);
                    innerView.setEnabled(false);
                }
                innerView.setTag(indexPath);
                innerView.setMinimumHeight(minHeight);
                innerView.setOnClickListener(rowListener);
                // The background picks a rounded-group selector. With a null section title the
                // rows form their own group: in a 3-row section, row 0 gets top, row 1 body and
                // row 2 bottom, and a 1-row section gets single. With a title, the section view
                // acts as the top, so row 0 of 3 gets body and a lone row gets bottom. The
                // single-row test uses the subclass count, while the position tests use the
                // adapter count.
                if (textOfSection(indexPath.getSection()) == null) {
                    if (numberOfRowInSection(indexPath.getSection()) == 1)
                        innerView.setBackgroundResource(R.drawable.s_section_list_single_selector);
                    else if (indexPath.getRow() == 0)
                        innerView.setBackgroundResource(R.drawable.s_section_list_top_selector);
                    else if (indexPath.getRow() == numberOfRowsInSection(indexPath.getSection()) - 1)
                        innerView.setBackgroundResource(R.drawable.s_section_list_bottom_selector);
                    else innerView.setBackgroundResource(R.drawable.s_section_list_body_selector);
                } else if (indexPath.getRow() == numberOfRowsInSection(indexPath.getSection()) - 1)
                    innerView.setBackgroundResource(R.drawable.s_section_list_bottom_selector);
                else innerView.setBackgroundResource(R.drawable.s_section_list_body_selector);

                /**界面item元素被加载到RelativeLayout对象中
                 */
                outerView.addView(innerView, -1, -1);
                return outerView;
            }

            @Override
            public int numberOfSections() {
                return BaseGroupListActivity.this.numberOfSections();
            }

            @Override
            public int numberOfRowsInSection(int section) {
                if (sectionStatus == null) refreshSectionStatus();
                // Collapsing works by reporting zero rows here. The subclass count is used only
                // when the section's flag is true.
                return sectionStatus != null && sectionStatus[section] ? numberOfRowInSection(section) : 0;
            }

            @Override
            public boolean isEnabled(IndexPath indexPath) {
                return BaseGroupListActivity.this.isEnabled(indexPath);
            }
        };
    }

    /**
     * 标题为空时是否隐藏section
     */
    protected boolean hideTitleSection() {
        return false;
    }

    /**
     * 是否隐藏所有section
     */
    protected boolean hideFirstSection() {
        return false;
    }

    @Override
    protected void prepareForBackgroundTask() {
        // Detaches the adapter and hides the list. finishInUIThread reverses both steps.
        sectionList.setAdapter(null);
        sectionList.setVisibility(View.GONE);
    }

    @Override
    protected void finishInUIThread(BaseResponse response) {
        // Reattaching the adapter makes the list query the subclass hooks again, so the rows
        // reflect whatever data they now return.
        sectionList.setAdapter(adapter);
        sectionList.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds every flag from defaultShowRowsOfSection, discarding any toggles made by the user.
     * With a zero or negative section count, the previous array (or null) is kept.
     */
    protected void refreshSectionStatus() {
        int sectionCount = numberOfSections();
        if (sectionCount > 0) {
            sectionStatus = new boolean[sectionCount];
            for (int i = 0; i < sectionCount; i++) {
                sectionStatus[i] = defaultShowRowsOfSection(i);
            }

        }
    }

    /**
     * Exposes the list so that subclasses can adjust it directly.
     */
    protected ListView getSectionList() {
        return sectionList;
    }

}
