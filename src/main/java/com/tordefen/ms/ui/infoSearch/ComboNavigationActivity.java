/*
 * Lists the package categories the user can change to, loaded from the server with the session
 * token and brand name. finishInUIThread stores the categories only on an OK response, then
 * refreshes the list. Tapping a row opens PackageComboActivity with that row's BigCategoryBean as
 * an extra.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.bean.BigCategoryBean;
import com.tordefen.ms.http.ChangedBizExRequestInterface;
import com.tordefen.ms.http.impl.ChangedBizExRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.BizResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.businessManage.PackageComboActivity;

import java.util.List;

/**
 * 可变更套餐
 *
 */
public class ComboNavigationActivity extends BaseCommonListActivity {

	private List<BigCategoryBean> bigCategoryBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setMid("0_3_2");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int numberOfRows() {
		// Before data arrives, or after a failed first load, the list has zero rows.
		return bigCategoryBeans != null ? bigCategoryBeans.size() : 0;
	}

	@Override
	protected String textOfRow(int row) {
		// Rows past the end get null text instead of an exception.
		return row < numberOfRows() ? bigCategoryBeans.get(row).title : null;
	}

	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		return "可变更套餐";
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
		ChangedBizExRequestInterface query = new ChangedBizExRequestImpl();
		SessionPreference sp = new SessionPreference(this);
		// The third argument is passed as an empty string.
		BizResponse result = query.changedBizEx(sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
				sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME), "");
		return result;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		BizResponse bizResponse = (BizResponse) response;
		// On failure the previous list is kept, which is null on the first load.
		if (bizResponse != null && bizResponse.resultInfoBean.isOK()) {
			bigCategoryBeans = bizResponse.bigCategoryBeans;
		}
		super.finishInUIThread(response);
		// The list is redrawn after the base handling so that it picks up the new
		// bigCategoryBeans.
		refreshCommonList();
	}

	@Override
	protected void invokeItemClick(int row) {
		super.invokeItemClick(row);
		Intent intent = new Intent(this, PackageComboActivity.class);
		// The tapped row indexes bigCategoryBeans directly, so it must be within the loaded list.
		intent.putExtra("PackageComboActivity.BigCategoryBean", bigCategoryBeans.get(row));
		startActivity(intent);
	}

}
