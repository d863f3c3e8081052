/*
 * Template list screen: subclasses supply the row count, per-row text, detail, image or whole
 * view, plus optional header, footer, tip and navigation-bar labels. initWidgets inflates
 * s_common_list_activity, wires the navigation buttons and builds a CommonAdapter whose callbacks
 * call back into those hooks. Without a background task the list is filled in prepareForUIWidget;
 * with one, prepareForBackgroundTask clears and hides it and finishInUIThread shows it. When
 * isShowMessageWhenListNoData is true and there are no rows, a no-data text is shown instead of
 * the list. Header and footer are added once, tracked by isSetHead and isSetFoot.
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

import com.tordefen.ms.domain.Result;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.CommonAdapter;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

public abstract class HB_BaseCommonListActivity extends HB_BaseActivity {

	private Button navReturn;
	private TextView navText;
	private TextView noDataText;
	private ListView commonList;
	private Button rightButton;
	private View navLayout;

	private CommonAdapter adapter;

	/**
	 * Consulted only when viewOfHead returns null; a null or empty text adds no header.
	 */
	protected abstract String textOfHead();

	protected abstract String textOfFoot();

	protected abstract int numberOfRows();

	protected abstract String textOfRow(int row);

	/**
	 * A non-null detail makes the row's detail view visible; null leaves it as the item layout
	 * defines it.
	 */
	protected String detailOfRow(int row) {
		return null;
	}
	
	/**
	 * Returns a drawable resource id; 0 means no image is set.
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
	 * Within this class, false only hides the row's arrow.
	 */
	protected boolean isEnabled(int row) {
		return true;
	}
	/**
	 * Needs the adapter built by initWidgets, so it must not be called before prepareForUIWidget.
	 */
	protected void refreshCommonList(){
		adapter.notifyDataSetChanged();
	}
	protected boolean isShowMessageWhenListNoData() {
		return false;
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
		// Margins are raw pixels, and the wrap-content height lets the list shrink to its rows, so
		// an outer border follows the content.
		layoutParams.setMargins(15, 15, 15, 0);
		commonList.setLayoutParams(layoutParams);
	}

	/**
	 * A non-null view replaces the default row entirely; textOfRow, detailOfRow and imageOfRow are
	 * then not consulted for that row.
	 */
	protected View viewOfRow(int row) {
		return null;
	}

	/**
	 * Guards against adding the header and footer again on later finishInUIThread calls, which
	 * would stack duplicates in the ListView.
	 */
	protected boolean isSetHead = false;
	protected boolean isSetFoot = false;

	/**
	 * Null keeps the parameters initWidgets already set.
	 */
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
	 * A custom view takes precedence over text; headers are added as non-selectable, and isSetHead
	 * is set even when nothing was added.
	 */
	protected void setHead() {
		View v = viewOfHead();
		if (v == null) {
			String head = textOfHead();
			if (!StringUtil.isNull(head)) {
				View view = LayoutInflater.from(this).inflate(R.layout.s_list_view_head, null);
				TextView tv = (TextView) view.findViewById(R.id.s_list_view_head_text);
				tv.setText(head);
				commonList.addHeaderView(view, null, false);
			}
		} else {
			commonList.addHeaderView(v, null, false);
		}
		isSetHead = true;
	}

	/**
	 * 说明文字，为空时隐藏
	 */
	protected String setTipString() {
		return null;
	}

	protected void setFoot() {
		View v = viewOfFoot();
		if (v == null) {
			String foot = textOfFoot();
			if (!StringUtil.isNull(foot)) {
				View view = LayoutInflater.from(this).inflate(R.layout.s_list_view_foot, null);
				TextView tv = (TextView) view.findViewById(R.id.s_list_view_foot_text);
				tv.setText(foot);
				commonList.addFooterView(view, null, false);
			}
		} else {
			commonList.addFooterView(v, null, false);
		}
		// 加在view最下方
		View margin = new View(this);
		margin.setBackgroundResource(0);
		FrameLayout marginContainer = new FrameLayout(this);
		marginContainer.addView(margin, FrameLayout.LayoutParams.MATCH_PARENT, 25);
		commonList.addFooterView(marginContainer, null, false);
		isSetFoot = true;
	}

	protected void setLayoutParams() {
		RelativeLayout.LayoutParams layoutParams = layoutParamsOfView();
		if (layoutParams != null) {
			commonList.setLayoutParams(layoutParams);
		}
	}

	private void initWidgets() {
		setContentView(R.layout.s_common_list_activity);
		navLayout = findViewById(R.id.nav_common);
		navReturn = (Button) navLayout.findViewById(R.id.s_nav_common_return);
		navText = (TextView) navLayout.findViewById(R.id.s_nav_common_text);
		noDataText = (TextView) findViewById(R.id.s_list_no_data_text);
		rightButton = (Button) navLayout.findViewById(R.id.s_nav_common_right_btn);

		TextView tip = (TextView) findViewById(R.id.tip);
		// setTipString is called twice, so it should return the same value on each call.
		if (StringUtil.isNull(setTipString())) {
			tip.setVisibility(View.GONE);
		}
		else {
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
			// By default the list has no margins and fills its parent's height.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonList.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			commonList.setLayoutParams(layoutParams);
		}

		if (!isShowNavBar()) {
			navLayout.setVisibility(View.GONE);
		}

		if (StringUtil.isNull(textOfNavReturn())) {
			navReturn.setVisibility(View.GONE);
		} else {
			navReturn.setText(textOfNavReturn());
			navReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the soft keyboard before closing the screen.
					ViewUtil.hideSoftInput(HB_BaseCommonListActivity.this);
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
				public void onClick(View v) {
					invokeNavRightButton();
				}
			});
		}

		if (StringUtil.isNull(textOfNav())) {
			navText.setVisibility(View.GONE);
		} else {
			navText.setText(textOfNav());
		}

		adapter = new CommonAdapter() {

			@Override
			public View viewOfRow(int row) {
				View v = HB_BaseCommonListActivity.this.viewOfRow(row);
				if (v == null) {
					// When viewOfRow returns null, a fresh default row is inflated on every call
					// and filled from the text, detail and image hooks.
					v = LayoutInflater.from(HB_BaseCommonListActivity.this).inflate(R.layout.s_common_list_item, null);
					String title = HB_BaseCommonListActivity.this.textOfRow(row);
					String detail = HB_BaseCommonListActivity.this.detailOfRow(row);
					int img = HB_BaseCommonListActivity.this.imageOfRow(row);
					if (title != null) {
						TextView titleView = (TextView) v.findViewById(R.id.s_section_list_item_title);
						titleView.setText(title);
						isEnabled(row);
					}
					if (detail != null) {
						TextView detailView = (TextView) v.findViewById(R.id.s_section_list_item_detail);
						detailView.setText(detail);
						detailView.setVisibility(View.VISIBLE);
					}
					if (img != 0) {
						ImageView imgView = (ImageView) v.findViewById(R.id.s_section_list_item_image);
						imgView.setImageResource(img);
					}
					if (!HB_BaseCommonListActivity.this.isEnabled(row)) {
						v.findViewById(R.id.s_section_list_item_arrow).setVisibility(View.GONE);
					}
				}
				return v;
			}

			@Override
			public int numberOfRows() {
				return HB_BaseCommonListActivity.this.numberOfRows();
			}
		};
		commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts header rows, so subtracting them gives a 0-based data row:
				// with one header, tapping the first data row gives 1 - 1 = 0.
				invokeItemClick(position - commonList.getHeaderViewsCount());
			}
		});
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		initWidgets();
		setLayoutParams();
		// With a background task the list is left empty here, and finishInUIThread fills it after
		// the task.
		if (!isNeedBackgroundTask()) {
			if (isShowMessageWhenListNoData() && numberOfRows() == 0) {
				String msg = customMessageWhenNoData();
				if (msg == null) {
					// Default text meaning "no data yet".
					msg = "暂无数据";
				}
				noDataText.setText(msg);
				noDataText.setVisibility(View.VISIBLE);
			} else {
				setHead();
				setFoot();
				commonList.setAdapter(adapter);
				commonList.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void prepareForBackgroundTask() {
		// Detaching the adapter stops the list from reading row data while the task is changing
		// it.
		commonList.setAdapter(null);
		commonList.setVisibility(View.GONE);
	}

	protected void hideListView() {
		commonList.setVisibility(View.GONE);
	}

	@Override
	protected void finishInUIThread(Result response) {
		// The response itself is not inspected; only numberOfRows decides, so subclasses must
		// update their data before this runs. In the no-data branch the list stays hidden from
		// prepareForBackgroundTask.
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
			// Clears a no-data message left by an earlier empty load once rows exist.
			noDataText.setVisibility(View.GONE);
			commonList.setAdapter(adapter);
			commonList.setVisibility(View.VISIBLE);
		}
	}
}
