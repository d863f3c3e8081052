/*
 * Builds a four-row service menu on top of BaseCommonListActivity, answering its row callbacks for
 * count, title, subtitle, icon and click. prepareForUIWidget fills four parallel lists (titles,
 * icons and two intent lists) before handing control to the base class, so each row index names
 * the same entry in every list. On a click, the stored login state chooses the intent list:
 * logged-out users reach rows 1 and 2 through LoginActivity, while logged-in users open the target
 * screen directly. No background task is run, so no data is loaded.
 */
package com.tordefen.ms.ui.tab;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.businessManage.BusinessNavigationActivity;
import com.tordefen.ms.ui.businessManage.FreeTrialActivity;
import com.tordefen.ms.ui.businessManage.RechargeFeeActivity;
import com.tordefen.ms.ui.businessManage.TopBusinessActivity;
import com.tordefen.ms.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class TabBusinessManageHomeActivity extends BaseCommonListActivity {

	/**
	 * Parallel per-row lists, all built in prepareForUIWidget. Row i of each refers to the same
	 * menu entry, so adding an entry means adding it to all four lists, and to introduce for a
	 * subtitle, in the same position.
	 */
	List<String> titles;
	List<Intent> intents;
	List<Integer> imageIds;
	List<Intent> intentsOfLogin;
	
    /**
     * Subtitle for each row by index. detailOfRow falls back to the base class for any row with no
     * entry here.
     */
    private String[] introduce = {"为您推荐适合您需要的实用业务", 
    		                       "免费体验各项移动增值业务", 
    		                       "分类查询办理各项套餐/业务",
    		                       "为您提供便捷的充值交费渠道"
    		                       };

	public void refreshDateForView() {
		refreshCommonList();
	}

	@Override
	protected boolean isOpenLog() {
		return false;
	}
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// The lists are filled before super.prepareForUIWidget so that any row callback reached
		// from it finds them set. numberOfRows would throw on a null titles list.
		initTitles();
		initImageIds();
		initIntents();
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
	protected int numberOfRows() {
		return titles.size();
	}

	@Override
	protected String textOfHead() {
		return null;
	}

	@Override
	protected String textOfNav() {
		return getString(R.string.service_manager);
	}

	@Override
	protected String textOfFoot() {
		return null;
	}
	
	@Override
	protected String textOfRow(int row) {
		return (row < numberOfRows() ? titles.get(row) : null);
	}
	
    @Override
    protected String detailOfRow(int row) {
    	return  (row < numberOfRows() && row < introduce.length )? introduce[row] : super.detailOfRow(row);
    }
	
	@Override
    protected int imageOfRow(int row) {
		return (row < numberOfRows() ? imageIds.get(row): super.imageOfRow(row));
	}
	
	private void initTitles(){
		titles = new ArrayList<String>();
		titles.add(getString(R.string.top_recommend));
		titles.add(getString(R.string.free_trial));
		titles.add(getString(R.string.business_navigation));
		titles.add(getString(R.string.traiff_item_recharge_logo));
	}
	
	private void initImageIds(){
		imageIds = new ArrayList<Integer>();
		imageIds.add(R.drawable.top_recommend);
		imageIds.add(R.drawable.free_trial);
		imageIds.add(R.drawable.business_navigation);
		imageIds.add(R.drawable.recharge_fee);
	}
	
	private void initIntents(){
		intents = new ArrayList<Intent>();
		intentsOfLogin = new ArrayList<Intent>();
		
		// Rows 0 and 3 need no login, so one Intent object is shared by both lists.
		Intent top_recommend = new Intent(this, TopBusinessActivity.class);
		intents.add(top_recommend);
		intentsOfLogin.add(top_recommend);
				
		// For a logged-out user this row opens LoginActivity, with the target class under
		// KEY_ACTION_CLASS_AFTER_LOGIN. The logged-in list holds a direct intent to the same
		// target instead.
		Intent free_trial = new Intent(this, LoginActivity.class);
		free_trial.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", FreeTrialActivity.class);
		intents.add(free_trial);
		Intent freeTrialDirect = new Intent(this, FreeTrialActivity.class);		
		intentsOfLogin.add(freeTrialDirect);
		
		Intent business_navigation = new Intent(this, LoginActivity.class);
		business_navigation.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", BusinessNavigationActivity.class);
		intents.add(business_navigation);
		Intent businessNavigationDirect = new Intent(this, BusinessNavigationActivity.class);		
		intentsOfLogin.add(businessNavigationDirect);
			
		Intent recharge_fee = new Intent(this, RechargeFeeActivity.class);		
		intents.add(recharge_fee);
		intentsOfLogin.add(recharge_fee);
		
	}
	
	@Override
	protected void invokeItemClick(int row) {
		// Login state is read again on each click, so a login done elsewhere takes effect without
		// rebuilding the lists. The row index must be below 4, the number of entries initIntents
		// adds.
		SessionPreference sp = new SessionPreference(this);
		if(sp.isLogin()){
			startActivity(intentsOfLogin.get(row));
		}else{
			startActivity(intents.get(row));
		}
	}
	
	

}
