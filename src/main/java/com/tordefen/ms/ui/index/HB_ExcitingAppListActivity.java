/*
 * Shows the top-level list of app categories fetched from the server and opens
 * HB_ExcitingAppCategoryListlActivity for the category that is tapped. The background task loads
 * beanList, and numberOfRows reports zero until that list is set.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseCommonListActivity;

import java.util.List;

/**
 * 精彩应用列表
 *
 */
public class HB_ExcitingAppListActivity extends HB_BaseCommonListActivity {

	private List<Content> beanList = null;
	
	@Override
	protected int numberOfRows() {
		return beanList == null ? 0 : beanList.size();
	}

	@Override
	protected String textOfRow(int row) {
		return beanList.get(row).name;
	}

	@Override
	protected String detailOfRow(int row) {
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
	protected com.tordefen.ms.domain.Result excuteTaskInBackground() {
		ApiInterface api = ApiService.getInstance();
		SessionPreference sp = new SessionPreference(
				HB_ExcitingAppListActivity.this);
		String tokenId = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		String brandCode = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);

		com.tordefen.ms.domain.Result result = api.queryAppList(tokenId, brandCode);
		if(result != null){
			// A non-null result whose content list is null still gives zero rows, since
			// numberOfRows treats null as empty.
			beanList = result.getContentList();
		}

		// Unlike the category page, the raw result, which may be null, is handed back to the base
		// class.
		return result;
	}

	@Override
	protected String textOfNav() {
		return "精彩应用";
	}

	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected void invokeItemClick(int row) {
		super.invokeItemClick(row);

		Intent intent = new Intent(HB_ExcitingAppListActivity.this,
				HB_ExcitingAppCategoryListlActivity.class);
		// The whole Content is passed on, and the next page uses its name both as the navigation
		// title and as the category in its query.
		intent.putExtra(HB_ExcitingAppCategoryListlActivity.INTENT_KEY_CATEGORY_BEAN, beanList.get(row));
		startActivity(intent);
	}
}
