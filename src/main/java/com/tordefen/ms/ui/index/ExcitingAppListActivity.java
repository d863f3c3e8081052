/*
 * Lists the apps held in AppManagerUtil.excitingAppList. Each row shows the app's icon, name,
 * description and star rating, plus a button that downloads or opens the app. The base list class
 * builds rows through numberOfRows and viewOfRow. onResume reruns AppManagerUtil.getExistAppList,
 * re-reads the list and refreshes, so rows are rebuilt each time the page comes back to the front.
 * Tapping a row or its button follows the same rule: an app that is not installed opens its url in
 * ServiceUseBrowserActivity, and an installed one is started through the package manager's launch
 * intent.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ExcitingAppBean;
import com.tordefen.ms.bean.LogListItemInfo;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.util.AppManagerUtil;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.List;

public class ExcitingAppListActivity extends BaseCommonListActivity {
	/**
	 * Extra key for one app bean; it matches the key that ExcitingAppInfoActivity reads.
	 */
	public static final String EXCITING_APP_INFO = "excitingAppInfo";
	/**
	 * Holds the same list object as AppManagerUtil.excitingAppList at the moment of assignment,
	 * not a separate copy.
	 */
	private List<ExcitingAppBean> appList;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page id "4_5" matches the page id passed to LogUtil.optEventLog for this screen's
		// events.
		super.setMid("4_5");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called before excitingAppList is re-read and the list refreshed, so rows are rebuilt
		// from the list as it stands after this call.
		AppManagerUtil.getExistAppList(this);
		appList = AppManagerUtil.excitingAppList;
		refreshCommonList();
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		inflater = getLayoutInflater();
		// Both the list and the inflater are set before super.prepareForUIWidget, so they are
		// ready if the base class builds rows during that call.
		appList = AppManagerUtil.excitingAppList;
		super.prepareForUIWidget(savedInstanceState);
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
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		return "精彩应用";
	}

	@Override
	protected int numberOfRows() {
		// A null list yields zero rows, and viewOfRow relies on this through its bounds check.
		return appList != null ? appList.size() : 0;
	}

	@Override
	protected String textOfRow(int row) {
		return null;
	}

	@Override
	protected RelativeLayout.LayoutParams layoutParamsOfView() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Sets a top margin of 10 pixels between rows; the other sides are zero.
		layoutParams.setMargins(0, 10, 0, 0); // 外边框的间隙
		return layoutParams;
	}

	@Override
	protected View viewOfRow(int pos) {
		View view = null;
		// Because numberOfRows is zero for a null list, passing this check also means appList is
		// non-null. Positions past the end, or positions holding a null bean, fall back to the
		// base class row view.
		if (pos < numberOfRows() && appList.get(pos) != null) {
			view = (RelativeLayout) inflater.inflate(
					R.layout.exciting_app_list_item, null);
			ImageView appIcon = (ImageView) view
					.findViewById(R.id.s_section_list_item_image);
			TextView appName = (TextView) view
					.findViewById(R.id.s_section_list_item_title);
			TextView description = (TextView) view
					.findViewById(R.id.s_section_list_item_detail);
			RatingBar ratingBar = (RatingBar) view
					.findViewById(R.id.ratingBar);
			final Button appBtn = (Button) view
					.findViewById(R.id.s_section_list_item_arrow);
			// Both branches match invokeItemClick, except that a button tap writes no event log.
			appBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 未安装则打开下载页，已安装则直接启动
					if(!appList.get(pos).isExisted){
						ExcitingAppBean bean = appList.get(pos);
						ContentBean contentBean = new ContentBean();
						contentBean.url = appList.get(pos).url;
						contentBean.name = appList.get(pos).appName;
						// Only url and name are copied into the ContentBean that is handed to the
						// browser page under "param_content".
						Intent intent = new Intent(
								ExcitingAppListActivity.this,
								ServiceUseBrowserActivity.class);
						intent.putExtra("param_content",
								contentBean);
						startActivity(intent);
					}else{
						// getLaunchIntentForPackage returns null if the package has no launcher
						// activity or was removed since the last refresh; the launch is then
						// skipped.
						Intent intent = getPackageManager()
								.getLaunchIntentForPackage(
										appList.get(pos).packageName); 
						if (intent != null) {
							startActivity(intent);
						}
					}
				}
			});
			appIcon.setBackgroundResource(appList.get(pos).iconDrawableId);
			appName.setText(appList.get(pos).appName);
			description.setText(appList.get(pos).description);
			ratingBar.setRating(appList.get(pos).starNums);
			// The button style and label follow isExisted, the same flag the click handler
			// branches on.
			if (appList.get(pos).isExisted) {
				appBtn.setBackgroundResource(R.drawable.open_button_selector);
				appBtn.setTextColor(getResources().getColor(
						R.drawable.color_white));
				appBtn.setText("打开");
			} else {
				appBtn
						.setBackgroundResource(R.drawable.download_button_selector);
				appBtn.setTextColor(getResources().getColor(
						R.drawable.color_white));
				appBtn.setText("下载");
			}
		} else {
			view = super.viewOfRow(pos);
		}
		return view;
	}

	@Override
	protected View viewOfFoot() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.bottom_button, null, true);
		final Button btn = (Button) view.findViewById(R.id.bottom_btn);
		btn.setText("更多精彩应用");
		// Opens the browser on the app URL saved in session preferences, or on
		// Commons.VGOP_Default_Url when that stored value is empty.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.optEventLog("4_5", "3_194", null);
				ContentBean content = new ContentBean();
				String url = Commons.VGOP_Default_Url;
				SessionPreference sp = new SessionPreference(
						ExcitingAppListActivity.this);
				String vgopUrl = sp
						.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_APP_URL);
				if (!StringUtil.isNull(vgopUrl)) {
					url = vgopUrl;
				}
				content.url = url;
				content.name = "精彩应用";
				Intent intent = new Intent(ExcitingAppListActivity.this,
						ServiceUseBrowserActivity.class);
				intent.putExtra("param_content", content);
				startActivity(intent);
			}
		});
		return null;
	}

	@Override
	protected void invokeItemClick(int row) {
		// Rows at or beyond numberOfRows are ignored, so for them there is neither a log entry nor
		// navigation.
		if (row < numberOfRows()) {
			LogListItemInfo logListItemInfo = new LogListItemInfo();
			// Both item_cid and cid carry the app name, and the event is logged whether or not the
			// app is installed.
			logListItemInfo.item_cid = appList.get(row).appName;
			logListItemInfo.cid = appList.get(row).appName;
			LogUtil.optEventLog("4_5", "3_9", logListItemInfo);
			if(!appList.get(row).isExisted){
				ExcitingAppBean bean = appList.get(row);
				ContentBean contentBean = new ContentBean();
				contentBean.url = appList.get(row).url;
				contentBean.name = appList.get(row).appName;
				Intent intent = new Intent(
						ExcitingAppListActivity.this,
						ServiceUseBrowserActivity.class);
				intent.putExtra("param_content",
						contentBean);
				startActivity(intent);
			}else{
				// Returns null when the package has no launchable activity; the check below then
				// skips the start.
				Intent intent = getPackageManager()
						.getLaunchIntentForPackage(
								appList.get(row).packageName); 
				if (intent != null) {
					startActivity(intent);
				}
			}

		}
	}

	@Override
	protected String textOfHead() {
		return null;
	}

	@Override
	protected String textOfFoot() {
		return null;
	}
}
