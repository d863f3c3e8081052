/*
 * Shows a two-row menu with no background loading. Tapping row 0 opens RechargeByPhoneActivity and
 * passes that row's label as an extra. Tapping row 1 opens SJZFDZQActivity.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.businessManage.RechargeByPhoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机支付
 * @Title: PayByPhoneActivity.java 
 */
public class PayByPhoneActivity extends BaseCommonListActivity{
	
	private ContentBean contentBean;
	private List<String> names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setMid("4_1");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// The names are filled before the call to the superclass, so the row count and row texts
		// are ready by then.
		names=new ArrayList<String>();
		names.add(getString(R.string.by_phone));
		names.add(getString(R.string.sjjfdzq));
		super.prepareForUIWidget(savedInstanceState);
	}
	
	@Override
	protected int numberOfRows() {
		// The null check gives 0 rows if this is asked before prepareForUIWidget has run.
		return names!=null?names.size():0;
	}

	@Override
	protected String textOfRow(int row) {
		// A row past the end yields null instead of an index exception.
		return row < numberOfRows() ? names.get(row) : null;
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
		
		return getString(R.string.common_return);
	}
	
	@Override
	protected String textOfNav() {
		return "手机支付";
	}
	
	@Override
	protected View viewOfHead() {
		
		return super.viewOfHead();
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
	protected void invokeItemClick(int row) {
		// Rows at or past the end are ignored; row 0 and row 1 each open their own screen.
		if (row < numberOfRows()) {	
			if(row==0){
				Intent intent=new Intent(this,RechargeByPhoneActivity.class);
				intent.putExtra("RechargeByPhoneActivity.name", names.get(0));
				startActivity(intent);
			}else{			
				Intent intent=new Intent(this,SJZFDZQActivity.class);			
				startActivity(intent);
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
