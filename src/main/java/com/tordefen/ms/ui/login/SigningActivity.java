/*
 * Logs in on a background task using the phone, password and login type passed in the launching
 * intent, then saves the outcome and decides where the user goes next. prepareForUIWidget reads
 * the intent extras and creates both preference stores. saveData snapshots the stored login fields
 * so invokeWhenTaskCancel can put them back if the task is cancelled. excuteTaskInBackground calls
 * firstLogin and, on success, writes the token and account details to the session store;
 * finishInUIThread then saves or clears credentials. checkUpdate may show an upgrade dialog first;
 * otherwise invokeWhenCancel opens the follow-up activity or shows the failure message.
 */
package com.tordefen.ms.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tordefen.ms.domain.Login;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.domain.Upgrade;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.LoginPreference.LoginPreferenceType;
import com.tordefen.ms.preference.LoginPreference.LoginSecrecyPreferenceType;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.preference.SessionPreference.SessionSecrecyPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.base.HB_BaseActivity;
import com.tordefen.ms.util.Base64;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.OtherUtil;
import com.tordefen.ms.util.ParamsUtil;
import com.tordefen.ms.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class SigningActivity extends HB_BaseActivity {
	/**
	 * Activity opened after a successful login, built from the class extra. When it stays null,
	 * success only finishes this screen.
	 */
	private Intent mActioinIntent;
	private LoginPreference mLoginPreference;
	private SessionPreference sessionPref;
	private String loginType;
	private String phone;
	private String password;
	private boolean rememberPassword;

	public static final String KEY_ACTION_CLASS_AFTER_LOGIN = "KEY_ACTION_CLASS_AFTER_LOGIN";
	public static final String KEY_ACTION_BUNDLE_AFTER_LOGIN = "KEY_ACTION_BUNDLE_AFTER_LOGIN";

	/**
	 * Results with either of these statuses count as failed in isLoginSuccess even when they carry
	 * a token.
	 */
	private static final int LOGINFAIL_NOT_LOCAL =  100002;
	private static final int LOGINFAIL_PASSWORD  = 200001;

	public static final String IN_PARAM_LOGIN_TYPE = "in_param_login_type";
	public static final String IN_PARAM_PHONE = "in_param_phone";
	public static final String IN_PARAM_PASSWORD = "in_param_password";
	public static final String IN_PARAM_REMEMBER_PWD = "in_param_remember_pwd";
	/**
	 * Snapshot filled by saveData and written back by invokeWhenTaskCancel; each stays null until
	 * saveData has run.
	 */
	private String beforePhone;
	private String beforePwd;
	private String beforeRememberPwd;
	private String beforeAutoLogin;

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.signing_activity);

		Intent intent = getIntent();
		if (intent.hasExtra(KEY_ACTION_CLASS_AFTER_LOGIN)) {
			// The extra must hold a Class; a null value leaves mActioinIntent null, so no
			// follow-up activity is opened.
			Class clazz = (Class) getIntent().getSerializableExtra(KEY_ACTION_CLASS_AFTER_LOGIN);
			if (clazz != null) {
				mActioinIntent = new Intent(this, clazz);
			}
		}

		if (mActioinIntent != null) {
			// The bundle extra is only used when a target class was given; without one it is
			// ignored.
			if (intent.hasExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN)) {
				Bundle bundle = getIntent().getBundleExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN);
				if (bundle != null) {
					mActioinIntent.putExtras(bundle);
				}
			}
		}
		//登录类型，如果为"userPwd"代表用户名密码登陆，如果为"randomPwd"代表随机密码登录
		if (intent.hasExtra(IN_PARAM_LOGIN_TYPE)) {
			loginType = intent.getStringExtra(IN_PARAM_LOGIN_TYPE);
		}
		//手机号
		if (intent.hasExtra(IN_PARAM_PHONE)) {
			phone = intent.getStringExtra(IN_PARAM_PHONE);
		}
		//密码
		if (intent.hasExtra(IN_PARAM_PASSWORD)) {
			password = intent.getStringExtra(IN_PARAM_PASSWORD);
		}
		//是否记住密码
		if (intent.hasExtra(IN_PARAM_REMEMBER_PWD)) {
			// An absent extra keeps the field's default of false, so the password is not
			// remembered.
			rememberPassword = intent.getBooleanExtra(IN_PARAM_REMEMBER_PWD, false);
		}

		// Both stores must exist before saveData and the background task run, because both read
		// and write them without null checks.
		mLoginPreference = new LoginPreference(this);
		sessionPref = new SessionPreference(this);
	}

	@Override
	protected void prepareForBackgroundTask() {
		saveData();
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	@Override
	protected Result excuteTaskInBackground() {
		ApiInterface api = ApiService.getInstance();
		Result result = null;
		ParamsUtil paramsUtil = new ParamsUtil(this);
		String channel = paramsUtil.getChannelString();
		// The last successful login's usersysid, which is stored further down on success, is sent
		// back as the identity.
		String identity = new LoginPreference(this).getString(LoginPreferenceType.LOGIN_PREFERECCE_USERID);
		// 用户登录
		if("userPwd".equals(loginType)){	//如果是用户名密码登录
			result = api.firstLogin(phone, OtherUtil.encrypt(password), identity, new ParamsUtil(this).getVersionString(), channel, loginType);
		} else{			//其他登录类型
			try {
				// Types other than userPwd send the password as Base64 of its UTF-8 bytes instead
				// of OtherUtil.encrypt; for example "abc" is sent as "YWJj".
				result = api.firstLogin(phone, Base64.encodeBytes(password.getBytes("UTF-8")), identity, new ParamsUtil(this).getVersionString(), channel, loginType);
			} catch (UnsupportedEncodingException e) {
			}
		}
		// Success needs a non-null result, a status other than the two failure codes, and a
		// non-empty tokenid.
		if (isLoginSuccess(result)) { // 登录成功
			if("randomPwd".equals(loginType)){		//如果是随机密码登陆
				// 写入账号
				mLoginPreference.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER, phone);
				// 随机密码登录后，不保存登录密码，不记住密码，不自动登录
				mLoginPreference.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD, "");
				// Flags are stored as the strings "true" and "false", not as booleans.
				mLoginPreference.setString(LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD, "false");
				mLoginPreference.setString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN, "false");
			}
			// 登录成功后，记录下最近一次登录的ID
			mLoginPreference.setString(LoginPreferenceType.LOGIN_PREFERECCE_USERID, result.getLoginResult().usersysid);
			// 用户已登录
			sessionPref.setSecrecyString(SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER, phone);
			// The session keeps the password as entered, not the encoded form sent to the server.
			sessionPref.setSecrecyString(SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PASSWORD, password);
			sessionPref.setString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID, result.getLoginResult().tokenid);
			sessionPref.setString(SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME, result.getLoginResult().brand);
			sessionPref.setString(SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE, result.getLoginResult().sysTime);
			sessionPref.setString(SessionPreferenceType.SESSION_PREFERENCE_VIP_TYPE, result.getLoginResult().vipType);
		}
		return result;
	}

	@Override
	protected void finishInUIThread(Result result) {
		// A cancelled task only restores the snapshot: no dialog is shown and nothing is opened or
		// finished.
		if (isTaskCancel()) {
			invokeWhenTaskCancel();
		} else {
			if (isLoginSuccess(result)) {
				// userPwd credentials are saved here, while randomPwd ones were already handled in
				// the background task. The password is kept only when rememberPassword is true.
				if("userPwd".equals(loginType)) {
					// 保存用户登陆成功后的账号密码
					mLoginPreference.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER, phone);
					if(rememberPassword) {		//如果需要记住密码
						mLoginPreference.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD, password);
					}
				}
				BMCCService2xApplication.isNeedRefreshILife = true;	//更新ILife标示为需要更新
			} else {
				// 登录失败，清除存储的密码
				mLoginPreference.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD, "");
				sessionPref.setSecrecyString(SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PASSWORD, "");
			}
			// When an upgrade dialog is shown, its buttons decide what happens next, so normal
			// navigation is skipped here.
			if (!checkUpdate(result)) {
				invokeWhenCancel(result);
			}
		}
	}

	private boolean isLoginSuccess(Result result) {
		boolean result_boolean = false;
		// A null result counts as failure.
		if(null != result && !(LOGINFAIL_PASSWORD == result.getStatus() || LOGINFAIL_NOT_LOCAL == result.getStatus())){
			Login mLoginAccount = result.getLoginResult();
			if (mLoginAccount != null && !StringUtil.isNull(mLoginAccount.tokenid)) {
				result_boolean = true;
			}
		}
		return result_boolean;
	}

	private boolean checkUpdate(final Result result) {
		// Returns true only when an upgrade dialog was shown, which needs an isOK result with a
		// non-empty pkg_url.
		if (result != null && result.isOK()) {
			final Upgrade upgrade = result.getUpgrade();
			if (upgrade != null && !StringUtil.isNull(upgrade.pkg_url)) {
				if (upgrade.pkg_url.startsWith("<![CDATA[")) {
					// Removes the 9-character "<![CDATA[" prefix and the 3-character "]]>" suffix,
					// so "<![CDATA[abc]]>" becomes "abc".
					upgrade.pkg_url = upgrade.pkg_url.substring(9, upgrade.pkg_url.length() -3);
				}
				// Changes the Upgrade object in place. With session token T1, "abc" becomes
				// "abc&tokenid=T1", using the token that the background task stored on success.
				upgrade.pkg_url+= "&tokenid=" + sessionPref.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
				final String updateUrl = upgrade.pkg_url;
				String updateMessage;
				// Only the exact string "true" makes the update forced; any other value, including
				// null, makes it optional.
				if ("true".equals(upgrade.force_update)) {
					updateMessage = getString(R.string.update_message_force);
				} else {
					updateMessage = getString(R.string.update_message_not_force);
				}
				DialogUtil.createUpdateDialog(this, getString(R.string.update_new_version), updateMessage,
						getString(R.string.update_yes), getString(R.string.update_no),
						new DialogInterface.OnClickListener() {

							// Accepting opens the URL with ACTION_VIEW and finishes, without ever
							// starting mActioinIntent.
							public void onClick(DialogInterface dialog, int which) {
								Uri updateUri = Uri.parse(updateUrl);
								Intent updateIntent = new Intent(Intent.ACTION_VIEW, updateUri);
								startActivity(updateIntent);
								finish();
							}
						}, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								// Declining a forced update closes this screen. Declining an
								// optional one continues the normal success or failure flow.
								if ("true".equals(upgrade.force_update)) {
									finish();
								} else {
									invokeWhenCancel(result);
								}
							}
						}).show();
				return true;
			}
		}
		return false;
	}

	private void invokeWhenCancel(Result result) {
		// Checks success again here because this method is also reached from the decline button of
		// the upgrade dialog.
		if (isLoginSuccess(result)) {
			if(mActioinIntent != null)
				startActivity(mActioinIntent);
			finish();
		} else {
			String alertMsg = null;
			// A failed userPwd login turns off auto login; other types leave that flag unchanged
			// on failure.
			if("userPwd".equals(loginType)){		//如果是用户密码登录
				// 关闭自动登录
				mLoginPreference.setString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN, "false");
			}
			// Falls back to the generic message when there is no result or the server message is
			// empty.
			if (result == null || StringUtil.isNull(result.getMessage())) {
				alertMsg = getString(R.string.login_alert_login_fail);
			} else {
				alertMsg = result.getMessage();
			}
			DialogUtil.createAlertDialog(this, getString(R.string.common_alert), alertMsg,
					getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}

	@Override
	protected boolean isShowErrorDialog() {
		// Returns false; failures are reported through the dialog in invokeWhenCancel.
		return false;
	}

	private void saveData() {
		// 保存登录前的账户信息及密码，任务取消时恢复
		this.beforePhone = this.mLoginPreference
				.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
		// Values that were never stored come back as whatever the preference returns, and
		// invokeWhenTaskCancel writes them back unchanged.
		this.beforePwd = this.mLoginPreference.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD);
		this.beforeRememberPwd = this.mLoginPreference.getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD);
		this.beforeAutoLogin = this.mLoginPreference.getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN);
	}

	@Override
	protected void invokeWhenTaskCancel() {
		Log.d("LoginActivity", "invokeWhenTaskCancel");
		// Only these four login fields are restored. Session values and the user id written by a
		// successful background task are not rolled back.
		this.mLoginPreference.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER,
				this.beforePhone);
		this.mLoginPreference.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD,
				this.beforePwd);

		this.mLoginPreference.setString(LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD,
				this.beforeRememberPwd);

		this.mLoginPreference
				.setString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN, this.beforeAutoLogin);
	}
}
