/*
 * Shows the personalised recommendation list that its host passes in through the launch intent
 * under KEY. Row views and clicks are delegated to TopBusinessHelper. No background task runs, and
 * the list is read once during widget setup. On every resume the screen writes entry logs, hides
 * the list when it is empty and inflates a bottom area from a ViewStub once. That area shows a
 * no-data tip only when there are no rows and always hides its two buttons.
 */
package com.tordefen.ms.ui.businessManage;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;

import java.util.List;

public class RecommendUsageActivity extends BaseCommonListActivity {
	
	private List<ContentBean> listOfPersonal;
	public static final String KEY = "RecommendUsage";
	
	/**
	 * The helper's handler is bound to this activity and passed into every row view that
	 * TopBusinessHelper builds.
	 */
	private Handler handler = new TopBusinessHelper.MyHandler(this);
    private boolean isLogin = false;//是否登陆
    /**
     * A ViewStub is replaced by its layout when first made visible, so a second findViewById on
     * the stub id would not find it. This flag limits inflation to the first resume.
     */
    private boolean firstIn = true;
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		isLogin = new SessionPreference(this).isLogin();
		// The cast is unchecked. If the extra is absent, the list is null and numberOfRows reports
		// zero.
		listOfPersonal = (List<ContentBean>) this.getIntent().getSerializableExtra(KEY);
		// The list is assigned before super.prepareForUIWidget, so any row callback made during
		// base setup sees it instead of null.
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected boolean isShowNavBar() {
		return false;
	}
	
	@Override
	protected boolean needToSetMargin() {
		return true;
	}
	
	@Override
	protected boolean showOuterBorder() {
		return true;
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
		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		return null;
	}

	/**
	 * 这里的row是不包括head的，有多少条dataList 就会有多少row
	 */
	@Override
	protected int numberOfRows() {
		return listOfPersonal != null ? listOfPersonal.size() : 0;
	}

	@Override
	protected String textOfRow(int row) {
		return null;
	}

	@Override
	protected void invokeItemClick(int row) {
		// 这里的row是不包括head在内的
		if (row < numberOfRows()) {
			// A null entry in the passed list makes the click do nothing.
			ContentBean contentBean = listOfPersonal.get(row);
			if (contentBean != null) {
				TopBusinessHelper.gotoDetail(contentBean, this, false);
			}
		}
	}
	
	/**
	 * 这里的row是不包括head在内的
	 */
	@Override
	protected View viewOfRow(int row) {
		View view = null;
		if (row < numberOfRows()) {
			ContentBean contentBean = listOfPersonal.get(row);
			// A null entry yields a null view for that row, not the base-class view.
			if (contentBean == null) {
				return view;
			}
			view = TopBusinessHelper.viewOfRow(this, handler, contentBean);
		} else {
			// Rows at or past the list size use the base-class view.
			return super.viewOfRow(row);
		}
		return view;
	}
	
	@Override
	protected View viewOfFoot() {
		return super.viewOfFoot();
	}
	
	/*
	 * 设置免费试用界面的视图
	 */
	private void setFreeTrailView(){
		if (firstIn) {
			ViewStub stub = (ViewStub) findViewById(R.id.sub_import);
			stub.setVisibility(View.VISIBLE);
			firstIn = false;
		}
		LinearLayout linear = (LinearLayout) findViewById(R.id.bottom_linear);
		TextView tv = (TextView) linear.findViewById(R.id.no_data_tip);
		// The tip visibility is re-evaluated on every resume, since setFreeTrailView runs from
		// onResume.
		if (numberOfRows() < 1) {
			tv.setText(getString(R.string.recommend_has_no_data));
			tv.setVisibility(View.VISIBLE);
		}else{
			tv.setVisibility(View.GONE);
		}
		Button btn = (Button) linear.findViewById(R.id.goto_free_trail);
		btn.setVisibility(View.GONE);
		Button btn2 = (Button) linear.findViewById(R.id.navigation);
		btn2.setVisibility(View.GONE);
	}
	
	@Override
	protected boolean isOpenLog() {
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setMid("3_1_1");
		Log.d("LOGRecommendUsageActivity", "进入日志");
		optInLog();
		optEventLog(null, "3_176", null); // 接入记录
		if (numberOfRows() < 1) {
			// The list is hidden when empty, so only the bottom area with its no-data tip shows.
			hideListView();
		}
		setFreeTrailView();
		if (firstIn) {
			this.getWindow().getDecorView().invalidate();
		}
	}
	
	@Override
	protected void onPause() {
		// The exit log is written before super.onPause, mirroring the entry log written after
		// super.onResume.
		optOutLog();
		Log.d("LOGRecommendUsageActivity", "离开日志");
		super.onPause();
	}

	@Override
	protected boolean isShowMessageWhenListNoData() {
		return false;
	}

}
