/*
 * Base for list screens whose rows, header, footer and navigation bar come from overridable
 * methods. prepareForUIWidget inflates the shared layout, sets up the nav bar and tip, and wraps
 * the row methods in a CommonAdapter; with no background task it fills the list right away. With a
 * background task, prepareForBackgroundTask detaches the adapter and hides the list, and
 * finishInUIThread later shows either the no-data message or the list. isSetHead and isSetFoot
 * stop later loads from adding the header and footer again.
 */
package com.tordefen.ms.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.CommonAdapter;
import com.tordefen.ms.util.StringUtil;

public abstract class BaseCommonListActivity extends BaseActivity {

	private ListView commonList;
	private View navLayout;
	private Button navReturn;
	private TextView navText;
	private TextView noDataText;
	private Button rightButton;
	private CommonAdapter adapter;

	/**
	 * Set once setHead or setFoot has run, so later finishInUIThread calls skip adding them again.
	 */
	protected boolean isSetHead = false;
	protected boolean isSetFoot = false;

	protected boolean isShowMessageWhenListNoData() {

		return false;
	}

	/**
	 * Optional second line for a row; when this returns null the detail view is left untouched.
	 */
	protected String detailOfRow(int row) {

		return null;
	}

	/**
	 * Drawable resource id for a row; 0 means no image is set.
	 */
	protected int imageOfRow(int row) {

		return 0;
	}

	protected void invokeItemClick(int row) {

	}

	protected String textOfNavReturn() {

		return null;
	}

	protected String textOfNav() {

		return null;
	}

	protected String textOfNavRightButton() {

		return null;
	}

	protected void invokeNavRightButton() {

	}

	/**
	 * Rows that return false lose the arrow icon in the default row layout.
	 */
	protected boolean isEnabled(int row) {
		return true;
	}

	/**
	 * Requires prepareForUIWidget to have run, because the adapter is created there.
	 */
	protected void refreshCommonList() {
		adapter.notifyDataSetChanged();
	}

	protected boolean showOuterBorder() {

		return false;
	}

	protected boolean needToSetMargin() {

		return false;
	}

	private void setMarginOfList() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonList.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// Margins are in pixels: 15 on the left, top and right and none at the bottom, with the
		// list height wrapping its rows.
		layoutParams.setMargins(15, 15, 15, 0);

