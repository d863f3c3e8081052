/*
 * Lists VIP coupons under a single section, "优惠券兑换". excuteTaskInBackground queries with the
 * session token, the fixed type "vipprivilege" and the brand name. When the result is OK, it
 * replaces myPointFitList with the returned list. The list-base overrides take the row count from
 * that list and build each row as an ItemForBillTime showing the coupon name. A tap opens
 * DetailActivity carrying the chosen bean.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryVIPRequestInterface;
import com.tordefen.ms.http.impl.QueryVIPRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.infoSearch.widget.ItemForBillTime;

import java.util.ArrayList;
import java.util.List;

public class VIPCouponActivity extends BaseGroupListActivity {
	private String TAG = "VIPCouponActivity";
	/**
	 * Starts as an empty response and is replaced by a successful query. If queryVIP throws, it
	 * keeps its previous value.
	 */
	ContentResponse resListData = new ContentResponse();
	ContentBean myPointFitBean = new ContentBean();
	/**
	 * Backs both the row count and the click lookup. On success it is replaced by the response's
	 * own list object.
	 */
	private List<ContentBean> myPointFitList = new ArrayList<ContentBean>();
	/**
	 * One entry means one section, since numberOfSections returns this array's length.
	 */
	private String[] str_integral_types = { "优惠券兑换" };
	SessionPreference sessionPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setMid and sessionPref run before super.onCreate, so both are in place for any base
		// setup done there.
		this.setMid("1_1_2");
		sessionPref = new SessionPreference(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int numberOfSections() {
		return str_integral_types.length;
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// Every section reports the same count; with one section, this is the coupon count.
		return myPointFitList.size();
	}

	@Override
	protected String textOfSection(int section) {
		return str_integral_types[section];
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath) {
		return null;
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
		return true;
	}

	@Override
	protected boolean isSectionEnabled(int section) {
		// Returning false leaves the section header not clickable.
		return false;
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected void prepareForBackgroundTask() {
		super.prepareForBackgroundTask();
	}

	private View getviewOfRow(SectionAdapter.IndexPath indexPath) {
		ItemForBillTime booktime = new ItemForBillTime(this, null);
		// The row reuses ItemForBillTime, with the coupon name passed as its text.
		booktime.setDateTime(
				myPointFitList.get(indexPath.getRow()).name, true);
		return booktime;
	}

	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
		// The bounds check ignores a tap on a row index past the current list, for example after a
		// reload shrank it.
		if (myPointFitList != null
				&& indexPath.getRow() < myPointFitList.size()) {
			Intent intent = new Intent(VIPCouponActivity.this,
					DetailActivity.class
					);
			// DetailActivity receives the flag set to false and the selected bean under the
			// "contentBean" key.
			intent.putExtra("VIP_Coupon_Activity", false);
			intent.putExtra("contentBean", myPointFitList.get(indexPath.getRow()));
			startActivity(intent);
		}
	}

	@Override
	protected String textOfNavReturn() {
		return "返回";
	}

	@Override
	protected String textOfNav() {
		return "VIP专享优惠卷";
	}

	@Override
	protected View viewOfRow(SectionAdapter.IndexPath indexPath) {
		return getviewOfRow(indexPath);
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		doSyncMyPointsFitListData();
		// Returns resListData as the task result whether or not the query succeeded.
		return resListData;
	}

	// 获取我的积分套餐数据
	private void doSyncMyPointsFitListData() {
		QueryVIPRequestInterface request = new QueryVIPRequestImpl();

		try {
			resListData = request
					.queryVIP(
							sessionPref
									.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
							"vipprivilege",
							sessionPref
									.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME)); // 根据Token获取当前号码套餐信息
		} catch (Exception e) {
		}
		// The list is cleared before the result check, so a result that is not OK leaves the
		// screen with zero rows.
		myPointFitList.clear();
		// Only an OK result replaces both the single bean and the list; otherwise the cleared list
		// stays.
		if (resListData.resultInfoBean.isOK()) {
			myPointFitBean = resListData.contentBean;
			myPointFitList = resListData.contentBeanList;
		}
		Log.d(TAG, "That's Point :" + myPointFitList.size());
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		super.finishInUIThread(response);
	}

}
