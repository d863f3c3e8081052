/*
 * Abstract base for screens that show a sectioned ListView with an optional navigation bar, header
 * and footer. Subclasses supply counts and text through the abstract methods and may override
 * hooks for detail text, images, custom row, head or foot views, enabled state and clicks.
 * onCreate sets the layout, then builds the widgets and a SectionAdapter that forwards to these
 * hooks, then starts a SectionTask. That task's onPostExecute adds the head and foot and attaches
 * the adapter only when needSyncData returns false. Item clicks are mapped from list positions
 * back to section and row index paths.
 */
package com.tordefen.ms.ui.iLife;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.util.AnimationUtil;
import com.tordefen.ms.util.StringUtil;

/**
 * Subclasses must implement the six abstract data methods; the other hooks default to null, zero,
 * true or no action, which hides or skips the matching part.
 */
public abstract class SectionListActivity extends Activity {

	private ListView sectionList;
	private SectionTask sectionTask;
	private SectionAdapter adapter;
	private Button navReturn;
	private TextView navText;
	private Button rightButton;
	private View navLayout;

	protected abstract int numberOfSections();

	protected abstract int numberOfRowInSection(int section);

	protected abstract String textOfRow(SectionAdapter.IndexPath indexPath);

	protected abstract String textOfSection(int section);

	protected abstract String textOfHead();

	protected abstract String textOfFoot();

	/**
	 * Null leaves the detail view of the default row untouched.
	 */
	protected String detailOfRow(SectionAdapter.IndexPath indexPath) {
		return null;
	}

	/**
	 * Zero means no image is set on the default row.
	 */
	protected int imageOfRow(SectionAdapter.IndexPath indexPath) {
		return 0;
	}

