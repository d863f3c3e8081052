/*
 * Builds the "more" tab: rows in three blocks, each row a RelativeLayout filled from parallel
 * arrays of view ids, drawables, titles and details, with every row's click sent to onClick.
 * onResume sets the login/logout row label from the session preference. onClick dispatches by view
 * id. Screens that need a session open directly when a token id is stored; otherwise LoginActivity
 * opens with the screen to show after login. The logout row wipes saved credentials, session data
 * and the local data table after a confirmation dialog. The update row calls refreshData;
 * excuteTaskInBackground sends the upgrade request and finishInUIThread turns its result into an
 * update or error dialog.
 */
package com.tordefen.ms.ui.tab;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.dao.UnstructDataDao;
import com.tordefen.ms.domain.Upgrade;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.http.UpgradeRequestInterface;
import com.tordefen.ms.http.impl.LogoutRequestImpl;
import com.tordefen.ms.http.impl.UpgradeRequestImpl;
import com.tordefen.ms.http.response.UpgradeResponse;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.base.HB_BaseActivity;
import com.tordefen.ms.ui.businessManage.CommonSuggestActivity;
import com.tordefen.ms.ui.index.ShareActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.more.ChangeBackgroundActivity;
import com.tordefen.ms.ui.more.MessageShowActivity;
import com.tordefen.ms.ui.more.MoreHelpActivity;
import com.tordefen.ms.ui.more.PasswordActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.ParamsUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.ArrayList;

public class TabMoreHomeActivity extends HB_BaseActivity implements View.OnClickListener{

	/**
	 * Title view of the login/logout row, assigned in initWidget, so refreshDateForView and the
	 * logout listener depend on prepareForUIWidget having run first.
	 */
	private TextView loginAndLogout;
	UpgradeResponse upgradeResponse = new UpgradeResponse();
	UpgradeRequestInterface update = new UpgradeRequestImpl();
	ParamsUtil pu = new ParamsUtil(TabMoreHomeActivity.this);
	LoginPreference logpf = new LoginPreference(this);
	/**
	 * Session state drives this screen: its token id gates every login-only branch in onClick, and
	 * its isLogin flag picks the row label.
	 */
	SessionPreference sesspf = new SessionPreference(this);
	
	@Override
	protected boolean isOpenLog() {
		return false;
	}

	@Override
	protected void prepareForUIWidget(android.os.Bundle savedInstanceState) {
		// The layout must be set before title and initWidget, because both look up views by id in
		// it.
		setContentView(R.layout.more_activity);
		
		title();
		initWidget();
	}

	@Override
	protected void prepareForBackgroundTask() {}

	@Override
	protected boolean isNeedBackgroundTask() {
		return false;
	}

	@Override
	protected boolean isShowErrorDialog() {
		return false;
	}

	@Override
	protected boolean finishWhenTaskCancel() {
		return false;
	}
	
