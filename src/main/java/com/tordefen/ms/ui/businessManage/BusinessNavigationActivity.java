/*
 * Shows a two-section navigation list: section 0 holds combo categories and section 1 holds
 * business categories. prepareForUIWidget sets up the two section titles and empty lists.
 * excuteTaskInBackground runs two naviGationBiz requests using the session token, brand and area
 * code, collects each result into a fresh list, and hands both lists over through the volatile
 * pending fields. finishInUIThread swaps them in and refreshes the list, which the section and row
 * callbacks then read. Tapping a row opens PackageComboActivity with the chosen category.
 */
package com.tordefen.ms.ui.businessManage;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.bean.BigCategoryBean;
import com.tordefen.ms.http.NaviGationBizRequestInterface;
import com.tordefen.ms.http.impl.NaviGationBizRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.BizResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务导航页面，分套餐类和业务类两组显示
 */
public class BusinessNavigationActivity extends BaseGroupListActivity {

	/**
	 * Business rows for section 1; after a load the whole list is replaced on the UI thread rather
	 * than edited in place.
	 */
	private List<BigCategoryBean> bigCategoryOfBusiness;
	private List<BigCategoryBean> bigCategoryOfCombo;
	/**
	 * Section titles; its size of two is what numberOfSections reports.
	 */
	private List<String> names;
	/**
	 * Handoff from the background thread to the UI thread; volatile so the lists written in
	 * excuteTaskInBackground are visible when finishInUIThread reads them.
	 */
	private volatile List<BigCategoryBean> pendingBusiness;
	private volatile List<BigCategoryBean> pendingCombo;

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setMid("3_3");

		super.prepareForUIWidget(savedInstanceState);

		registerBusinessStatusReciver();
		
		names = new ArrayList<String>();
		names.add("套餐类");
		names.add("业务类");
		// Both lists start empty so the row callbacks can call size() before the first load
		// finishes.
		bigCategoryOfBusiness = new ArrayList<BigCategoryBean>();
		bigCategoryOfCombo = new ArrayList<BigCategoryBean>();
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
	protected String textOfNavReturn() {
		return this.getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		return this.getString(R.string.business_navigation);
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		// 在新列表中收集本次请求的内容，由界面线程替换显示中的列表
		List<BigCategoryBean> business = new ArrayList<BigCategoryBean>();
		List<BigCategoryBean> combo = new ArrayList<BigCategoryBean>();
		
		NaviGationBizRequestInterface query = new NaviGationBizRequestImpl(this);
		SessionPreference sp = new SessionPreference(this);
		if (LogUtil.isDebugEnabled())
		{
			LogUtil.LogD(BusinessNavigationActivity.class, "业务导航页面开始网络请求");
		}
		// Combo request; a null result or a non-OK status leaves combo empty, so section 0 then
		// shows no rows.
		BizResponse result  = query.naviGationBiz(sp.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
				sp.getString(SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME), "combomanage", "combodetail", sp.getString(SessionPreferenceType.SESSION_PREFERENCE_AREA_CODE));
		if (result != null && result.resultInfoBean.isOK())
		{
			combo.addAll(result.bigCategoryBeans);
		}
		
		// Business request; result is reused, so the response returned to the base class is this
		// second one only.
		result = query.naviGationBiz(sp.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
				sp.getString(SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME), "bizinfomanage", "bizinfodetail", sp.getString(SessionPreferenceType.SESSION_PREFERENCE_AREA_CODE));
		if (result != null && result.resultInfoBean.isOK())
		{
			business.addAll(result.bigCategoryBeans);
		}
		// Both are published only after both requests finish, and finishInUIThread swaps only when
		// both are non-null.
		pendingBusiness = business;
		pendingCombo = combo;
		
		return result;
	}

	@Override
	protected void finishInUIThread(BaseResponse baseRespons) {
		// When nothing is pending, the lists on screen stay as they are, but the list is still
		// refreshed.
		if (pendingBusiness != null && pendingCombo != null)
		{
			bigCategoryOfBusiness = pendingBusiness;
			bigCategoryOfCombo = pendingCombo;
			pendingBusiness = null;
			pendingCombo = null;
		}
		super.finishInUIThread(baseRespons);
		
		refreshSectionList();
	}

	@Override
	protected int numberOfSections() {
		return names!=null?names.size():0;
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// A section index of 2 or more, or an empty list, gives 0 rows.
		if (section < this.numberOfSections())
		{
			if (section == 0 && bigCategoryOfCombo.size() > 0)
			{
				return bigCategoryOfCombo.size();
			}
			if (section == 1 && bigCategoryOfBusiness.size() > 0)
			{
				return bigCategoryOfBusiness.size();
			}
		}
		return 0;
	}

	@Override
	protected String textOfSection(int section) {
		// For example, section 1 gives "业务类" and section 2 gives null.
		return section < numberOfSections()?(section == 0?names.get(0):names.get(1)):null;
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath) {
		final int section = indexPath.getSection();
		final int row = indexPath.getRow();
		if (section == 0)
		{
			// The row is bounds-checked because the list may be replaced by a later reload while
			// the adapter still holds old positions.
			if (row < bigCategoryOfCombo.size())
			{
				return bigCategoryOfCombo.get(row).title;
			}
		} else if (section == 1) {
			if (row < bigCategoryOfBusiness.size())
			{
				return bigCategoryOfBusiness.get(row).title;
			}
		}
		return null;
	}
	
	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
		final int section = indexPath.getSection();
		final int row = indexPath.getRow();
		// Both sections open the same screen; only combo rows add iscombo=true. A row past the end
		// of the list starts nothing.
		Intent intent = new Intent(this, PackageComboActivity.class);
		if (section == 0)
		{
			if (row < bigCategoryOfCombo.size())
			{
				intent.putExtra("PackageComboActivity.BigCategoryBean", bigCategoryOfCombo.get(row));
				intent.putExtra("iscombo", true);
				startActivity(intent);
			}
		} else if (section == 1) {
			if (row < bigCategoryOfBusiness.size())
			{
				intent.putExtra("PackageComboActivity.BigCategoryBean", bigCategoryOfBusiness.get(row));
				startActivity(intent);
			}
		}
	}
	
}
