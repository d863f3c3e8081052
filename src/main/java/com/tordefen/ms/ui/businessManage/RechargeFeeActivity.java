/*
 * Builds a one-entry recharge menu in a background task, fills three parallel lists for icons,
 * labels and launch intents, then redraws the list when the task finishes. Clicks are routed by
 * row number. Row 1 and row 2 check the session login state first; without a login they open the
 * login screen and pass it the target class and a bundle of extras to forward. Any other row
 * starts its prepared intent. For row 2 with a login, the stored phone number is Triple-DES
 * encrypted, Base64 encoded and appended as the mm query parameter before the in-app browser
 * opens.
 */
package com.tordefen.ms.ui.businessManage;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.util.TripleDES;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RechargeFeeActivity extends BaseCommonListActivity {

	/**
	 * The three lists are index-aligned, so entry i of each describes row i. They stay null until
	 * excuteTaskInBackground runs.
	 */
	List<String> names;
	List<Intent> intents;
	List<Integer> imageIds;

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		super.prepareForUIWidget(savedInstanceState);
		
		setMid("3_4");
	}

	@Override
	protected int numberOfRows() {
		// Before the background task has filled names, this reports zero rows, so no row accessor
		// reads a null list.
		return names != null ? names.size() : 0;
	}

	@Override
	protected String textOfRow(int row) {
		return row < numberOfRows() ? names.get(row) : null;
	}

	@Override
	protected int imageOfRow(int row) {
		return row < numberOfRows() ? imageIds.get(row) : 0;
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
	protected boolean isShowErrorDialog() {
		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		// The lists are rebuilt from scratch on each run rather than appended to, so running the
		// task again still yields one entry.
		imageIds = new ArrayList<Integer>();
		imageIds.add(R.drawable.recharge_by_recharge_card);
		
		names = new ArrayList<String>();
		names.add(getString(R.string.by_recharge_card));
		
		intents = new ArrayList<Intent>();
		Intent intent1 = new Intent(this, ByRechargeCardActivity.class);
		// The row label is passed on under this key so the target screen receives the same text
		// the row shows.
		intent1.putExtra("ByRechargeCardActivity.name", names.get(0));
		
		intents.add(intent1);
		
		
		// The result lives in the fields, so a null response is what finishInUIThread receives.
		return null;
	}

	@Override
	protected void invokeItemClick(int row) {
		SessionPreference pref = new SessionPreference(this);
		boolean isLogin = pref.isLogin();
		// A logged-in click on row 1 does not enter this branch and falls through to the final
		// else.
		if (row == 1 && !isLogin) {
			Intent intent = new Intent(this, LoginActivity.class);
			// The login screen gets the class to open after login plus a bundle of that class's
			// extras under the KEY_ACTION_* keys.
			intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", RechargeByPhoneActivity.class);
			Bundle b = new Bundle();
			b.putString("RechargeByPhoneActivity.name", names.get(1));
			intent.putExtra("KEY_ACTION_BUNDLE_AFTER_LOGIN", b);
			startActivity(intent);
		}else if(row == 2){
			ContentBean contentBean = new ContentBean();
			contentBean.name = names.get(2);
			contentBean.url = "http://recharge.example:808/chf_bj";
			if (isLogin) {
				// The separator depends on whether the URL already has a query. The base URL has
				// no "?", so the result ends in "?mm=…".
				String str = contentBean.url.contains("?") ? "&" : "?";
				LoginPreference loginPf = new LoginPreference(this);
				String mm = loginPf.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
				String cc = "TRIPLE_DES_KEY_PLACEHOLDER";
				String mmEncoded = TripleDES.encryptAndBase64(mm, cc.getBytes());
				try {
					// Base64 output can contain '+', '/' and '=', which URLEncoder turns into %2B,
					// %2F and %3D. If GBK is unsupported, the stack trace is printed and the
					// browser opens the URL without mm.
					contentBean.url += str + "mm=" + URLEncoder.encode(mmEncoded, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(this, ServiceUseBrowserActivity.class);
				intent.putExtra("param_content", contentBean);
				
				startActivity(intent);
			}else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", ServiceUseBrowserActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("param_content", contentBean);
				// No phone number can be added before a login, so this flag travels in the
				// forwarded bundle instead of the mm parameter.
				b.putBoolean("key_add_phone_to_content_url", true);
				intent.putExtra("KEY_ACTION_BUNDLE_AFTER_LOGIN", b);
				startActivity(intent);
			}
			
		}else{
			startActivity(intents.get(row));
		}
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		super.finishInUIThread(response);
		// This runs after the lists are filled, so the refreshed list shows the rows built in the
		// background.
		refreshCommonList();
		
	}

	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		return getString(R.string.traiff_item_recharge_logo);
	}

}
