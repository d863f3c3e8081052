/*
 * Lists the combos or businesses in one category and opens a detail page for the picked row.
 * Intent extras decide the category and whether the combo query or the business query runs. The
 * background task stores the returned list in a field that the row methods read. A tap converts
 * that row's Content into a bean and passes it to HB_BusinessOrComboDetailActivity together with
 * the combo flag.
 */
package com.tordefen.ms.ui.businessManage;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseCommonListActivity;

import java.util.List;

/**
 * 本类的主要功能是作为套餐或业务列表的跳转页面。
 * 
 *
 */
public class ComboOrBusinessListActivity extends HB_BaseCommonListActivity {

	public static final String IN_PARAM_COMBO = "in_param_combo";
	public static final String IN_PARAM_CATEGORY = "in_param_category";

	private String category;
	private List<Content> list;
	private boolean combo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so combo and category are already set when the
		// base class's onCreate runs.
		Intent intent = getIntent();
		// Missing extras leave combo false, which selects the business query, and leave category
		// null.
		if ( intent.hasExtra(IN_PARAM_COMBO) )
			combo = intent.getBooleanExtra(IN_PARAM_COMBO, false);
		if ( intent.hasExtra(IN_PARAM_CATEGORY) )
			category = intent.getStringExtra(IN_PARAM_CATEGORY);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		// The category from the intent doubles as the page title.
		return category;
	}

	@Override
	protected int numberOfRows() {
		return list == null? 0 : list.size();
	}

	@Override
	protected String textOfRow(int row) {
		return list.get(row).name;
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
		
		SessionPreference sp = new SessionPreference(this);
		String tokenId = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		String brandName = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
		String areaCode = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_AREA_CODE);

		com.tordefen.ms.domain.Result result = null;
		// The combo query takes brand before category and the business query takes category before
		// brand; both are given the same 0 and 100.
		if ( combo ) {
			result = api.queryComboListByCategory(tokenId, brandName, category, areaCode, 0, 100);
		} else {
			result = api.queryBusinessListByCategory(tokenId, category, brandName, areaCode, 0, 100);
		}

		// The list is replaced only on an OK result, so a failed load keeps the previous rows.
		if ( result != null && result.isOK() )
		 	list = result.getContentList();

		return result;
	}

	@Override
	protected void invokeItemClick(int row) {
		super.invokeItemClick(row);
		// The detail page receives the selected row's content, and whether it is a combo.
		Intent intent = new Intent(this, HB_BusinessOrComboDetailActivity.class);
		// The detail page takes a bean, so the domain Content is converted first; the combo flag
		// tells it which kind it shows.
		intent.putExtra(HB_BusinessOrComboDetailActivity.INTENT_KEY_DETAIL_CONTENT_BEAN, Content.changeContentToBean(list.get(row)));
		intent.putExtra(HB_BusinessOrComboDetailActivity.INTENT_KEY_DETAIL_IS_COMBO, combo);
		startActivity(intent);
	}
}