	protected void updateData() {

	}

	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {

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
	 * With the default true, SectionTask neither adds the head and foot nor attaches the adapter;
	 * returning false makes onPostExecute do both.
	 */
	protected boolean needSyncData() {
		return true;
	}

	/**
	 * The adapter forwards to this method; false also hides the arrow in the default row layout.
	 */
	protected boolean isEnabled(SectionAdapter.IndexPath indexPath) {
		return true;
	}

	/**
	 * 刷新单元
	 */
	protected void refreshSectionList() {
		// Needs initWidgets to have run first, since adapter is null before that.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Custom view for a row; null falls back to the default item layout.
	 */
	protected View viewOfRow(SectionAdapter.IndexPath indexPath) {
		return null;
	}

	protected View viewOfFoot() {
		return null;
	}

	protected View viewOfHead() {
		return null;
	}

	/**
	 * rightButton is assigned in initWidgets, so this and showNavRightButton must not be called
	 * earlier.
	 */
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
		setContentView(R.layout.s_section_list_activity);
		initWidgets();
		// initWidgets must come first, because the task's onPreExecute calls setAdapter on
		// sectionList.
		refreshData();
	}

	protected void onResume() {
		super.onResume();
		AnimationUtil.setActivityAnimation(this);
	}

	/**
	 * 刷新数据源
	 */
	protected void refreshData() {
		// A new task is created on each call because an AsyncTask instance can run only once.
		sectionTask = new SectionTask();
		sectionTask.execute(0, 0, null);
	}

	class SectionTask extends AsyncTask<Integer, Integer, ContentBean> {

		private Dialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
			// Detaches the adapter while loading, so the list is empty until onPostExecute
			// attaches it again.
			sectionList.setAdapter(null);
			if (!needSyncData()) {
			}
		}

		protected ContentBean doInBackground(Integer... arg0) {
			// Does no work and returns null, so onPostExecute always receives null.
			return null;
		}

		protected void onPostExecute(ContentBean result) {
			super.onPostExecute(result);
			if (!needSyncData()) {
				setHead();
				setFoot();
				sectionList.setAdapter(adapter);
			}
		}

		/**
		 * On cancel, the dialog is cancelled if one is set, and the activity finishes.
		 */
		protected void onCancelled() {
			super.onCancelled();
			if (null != dialog) {
				dialog.cancel();
			}
			finish();
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 添加表头
	 */
	protected void setHead() {
		// A custom head view takes precedence over head text; blank text adds nothing. Either view
		// is added as a non-selectable header.
		View v = viewOfHead();
		if (null == v) {
			String head = textOfHead();
			if (!StringUtil.isNull(head)) {
				v = LayoutInflater.from(this).inflate(
						R.layout.s_section_head_foot_view, null);
				TextView tv = (TextView) v
						.findViewById(R.id.s_section_head_foot_text);
				tv.setText(head);
				sectionList.addHeaderView(v, null, false);
			}
		} else {
			sectionList.addHeaderView(v, null, false);
		}
	}

	/**
	 * 添加表尾
	 */
	protected void setFoot() {
		// Same rules as setHead: a custom foot view takes precedence, blank text adds nothing, and
		// either is non-selectable.
		View v = viewOfFoot();
		if (null == v) {
			String foot = textOfFoot();
			if (!StringUtil.isNull(foot)) {
				v = LayoutInflater.from(this).inflate(
						R.layout.s_section_head_foot_view, null);
				TextView tv = (TextView) v
						.findViewById(R.id.s_section_head_foot_text);
				tv.setText(foot);
				sectionList.addFooterView(v, null, false);
			}
		} else {
			sectionList.addFooterView(v, null, false);
		}

		// An empty spacer, full width and 25 pixels high, is always added as the last footer, even
		// when no foot is given.
		View margin = new View(this);
		margin.setBackgroundResource(0);
		FrameLayout parent = new FrameLayout(this);
		parent.addView(margin, FrameLayout.LayoutParams.FILL_PARENT, 25);
		sectionList.addFooterView(parent, null, false);
	}

	private void initWidgets() {
		navReturn = (Button) findViewById(R.id.s_nav_common_return);
		sectionList = (ListView) findViewById(R.id.s_section_list);
		navText = (TextView) findViewById(R.id.s_nav_common_text);
		rightButton = (Button) findViewById(R.id.s_nav_common_right_btn);
		navLayout = findViewById(R.id.nav_common);
		// Only the whole bar hides here; each of its parts is still set up below.
		if (!isShowNavBar()) {
			navLayout.setVisibility(View.GONE);
		}
		// A blank return label hides the button; otherwise the button closes the activity.
		if (StringUtil.isNull(textOfNavReturn())) {
			navReturn.setVisibility(View.GONE);
		} else {
			navReturn.setText(textOfNavReturn());
			navReturn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					finish();
				}
			});
		}
		// A blank label hides the right button; otherwise a click calls invokeNavRightButton.
		if (StringUtil.isNull(textOfNavRightButton())) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setText(textOfNavRightButton());
			rightButton.setOnClickListener(new View.OnClickListener() {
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
		// The adapter holds no data of its own; each call asks the activity hooks, so
		// refreshSectionList reflects whatever they currently return.
		adapter = new SectionAdapter() {
			public int numberOfSections() {
				return SectionListActivity.this.numberOfSections();
			}

			public int numberOfRowsInSection(int section) {
				return SectionListActivity.this.numberOfRowInSection(section);
			}

			public View viewOfSection(int section) {
				String text = textOfSection(section);
				TextView tv = null;
				// Blank section text gives a plain empty TextView instead of the styled section
				// layout.
				if (StringUtil.isNull(text)) {
					tv = new TextView(SectionListActivity.this);
					tv.setText("");
				} else {
					tv = (TextView) LayoutInflater.from(
							SectionListActivity.this).inflate(
							R.layout.s_section_list_section, null);
					tv.setText(text);
				}
				return tv;
			}

			public View viewOfIndexPath(SectionAdapter.IndexPath indexPath) {
				// A custom view skips the default filling but still receives the background step
				// below, so it must contain a view with id s_section_list_item_layout, which is
				// used without a null check.
				View v = SectionListActivity.this.viewOfRow(indexPath);
				if (null != v) {
					// skip
				} else {
					v = LayoutInflater.from(SectionListActivity.this).inflate(
							R.layout.ilife_section_list_item, null);
					String title = SectionListActivity.this
							.textOfRow(indexPath);
					String detail = SectionListActivity.this
							.detailOfRow(indexPath);
					int img = SectionListActivity.this.imageOfRow(indexPath);
					if (null != title) {
						TextView titleView = (TextView) v
								.findViewById(R.id.s_section_list_item_title);
						titleView.setText(title);
						if (true == SectionListActivity.this
								.isEnabled(indexPath)) {
						}
					}

					if (null != detail) {
						TextView detailView = (TextView) v
								.findViewById(R.id.s_section_list_item_detail);
						detailView.setText(detail);
						detailView.setVisibility(View.VISIBLE);
					}

					if (0 != img) {
						ImageView imgView = (ImageView) v
								.findViewById(R.id.s_section_list_item_image);
						imgView.setImageResource(img);
					}
					if (true == SectionListActivity.this.isEnabled(indexPath)) {
					} else {
						v.findViewById(R.id.s_section_list_item_arrow)
								.setVisibility(View.GONE);
					}
				}
				// 设置行背景图
				View layout = v.findViewById(R.id.s_section_list_item_layout);
				// For a section of 3 rows, row 0 gets the top background, row 2 the bottom one and
				// row 1 the body one; a single-row section gets the single background.
				if (SectionListActivity.this
						.numberOfRowInSection(indexPath.getSection()) == 1) {
					// 只有一行
					layout
							.setBackgroundResource(R.drawable.s_section_list_single_selector);
				} else if (0 == indexPath.getRow()) {
					// 第一行
					layout
							.setBackgroundResource(R.drawable.s_section_list_top_selector);
				} else if (indexPath.getRow() == numberOfRowsInSection(indexPath
						.getSection()) - 1) {
					// 最后一行
					layout
							.setBackgroundResource(R.drawable.s_section_list_bottom_selector);
				} else {
					// 其它状态
					layout
							.setBackgroundResource(R.drawable.s_section_list_body_selector);
				}
				return v;
			}

			@Override
			public boolean isEnabled(SectionAdapter.IndexPath indexPath) {
				return SectionListActivity.this.isEnabled(indexPath);
			}

		};

		sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int row,
					long id) {
				// list positions include the header views
				invokeItemClick(SectionListActivity.this.adapter.parseIndexPath(row
						- sectionList.getHeaderViewsCount()));
			}
		});
		// Sets the window background after the widgets are built.
		getWindow().setBackgroundDrawableResource(R.color.bg_view);
	}

}
