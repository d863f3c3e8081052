/*
 * Shows a list of VIP airport lounge entries. A background query fetches content beans for the
 * current session, each row shows a bean's title, and tapping a row opens VIPAirportActivity with
 * that bean. The base list class calls the hooks here, and list stays null until a query returns a
 * non-empty bean list, so until then the row methods report zero rows and null text.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryVIPRequestInterface;
import com.tordefen.ms.http.impl.QueryVIPRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.util.LogUtil;

import java.util.List;

public class AirportListActivity extends BaseCommonListActivity {

	private List<ContentBean> list;
	private SessionPreference sessionPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The mid is set before the base onCreate runs, so it is already in place for anything the
		// base does during creation.
		this.setMid("1_1_3");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// Assigned before the base call, so the token and brand name are readable when
		// excuteTaskInBackground dereferences sessionPref.
		this.sessionPref = new SessionPreference(AirportListActivity.this);
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		return getString(R.string.vip_home_airport);
	}

	@Override
	protected boolean isShowNavBar() {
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
		return true;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		QueryVIPRequestInterface request = new QueryVIPRequestImpl();
		// Queries with the session token, the fixed "vipairport" type and the brand name. The
		// response is returned whatever it holds, but list is replaced only when the bean list is
		// non-empty, so an empty or failed reply keeps the previous list.
		ContentResponse response = request
				.queryVIP(
						this.sessionPref
								.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
						"vipairport",
						this.sessionPref
								.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME));
		if (response != null && response.contentBeanList != null
				&& response.contentBeanList.size() > 0) {
			this.list = response.contentBeanList;
			if (LogUtil.isDebugEnabled()) {
				LogUtil.LogD(AirportListActivity.class,
						"成功调用首都机场贵宾厅信息接口 ");
			}
		} else {
			if (LogUtil.isDebugEnabled()) {
				LogUtil.LogD(AirportListActivity.class,
						"调用首都机场贵宾厅信息接口出现错误");
			}
		}
		return response;
	}

	@Override
	protected int numberOfRows() {
		return this.list != null ? this.list.size() : 0;
	}

	@Override
	protected String textOfRow(int row) {
		return row < this.numberOfRows() ? list.get(row).title : null;
	}

	@Override
	protected void invokeItemClick(int row) {
		if (row < this.numberOfRows()) {
			ContentBean contentBean = list.get(row);
			Intent intent = new Intent(this, VIPAirportActivity.class);
			intent.putExtra("contentBean", contentBean);
			startActivity(intent);
		}
		// The base handler runs for every row, including rows past the end of the list.
		super.invokeItemClick(row);
	}
}
