/*
 * Builds a grouped list whose sections can be expanded and collapsed. Subclasses supply counts,
 * texts, images or whole views through overridable callbacks, and an anonymous SectionAdapter
 * turns these into section header and row views. A boolean array records which sections are
 * expanded. Clicking a section's title or arrow flips that section's entry, tells the adapter to
 * redraw, and then calls invokeSectionRightClick. prepareForUIWidget sets the row height, builds
 * the nav bar and adapter, and adds the header and footers. It attaches the adapter at once, or
 * leaves it until finishInUIThread when isNeedBackgroundTask reports background work.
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

import com.tordefen.ms.domain.Result;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.custom.SectionAdapter.IndexPath;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

public abstract class HB_BaseGroupListActivity extends HB_BaseActivity {

	/**
	 * Pixel value used until prepareForUIWidget replaces it with 44dp converted to pixels, which
	 * happens before any row is built.
	 */
	private int			minHeight		= 70;
	private ListView	sectionList;
	/**
	 * One entry per section, where true means expanded. It stays null until numberOfSections
	 * returns more than zero, so every reader rebuilds it lazily and then checks for null again.
	 */
	private boolean		sectionStatus[];
	private Button		rightButton;
	private View		navLayout;
	private TextView	navText;
	private Button		navReturn;

	private SectionAdapter	adapter;

	/**
	 * Shared by the title and arrow buttons of enabled sections, whose tag holds the section index
	 * as a String.
	 */
	private OnClickListener	sectionRightListener	= new OnClickListener() {
		public void onClick(View v) {
			if (v.getTag() == null) {
				return;
			}
			int index = -1;
			// A tag that is not a numeric String leaves index at -1, so the click is ignored.
			try {
				index = Integer.parseInt((String) v.getTag());
			}
			catch (Exception e) {

			}

			if (index > -1) {
				if (sectionStatus == null) {
					refreshSectionStatus();
				}
				if (sectionStatus != null) {
					// For example, an expanded section 2 becomes collapsed, and after the refresh
					// the adapter reports 0 rows for it.
					sectionStatus[index] = !sectionStatus[index];
				}
				refreshSectionList();
				invokeSectionRightClick(index);
			}
		}
	};

	/**
	 * The tag is the IndexPath that viewOfIndexPath stores on each row view.
	 */
	private OnClickListener	rowListener				= new OnClickListener() {

														@Override
														public void onClick(View v) {
															invokeItemClick((IndexPath) v.getTag());

														}
													};

	protected abstract String textOfHead();

	protected abstract String textOfFoot();

	protected abstract String textOfRow(IndexPath indexPath);

	protected abstract int numberOfRowInSection(int section);

	protected abstract int numberOfSections();

	protected String detailOfRow(IndexPath indexPath) {
		return null;
	}

	protected int imageOfRow(IndexPath indexPath) {
		return 0;
	}

	protected abstract String textOfSection(int section);

	protected void invokeItemClick(IndexPath indexPath) {
	}

	protected void invokeSectionClick(int section) {
	}

	protected void invokeSectionRightClick(int section) {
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

	protected boolean isEnabled(IndexPath indexPath) {
		return true;
	}

	/**
	 * Needs the adapter created in initWidgets, so it must not be called before
	 * prepareForUIWidget.
	 */
	protected void refreshSectionList() {
		adapter.notifyDataSetChanged();
	}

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
	 * rightButton is only assigned in initWidgets, so this and showNavRightButton need
	 * prepareForUIWidget to have run.
	 */
	protected void hideNavRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	protected void showNavRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Initial expanded state of a section, read each time refreshSectionStatus rebuilds the array.
	 */
	protected boolean defaultShowRowsOfSection(int index) {
		return true;
	}

	protected boolean isSectionEnabled(int section) {
		return true;
	}

	protected boolean isShowNavBar() {
		return true;
	}

	/**
	 * A custom view takes priority over text; with neither, no header is added. The header is
	 * added with null data and is not selectable, and it needs sectionList from initWidgets.
	 */
	protected void setHead() {
		View headView = viewOfHead();
		if (headView == null) {
			String headText = textOfHead();
			if (!StringUtil.isNull(headText)) {
				View _headView = LayoutInflater.from(this).inflate(R.layout.s_list_view_head, null);
				TextView headTextView = (TextView) _headView.findViewById(R.id.s_list_view_head_text);
				headTextView.setText(headText);
				sectionList.addHeaderView(_headView, null, false);
			}
		}
		else {
			sectionList.addHeaderView(headView, null, false);
		}

	}

	/**
	 * Same choice as setHead, but a spacer footer is appended afterwards in every case, so the
	 * list always has at least one footer.
	 */
	protected void setFoot() {
		View footView = viewOfFoot();
		if (footView == null) {
			String footText = textOfFoot();
			if (!StringUtil.isNull(footText)) {
				View _footView = LayoutInflater.from(this).inflate(R.layout.s_list_view_foot, null);
				TextView footTextView = (TextView) _footView.findViewById(R.id.s_list_view_foot_text);
				footTextView.setText(footText);
				sectionList.addFooterView(_footView, null, false);
			}
		}
		else {
			sectionList.addFooterView(footView, null, false);
		}

		// empty spacer at the bottom of the list
		View view = new View(this);
		view.setBackgroundResource(0);

		FrameLayout fl = new FrameLayout(this);
		// Full width and 25 pixels high, wrapped in a FrameLayout because the list holds the
		// FrameLayout rather than the bare view.
		fl.addView(view, android.widget.LinearLayout.LayoutParams.FILL_PARENT, 25);
		sectionList.addFooterView(fl, null, false);
	}

	/**
	 * Each nav element (return button, right button, title) is hidden when its text is empty
	 * according to StringUtil.isNull. Otherwise it is filled and, for the buttons, wired to finish
	 * or invokeNavRightButton.
	 */
	private void initWidgets() {
		setContentView(R.layout.s_section_list_activity);

		// nav bar
		navLayout = findViewById(R.id.nav_common);
		navReturn = (Button) navLayout.findViewById(R.id.s_nav_common_return);
		navText = (TextView) navLayout.findViewById(R.id.s_nav_common_text);
		rightButton = (Button) navLayout.findViewById(R.id.s_nav_common_right_btn);
		if (!isShowNavBar()) {
			navLayout.setVisibility(View.GONE);
		}

		// content
		sectionList = (ListView) findViewById(R.id.s_section_list);
		if (StringUtil.isNull(textOfNavReturn())) {
			navReturn.setVisibility(View.GONE);
		}
		else {
			navReturn.setText(textOfNavReturn());
			navReturn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (StringUtil.isNull(textOfNavRightButton())) {
			rightButton.setVisibility(View.GONE);
		}
		else {
			rightButton.setText(textOfNavRightButton());
			rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					invokeNavRightButton();
				}
			});
		}
		if (StringUtil.isNull(textOfNav())) {
			navText.setVisibility(View.GONE);
		}
		else {
			navText.setText(textOfNav());
		}
		// Builds the status array before the adapter exists, so the adapter's first row count
		// already finds it whenever there are sections.
		refreshSectionStatus();
		adapter = new SectionAdapter() {

			public View viewOfSection(int section) {
				String string = textOfSection(section);
				RelativeLayout view = (RelativeLayout) LayoutInflater.from(HB_BaseGroupListActivity.this).inflate(R.layout.s_section_list_section, null);
				Button btnTitle = (Button) view.findViewById(R.id.s_section_list_section_title);
				ImageButton btnRight = (ImageButton) view.findViewById(R.id.s_section_list_section_btn);
				if (StringUtil.isNull(string)) {
					btnTitle.setText(""); // never null
					// An untitled section collapses to a 5 pixel empty view only when
					// hideTitleSection returns true; otherwise it shows a blank title.
					if (hideTitleSection()) {
						view.setVisibility(View.GONE);
						view.removeAllViews();
						view.setMinimumHeight(5);
					}
				}
				else {
					btnTitle.setText(string);
				}
				// Only enabled sections get index tags and the toggle listener. A disabled section
				// loses its arrow and cannot be expanded or collapsed by clicking.
				if (isSectionEnabled(section)) {
					btnTitle.setTag(String.valueOf(section));
					btnRight.setTag(String.valueOf(section));
					if (sectionStatus == null) {
						refreshSectionStatus();
					}
					if (sectionStatus != null) {
						// A down arrow marks an expanded section and a right arrow a collapsed
						// one.
						if (sectionStatus[section]) {
							btnRight.setImageResource(R.drawable.ic_list_down);
						}
						else {
							btnRight.setImageResource(R.drawable.ic_list_right);
						}
					}
					btnTitle.setOnClickListener(sectionRightListener);
					btnRight.setOnClickListener(sectionRightListener);
				}
				else {
					btnRight.setVisibility(View.GONE);
				}

				// Checked for every section built here, not only section 0. When true, each header
				// is replaced by an empty 40 pixel view.
				if (hideFirstSection()) {
					view.setVisibility(View.GONE);
					view.removeAllViews();
					view.setMinimumHeight(40);
				}

				return view;
			}

			public View viewOfIndexPath(IndexPath indexPath) {
				LayoutInflater lif = LayoutInflater.from(HB_BaseGroupListActivity.this);
				RelativeLayout outerView = (RelativeLayout) lif.inflate(R.layout.s_section_list_item_container, null);
				// A custom row view skips the standard item layout, so title, detail, image and
				// arrow are filled only for the default layout.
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
					// The arrow is shown only on rows the subclass reports as enabled.
					if (isEnabled(indexPath)) {
						innerView.findViewById(R.id.s_section_list_item_arrow).setVisibility(View.VISIBLE);
					}
					else {
						innerView.findViewById(R.id.s_section_list_item_arrow).setVisibility(View.GONE);
					}
				}
				if (isEnabled(indexPath)) {
					innerView.setClickable(true);
				}
				else {
					innerView.setClickable(false);
					innerView.setFocusable(false);
					innerView.setFocusableInTouchMode(false);
					innerView.setEnabled(false);
				}
				innerView.setTag(indexPath);
				innerView.setMinimumHeight(minHeight);
				innerView.setOnClickListener(rowListener);

				// The background follows the row's position. In a section whose title is null, a
				// single row gets the single shape, the first row the top shape, the last row the
				// bottom shape and the others the body shape. For three rows that gives top, body,
				// bottom. Titled sections never use top or single.
				if (textOfSection(indexPath.getSection()) == null) {
					if (numberOfRowInSection(indexPath.getSection()) == 1) {
						innerView.setBackgroundResource(R.drawable.s_section_list_single_selector);
					}
					else if (indexPath.getRow() == 0) {
						innerView.setBackgroundResource(R.drawable.s_section_list_top_selector);
					}
					else if (indexPath.getRow() == numberOfRowsInSection(indexPath.getSection()) - 1) {
						innerView.setBackgroundResource(R.drawable.s_section_list_bottom_selector);
					}
					else {
						innerView.setBackgroundResource(R.drawable.s_section_list_body_selector);
					}
				}
				else {
					if (indexPath.getRow() == numberOfRowsInSection(indexPath.getSection()) - 1) {
						innerView.setBackgroundResource(R.drawable.s_section_list_bottom_selector);
					}
					else {
						innerView.setBackgroundResource(R.drawable.s_section_list_body_selector);
					}
				}
				outerView.addView(innerView, android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
				return outerView;
			}

			public int numberOfSections() {
				return HB_BaseGroupListActivity.this.numberOfSections();
			}

			// A collapsed section reports zero rows, which hides its items while keeping its
			// header. A null status array reports zero rows for every section.
			public int numberOfRowsInSection(int section) {
				if (sectionStatus == null) {
					refreshSectionStatus();
				}
				if (sectionStatus == null) {
					return 0;
				}
				else {
					return sectionStatus[section] ? HB_BaseGroupListActivity.this.numberOfRowInSection(section) : 0;
				}
			}

			public boolean isEnabled(IndexPath indexPath) {
				return HB_BaseGroupListActivity.this.isEnabled(indexPath);
			}
		};
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// Must precede initWidgets because minHeight is applied to every row the adapter builds.
		minHeight = ViewUtil.dipToPx(44, getResources());
		initWidgets();
		// The header and footer are added before any setAdapter call on the list.
		setHead();
		setFoot();
		if (!isNeedBackgroundTask()) {
			sectionList.setAdapter(adapter);
			sectionList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void prepareForBackgroundTask() {
		// Hides the list and detaches the adapter while the background task runs.
		sectionList.setAdapter(null);
		sectionList.setVisibility(View.GONE);
	}

	@Override
	protected void finishInUIThread(Result response) {
		// The response is not inspected; the adapter is reattached and the list shown on every
		// completion.
		sectionList.setAdapter(adapter);
		sectionList.setVisibility(View.VISIBLE);
	}

	/**
	 * A count of zero leaves the array untouched, so it stays null or keeps its old size. A
	 * positive count replaces it and resets every section to its default, which undoes expansions
	 * and collapses the user made.
	 */
	protected void refreshSectionStatus() {
		int size = numberOfSections();
		if (size > 0) {
			sectionStatus = new boolean[size];
			for (int i = 0; i < size; i++) {
				sectionStatus[i] = defaultShowRowsOfSection(i);
			}
		}
	}

	protected ListView getSectionList() {
		return sectionList;
	}

	protected boolean hideFirstSection() {
		return false;
	}

	protected boolean hideTitleSection() {
		return false;
	}

}