	private void title(){
		// Back and right buttons are hidden since this screen is a top-level tab with nothing to
		// return to.
		findViewById(R.id.s_nav_common_return).setVisibility(View.GONE);
		findViewById(R.id.s_nav_common_right_btn).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.s_nav_common_text);
		title.setText("更多");
	}
	
	private void initWidget(){
		// 设置当前的版本
		TextView version = (TextView)findViewById(R.id.version_str);
		String verStr = ParamsUtil.getAppVersionName(this);
		// The version_str resource is used as a format string with the installed version name as
		// its single argument.
		version.setText(String.format(getString(R.string.version_str), verStr));
		
		// 第一个版块
		for(int firstLoop = 0 , firstLen = idsFirst.length ; firstLoop < firstLen ; ++firstLoop){
			fillData(idsFirst[firstLoop], imageFirstIds[firstLoop], titleFirst[firstLoop] , detailFirst[firstLoop]);
		}
		
		// 第二个版块
		for(int secondLoop = 0 , secondLen = ids.length ; secondLoop < secondLen ; ++secondLoop){
			fillData(ids[secondLoop], imageIds[secondLoop], title[secondLoop] , detail[secondLoop]);
		}
		
		// 第三个版块
		RelativeLayout relative = (RelativeLayout) findViewById(R.id.login_logout);
		relative.setOnClickListener(this);
		ImageView image = (ImageView) relative.findViewById(R.id.left_image);
		image.setBackgroundResource(R.drawable.more_register);
		loginAndLogout = (TextView) relative.findViewById(R.id.title);
		TextView detail = (TextView) relative.findViewById(R.id.detail);
		detail.setText("客户端登录与注销");
		detail.setVisibility(View.VISIBLE);
		
	}
	@Override
	protected void onResume() {
		Log.d("TabMoreHomeActivity", "onResume");
		
    	// Runs on every resume so the label follows a login or logout done in another screen.
    	refreshDateForView();
		super.onResume();
	}

	public void refreshDateForView(){
		Log.d("TabMoreHomeActivity", "refreshDateForView");
		if (sesspf.isLogin()) {
			loginAndLogout.setText("注销此帐号");
		} else {
			loginAndLogout.setText("登录");
		}
	}
	
	   @Override
	    public void onClick(View v) {
	    	
	        Intent intent;
	        // Read once per click. A null token id means not logged in, and every gated branch
	        // below checks only for null.
	        String userid=sesspf.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
	        int id = v.getId();
	        // Ids not matched by any branch fall through with no action.
	        if (id == R.id.login_logout) {
	            	
	            	if(userid!=null){
	            		//注销功能
	                		        		DialogInterface.OnClickListener okListener = new android.content.DialogInterface.OnClickListener() {
	 				@Override
	 				public void onClick(DialogInterface dialog, int which) {	           	
	 		        	// Tells any broadcast receivers that the login state is now logged out.
	 		        	Intent it = new Intent("com.bmcc.ms.LoginStateChange");
	 		    		it.putExtra("KEY_ACTION_LOGIN_STATE", false);
	 		    		sendBroadcast(it);
	 		    		
	 		    		BMCCService2xApplication.isNeedRefreshILife = true;
	 		    		new LogoutRequestImpl();
	 		    		
	 		    		LoginPreference lp=new LoginPreference(TabMoreHomeActivity.this);
	 		    		// Saved password and phone number, plus the auto-login and
	 		    		// remember-password settings, are set to null, so none of the saved login
	 		    		// data survives the logout.
	 		    		lp.setSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD, null);
	 		    		lp.setSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER, null);
	 		    		lp.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN, null);
	 		    		lp.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD, null);
	 		    		// This removes the token id, so later clicks take the not-logged-in
	 		    		// branches.
	 		    		sesspf.clearAllData();
	 		    		
	 		    		// Set directly because dismissing a dialog does not resume the activity,
	 		    		// so refreshDateForView would not run.
	 		    		loginAndLogout.setText("登录");
	 		    		
	 		    		//清空数据库
	 					UnstructDataDao dao = new UnstructDataDao(TabMoreHomeActivity.this);
	 					// Empties the local unstructured-data store, then closes the DAO so its
	 					// database handle is released.
	 					dao.clean();
	 					dao.close();
	 					
	 				}
	 			};
	         	
                 // The cancel button gets no listener, so nothing is cleared unless the user
                 // confirms.
                 Dialog dialog = DialogUtil.createDialog(TabMoreHomeActivity.this, "提示:",
     					"确定清空所有用户数据并注销？", "确定", "取消",okListener, null);
     			dialog.show();
	            	}else{
	            		intent = new Intent(TabMoreHomeActivity.this, LoginActivity.class);
	                    // Extra passed to LoginActivity for this direct login, unlike the gated
	                    // rows, which pass a target class instead.
	                    intent.putExtra("KEY_NEED_NOTICE_AFTER_LOGIN", true);
	                    startActivity(intent);
	            	}
	        } else if (id == R.id.use_help) {
	            	// 使用帮助
	            	intent = new Intent(getApplicationContext(), MoreHelpActivity.class);
	            	startActivity(intent);
	        } else if (id == R.id.friend_share) {
	            	// Records a usage event before opening the screen; the same call with
	            	// different arguments appears for the background row.
	            	optEventLog("5", "3_220", null);
					// 好友分享
	            	intent = new Intent(getApplicationContext(), ShareActivity.class);
	            	intent.putExtra("key_mid", "5_6");
	            	startActivity(intent);
	        } else if (id == R.id.option_suggestion) {
	            	StringSuggestItem = new ArrayList<String>();
	            	StringSuggestItem.add("");
	            	StringSuggestItem.add("");
	            	StringSuggestItem.add("");
	            	if(userid!=null){
		        		intent = new Intent(TabMoreHomeActivity.this, CommonSuggestActivity.class);
		        		intent.putExtra("INTENT_KEY_COMMON_SUGGEST_TITLE", "意见创意");
		                 startActivity(intent);
	            	}else{
	            		intent = new Intent(TabMoreHomeActivity.this, LoginActivity.class);
	            		// The target activity class and its extras travel with the login intent, so the
	            		// requested screen can open once login succeeds.
	            		intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", CommonSuggestActivity.class);
	            		Bundle b = new Bundle();
	            		b.putString("INTENT_KEY_COMMON_SUGGEST_TITLE", "意见创意");
	            		intent.putExtra("KEY_ACTION_BUNDLE_AFTER_LOGIN", b);
	            		startActivity(intent);
	            	}
	        } else if (id == R.id.check_update) {
	            	check_update();
	        } else if (id == R.id.change_psd) {
	            	
	            	if(userid!=null){
	            		//主页---更多----修改客服密码
		        		intent = new Intent(TabMoreHomeActivity.this, PasswordActivity.class);
		                 startActivity(intent);
	            	}else{
	            		// Only the target class is passed here, with no bundle, since
	            		// PasswordActivity is opened without extras.
	            		intent = new Intent(this, LoginActivity.class);
	            		intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", PasswordActivity.class);
	                    startActivity(intent);
	            	}
	        } else if (id == R.id.new_message) {
	            	
	            	if(userid!=null){
	            		//主页---更多----我的消息
	            		intent = new Intent(this, MessageShowActivity.class);
	                    startActivity(intent);
	            	}else{
	            		intent = new Intent(this, LoginActivity.class);
	            		// Same pattern as the password row: after login, MessageShowActivity is
	            		// the screen to open.
	            		intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", MessageShowActivity.class);
	                    startActivity(intent);
	            	}
	        } else if (id == R.id.change_background) {
	            	optEventLog("5", "3_219", null);
					// 修改主页背景
	            	intent = new Intent(getApplicationContext(), ChangeBackgroundActivity.class);
	            	startActivity(intent);
	        }

	    }
	    /**
	     * The update check always goes through the base class's refreshData; no state is prepared
	     * here first.
	     */
	    private void check_update() {
	        refreshData();
	    }

		/**
		 * Second block. Index i of each array describes the same row, so index 0 is the
		 * check_update row with the more_update icon, the title "检查更新" and its detail line.
		 */
		private int[]		ids 			= 	{R.id.check_update , R.id.use_help , R.id.friend_share , R.id.option_suggestion};
		private int[]		imageIds 		=	{R.drawable.more_update , R.drawable.more_help , R.drawable.more_friend , R.drawable.more_suggest};
		private String[]	title			=	{"检查更新" , "使用帮助" , "好友分享" ,"意见创意"	};
		private String[]	detail			=	{"检查目前安装的版本是否最新" , "河北移动消费通使用帮助" , "将本客户端推荐给好友" ,"敬请提出宝贵意见"	};
		
		/**
		 * First block, filled before the second block in initWidget.
		 */
		private int[]		idsFirst 		=	{R.id.change_psd , R.id.new_message, R.id.change_background};
		private int[]		imageFirstIds 	=	{R.drawable.more_pwd , R.drawable.more_message , R.drawable.more_background};
		private String[]	titleFirst		=	{"修改客服密码" , "我的消息" , "主页换肤"};
		private String[]	detailFirst		=	{"修改高级客户服务密码" , "重要优惠、公告等消息集合地" , "主页背景随心换"};
		
		/**
		 * Each row layout must contain left_image, title and detail children. Searching inside the
		 * row keeps rows that share these child ids apart.
		 */
		private void fillData(int id , int imageId, String titleStr, String detailStr){
			RelativeLayout relative = (RelativeLayout)findViewById(id);
			ImageView image = (ImageView) relative.findViewById(R.id.left_image);
			image.setBackgroundResource(imageId);
			
			TextView title = (TextView) relative.findViewById(R.id.title);
			title.setText(titleStr);
			
			TextView detail = (TextView) relative.findViewById(R.id.detail);
			detail.setText(detailStr);
			detail.setVisibility(View.VISIBLE);
			
			relative.setOnClickListener(this);
		}
		private ArrayList<String> StringSuggestItem = null;
		
		@Override
		protected com.tordefen.ms.domain.Result excuteTaskInBackground() {
			
			ApiInterface api=ApiService.getInstance();

			com.tordefen.ms.domain.Result result=api.upgrade(sesspf.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID), new ParamsUtil(TabMoreHomeActivity.this).getVersionString(),2);

			return result;
		}
		
		@Override
		protected void finishInUIThread(com.tordefen.ms.domain.Result response) {
			// 升级返回的对象
			if (response != null) {
				final Upgrade dto = response.getUpgrade();
				// The update dialog needs an OK response, an Upgrade object and a non-empty
				// package URL. Any other outcome, including an OK response with no URL, goes to
				// the error dialog.
				if (response.isOK() && dto != null && !StringUtil.isNull(dto.pkg_url)) {
					final String updateUrl = dto.pkg_url;
					String updateMessage;
					
					if (!TextUtils.isEmpty(dto.change_log)) {
						updateMessage = dto.change_log;
						// Removes the XML carriage-return character references left in the change
						// log text.
						updateMessage = updateMessage.replaceAll("&#xd;", "");
					} else {
						// force_update is compared as the string "true"; any other value, null
						// included, counts as an optional update.
						if ("true".equals(dto.force_update)) {
							updateMessage = getString(R.string.update_message_force);
						} else {
							updateMessage = getString(R.string.update_message_not_force);
						}
					}
					Dialog modifyPwdDialog = DialogUtil.createUpdateDialog(this,
		            		getString(R.string.update_new_version),
		            		updateMessage, 
							getString(R.string.update_yes),
							getString(R.string.update_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 确认，调用系统浏览器
									Uri updateUri = Uri.parse(updateUrl);
									// The package URL opens in whatever app handles ACTION_VIEW
									// for it, usually a browser.
									Intent updateIntent = new Intent(Intent.ACTION_VIEW, updateUri);
									startActivity(updateIntent);
								}
							}, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Declining a forced update closes this activity; declining an
									// optional one only dismisses the dialog.
									if ("true".equals(dto.force_update)) {
										finish();
									}
								}
							});
					modifyPwdDialog.show();
				} else {
					String errorMessage;
					// The server message is preferred, and the fixed "更新失败" text is used only when
					// it is empty.
					if (!StringUtil.isNull(response.getMessage())) {
            			errorMessage = response.getMessage();
            		} else {
            			errorMessage = "更新失败";
            		}
					Dialog modifyPwdDialog = DialogUtil.createAlertDialog(this,  // 上下文
			                getString(R.string.common_alert), // 对话框标题
			                errorMessage,	// 对话框内容
			                getString(R.string.common_confirm)); //确认按钮
					modifyPwdDialog.show();
				}
			}
		};

}