		commonList.setLayoutParams(layoutParams);
	}

	protected abstract int numberOfRows();

	protected abstract String textOfFoot();

	protected abstract String textOfHead();

	protected abstract String textOfRow(int row);

	protected View viewOfRow(int row) {

		return null;
	}

	protected RelativeLayout.LayoutParams layoutParamsOfView() {

		return null;
	}

	protected View viewOfFoot() {

		return null;
	}

	protected View viewOfHead() {

		return null;
	}

	protected void hideNavRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	protected void showNavRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	protected boolean isShowNavBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * A custom viewOfHead takes precedence; otherwise a text header is inflated only when
	 * textOfHead is non-empty. Headers are added as non-selectable, and isSetHead is set even when
	 * nothing was added.
	 */
	protected void setHead() {

		View v = viewOfHead();

		if (v == null) {
			String head = textOfHead();

			if (!StringUtil.isNull(head)) {
				v = LayoutInflater.from(this).inflate(
						R.layout.s_list_view_head, null);
				TextView tv = (TextView) v
						.findViewById(R.id.s_list_view_head_text);

				tv.setText(head);
				commonList.addHeaderView(v, null, false);
			}

		} else {
			commonList.addHeaderView(v, null, false);
		}

		isSetHead = true;
	}
	
	protected String setTipString() {
		return null;
	}

	protected void setFoot() {
		View v = viewOfFoot();

		if (v == null) {
			String foot = textOfFoot();

			if (!StringUtil.isNull(foot)) {
				v = LayoutInflater.from(this).inflate(
						R.layout.s_list_view_foot, null);
				TextView tv = (TextView) v
						.findViewById(R.id.s_list_view_foot_text);

				tv.setText(foot);
				commonList.addFooterView(v, null, false);
			}

		} else {
			commonList.addFooterView(v, null, false);
		}

		// 在列表末尾添加一个不可点击的空白间隔视图
        View margin = new View(this);
        margin.setBackgroundResource(0);
        
        FrameLayout marginContainer = new FrameLayout(this);
        // The spacer is full width and 25 pixels high, and each setFoot call appends it after any
        // footer.
        marginContainer.addView(margin, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 25);
        commonList.addFooterView(marginContainer, null, false);
		isSetFoot = true;
	}

	protected void setLayoutParams() {

		RelativeLayout.LayoutParams layoutParams = layoutParamsOfView();

		if (layoutParams != null) {
			commonList.setLayoutParams(layoutParams);
		}
	}

	/**
	 * All view fields and the adapter are assigned here, so the other methods that touch views
	 * must run after this.
	 */
	private void initWidgets() {
		setContentView(R.layout.s_common_list_activity);

		navLayout = findViewById(R.id.nav_common);
		navReturn = (Button) navLayout.findViewById(R.id.s_nav_common_return);
		navText = (TextView) navLayout.findViewById(R.id.s_nav_common_text);
		noDataText = (TextView) findViewById(R.id.s_list_no_data_text);
		rightButton = (Button) navLayout
				.findViewById(R.id.s_nav_common_right_btn);
		TextView tip = (TextView)findViewById(R.id.tip);
		if (StringUtil.isNull(setTipString())) {
			tip.setVisibility(View.GONE);
		} else {
			tip.setVisibility(View.VISIBLE);
			tip.setText(setTipString());
		}
		commonList = (ListView) findViewById(R.id.s_section_list);

		if (showOuterBorder()) {
			commonList.setBackgroundResource(R.drawable.style_rounded_angle);
		}

		if (needToSetMargin()) {
			setMarginOfList();
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonList
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

			commonList.setLayoutParams(layoutParams);
		}

		if (!isShowNavBar()) {
			navLayout.setVisibility(View.GONE);
		}

		// Each nav element is hidden when its text is empty, so a subclass shows an element by
		// returning text for it.
		if (StringUtil.isNull(textOfNavReturn())) {
			navReturn.setVisibility(View.GONE);
		} else {
			navReturn.setText(textOfNavReturn());
			navReturn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}

		if (StringUtil.isNull(textOfNavRightButton())) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setText(textOfNavRightButton());
			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					invokeNavRightButton();
				}
			});
		}

		if (StringUtil.isNull(textOfNav())) {
			navText.setVisibility(View.GONE);
		} else {
			navText.setText(textOfNav());
		}

		this.adapter = new CommonAdapter() {

			@Override
			public View viewOfRow(int row) {
				// A custom viewOfRow result is returned as it is; the default row layout is
				// inflated only when it is null.
				View v = BaseCommonListActivity.this.viewOfRow(row);

				if (v == null) {
					v = LayoutInflater.from(BaseCommonListActivity.this)
							.inflate(R.layout.s_common_list_item, null);

					String title = textOfRow(row);
					String detail = detailOfRow(row);
					int img = imageOfRow(row);

					if (title != null) {
						TextView titleView = (TextView) v
								.findViewById(R.id.s_section_list_item_title);
						titleView.setText(title);

						isEnabled(row);
					}

					if (detail != null) {
						TextView detailView = (TextView) v
								.findViewById(R.id.s_section_list_item_detail);

						detailView.setText(detail);
						detailView.setVisibility(View.VISIBLE);
					}

					if (img != 0) {
						ImageView imgView = (ImageView) v
								.findViewById(R.id.s_section_list_item_image);

						imgView.setImageResource(img);
					}

					if (!BaseCommonListActivity.this.isEnabled(row)) {
						View arrowView = v
								.findViewById(R.id.s_section_list_item_arrow);
						arrowView.setVisibility(View.GONE);
					}
				}
				return v;
			}

			@Override
			public int numberOfRows() {

				return BaseCommonListActivity.this.numberOfRows();
			}
		};

		commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions count header views too, so with one header the first data row arrives
				// as position 1 and is passed on as row 0.
				invokeItemClick(position - commonList.getHeaderViewsCount());
			}
		});
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {

		initWidgets();

		setLayoutParams();

		// When a background task is pending, the list is filled later in finishInUIThread instead.
		if (!isNeedBackgroundTask()) {
			// The no-data message appears only when the subclass opts in and numberOfRows is 0; a
			// null custom message falls back to the default text.
			if (isShowMessageWhenListNoData() && numberOfRows() == 0) {
				String msg = customMessageWhenNoData();

				if (msg == null) {
					msg = "暂无数据";
				}

				noDataText.setText(msg);
				noDataText.setVisibility(View.VISIBLE);
			} else {
				setHead();

				setFoot();

				commonList.setAdapter(this.adapter);
				commonList.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Detaching the adapter and hiding the list keeps stale rows off screen while the load runs.
	 */
	protected void prepareForBackgroundTask() {
		commonList.setAdapter(null);
		commonList.setVisibility(View.GONE);
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {

		// Makes the same choice as prepareForUIWidget, but adds the header and footer only if they
		// are still missing, and hides the no-data text once rows exist.
		if (isShowMessageWhenListNoData() && numberOfRows() == 0) {

			String msg = customMessageWhenNoData();

			if (msg == null) {
				msg = "暂无数据";
			}

			noDataText.setText(msg);
			noDataText.setVisibility(View.VISIBLE);
		} else {
			if (!isSetHead) {
				setHead();
			}

			if (!isSetFoot) {
				setFoot();
			}

			noDataText.setVisibility(View.GONE);
			commonList.setAdapter(this.adapter);
			commonList.setVisibility(View.VISIBLE);
		}
	}

	protected void hideListView() {
		commonList.setVisibility(View.GONE);
	}
}
