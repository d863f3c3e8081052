/*
 * A screen for editing the saved login: the phone number, the password, and the remember-password
 * and auto-login flags kept in LoginPreference. initData fills the fields from the preferences
 * after initWidget has attached the listeners, so those listeners already fire during that fill.
 * Two rules link the check boxes: turning auto-login on turns remember-password on, and turning
 * remember-password off turns auto-login off. The confirm button checks the fields and opens a
 * dialog whose listener writes the values and closes the screen. Cancel and the back button close
 * the screen without writing anything.
 */
package com.tordefen.ms.ui.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.LoginPreference.LoginPreferenceType;
import com.tordefen.ms.preference.LoginPreference.LoginSecrecyPreferenceType;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.custom.DivEditText;
import com.tordefen.ms.util.DialogUtil;

public class LoginConfigActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * 确定按钮
	 */
	private Button confimBtn;
	/**
	 * 取消按钮
	 */
	private Button cancleBtn;
	/**
	 * 记住密码Check
	 */
	private CheckBox remberPwdBox;
	/**
	 * 自动登录Check
	 */
	private CheckBox autoLoginBox;
	/**
	 * 登录手机号
	 */

	private DivEditText phoneText;

	/**
	 * 登录密码
	 */
	private DivEditText pwdText;

	/**
	 * A snapshot of the stored values loaded by initData. Saving reads the widgets, not these
	 * fields.
	 */
	private String phone;
	private String pwd;
	private String isRemberPwd;
	private String isAutoLogin;

	/**
	 * LoginPreference
	 */
	private LoginPreference mLoginPreference;

	SessionPreference sesspf = new SessionPreference(this);

	@Override
	protected boolean isNeedBackgroundTask() {
		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		return null;
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.login_config_activity);
		initWidget();
		initData();
	}

	@Override
	protected void finishInUIThread(BaseResponse value) {
	}

	@Override
	protected void prepareForBackgroundTask() {
	}

	private void initWidget() {

		Button navLeftBtn = (Button) findViewById(R.id.s_nav_common_return);
		Button navRightBtn = (Button) findViewById(R.id.s_nav_common_right_btn);
		TextView navMidText = (TextView) findViewById(R.id.s_nav_common_text);
		navMidText.setText("登录帐号配置");
		navLeftBtn.setText(R.string.common_return);
		navRightBtn.setVisibility(View.GONE);
		navLeftBtn.setOnClickListener(this);
		confimBtn = (Button) findViewById(R.id.confim_btn);
		confimBtn.setOnClickListener(this);
		cancleBtn = (Button) findViewById(R.id.cancle_btn);
		cancleBtn.setOnClickListener(this);

		remberPwdBox = (CheckBox) findViewById(R.id.login_config_rember_pwd_check);
		remberPwdBox.setOnCheckedChangeListener(this);
		autoLoginBox = (CheckBox) findViewById(R.id.login_config_auto_login_check);
		autoLoginBox.setOnCheckedChangeListener(this);

		phoneText = (DivEditText) findViewById(R.id.login_config_phone);
		pwdText = (DivEditText) findViewById(R.id.login_config_pwd);

		/* 对手机号编辑框进行监听，当输入手机号后显示删除“X”号 */
		phoneText.addTextChangedListener(new TextWatcher() {

			// Runs on every change, including setText from initData. When this field becomes empty
			// and the password is empty too, errors are cleared and both boxes are unchecked.
			// Unchecking the remember box also clears auto-login through onCheckedChanged. The
			// clear icon is set in every branch.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 两个输入框都为空时清除错误提示并取消勾选
				if ((s.length() <= 0)
						&& "".equals(pwdText.getText().toString())) {

					phoneText.setError(null);
					pwdText.setError(null);
					remberPwdBox.setChecked(false);
					autoLoginBox.setChecked(false);
					phoneText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_et_clear, 0);
					pwdText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_et_clear, 0);
				} else {
					phoneText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_et_clear, 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 对密码编辑框进行监听，当输入密码后显示删除“X”号
		pwdText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Mirrors the phone watcher with the two fields swapped. Change both together to
				// keep the rule that emptying both fields unchecks both boxes.
				if ((s.length() <= 0)
						&& "".equals(phoneText.getText().toString())) {
					phoneText.setError(null);
					pwdText.setError(null);

					remberPwdBox.setChecked(false);
					autoLoginBox.setChecked(false);

					phoneText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_et_clear, 0);
					pwdText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_et_clear, 0);
				} else {
					pwdText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_et_clear, 0);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 从preference中获取数据初始化组件
	 */
	private void initData() {
		// Phone and password are read with the secrecy getters, the two flags with the plain
		// getString.
		mLoginPreference = new LoginPreference(this);
		phone = mLoginPreference
				.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
		pwd = mLoginPreference
				.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD);
		isRemberPwd = mLoginPreference
				.getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD);
		isAutoLogin = mLoginPreference
				.getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN);

		// 有已保存的手机号则显示
		if (phone != null && !"".equals(phone)) {
			phoneText.setText(phone);
		}
		// 默认选中记住密码
		remberPwdBox.setChecked(true);

		// 根据isAutoLogin选择是否自动登录
		if (isAutoLogin != null && "true".equals(isAutoLogin)) {
			// Only the exact string "true" turns auto-login on; null or any other value leaves it
			// off.
			autoLoginBox.setChecked(true);
		} else {
			autoLoginBox.setChecked(false);
		}

		// With no saved password, auto-login is checked. Remember-password was already checked
		// just above, so the onCheckedChanged rule is already met. For example, a saved phone, an
		// empty password and a stored flag of "false" give: phone shown, password empty, both
		// boxes checked.
		if (pwd != null && !"".equals(pwd)) { // 密码不为空
			pwdText.setText(pwd);
		} else { // 密码为空
			autoLoginBox.setChecked(true);
		}
	}

	/**
	 * 保存操作
	 */
	private void setPreferenceData() {
		// Handles the case where there is nothing to keep: both fields empty and remember-password
		// off. The dialog's listener then blanks the stored phone and password and sets both flags
		// to null rather than "false".
		if ("".equals(phoneText.getText().toString()) && !remberPwdBox.isChecked() &&"".equals(pwdText.getText().toString())) {
			DialogUtil.createDialog(LoginConfigActivity.this,
					"提醒", getString(R.string.login_config_toast), "继续", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mLoginPreference
									.setSecrecyString(
											LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER,
											"");
							mLoginPreference
									.setSecrecyString(
											LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD,
											"");
							mLoginPreference
									.setString(
											LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD,
											null);
							mLoginPreference
									.setString(
											LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN,
											null);
							Toast.makeText(LoginConfigActivity.this, "保存成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}).show();
			
			
		} else {
			// Remember-password needs both fields filled. The first empty field gets focus and an
			// error, and the method returns before any dialog, so nothing is saved. For example, a
			// filled phone, an empty password and a checked box put the error on the password
			// field only. With the box off, no check is made.
			if (remberPwdBox.isChecked()) { // 勾选记住密码
				if ("".equals(phoneText.getText().toString())) { // 手机号码为空
					phoneText.requestFocus();
					phoneText.setFocusable(true);
					phoneText.setError(getString(R.string.login_alert_no_number));
					return;
				} else if ("".equals(pwdText.getText().toString())) { // 密码为空
					phoneText.clearFocus();
					pwdText.requestFocus();
					pwdText.setFocusable(true);
					pwdText.setError(getString(R.string.login_alert_no_pwd1));
					return;
				}
			}
			// Nothing is written at this point. Every write happens in the listener, which also
			// shows the toast and finishes the screen.
			DialogUtil.createDialog(LoginConfigActivity.this,
					"提醒", getString(R.string.login_config_toast), "继续", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 加密保存手机号
							mLoginPreference
									.setSecrecyString(
											LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER,
											phoneText.getText().toString());
							// 判断是否加密存储密码
							if (remberPwdBox.isChecked()) {
								// When remember-password is off, the stored password is
								// overwritten with an empty string, so a password saved earlier
								// does not survive.
								mLoginPreference
										.setSecrecyString(
												LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD,
												pwdText.getText().toString());
							} else {
								mLoginPreference
										.setSecrecyString(
												LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD,
												"");
							}
							// Flags are stored as "true" or "false" through String.valueOf, and
							// "true" is the exact value initData tests for auto-login.
							mLoginPreference
									.setString(
											LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD,
											String.valueOf(remberPwdBox
													.isChecked()));
							mLoginPreference
									.setString(
											LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN,
											String.valueOf(autoLoginBox
													.isChecked()));
							Toast.makeText(LoginConfigActivity.this, "保存成功",
									Toast.LENGTH_SHORT).show();
							finish();

						}
					}).show();

		}
	}

	/**
	 * Cancel only closes the screen. Edits in the fields are dropped and the preferences are not
	 * touched.
	 */
	private void reset() {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.s_nav_common_return) {
			finish();
		} else if (id == R.id.confim_btn) {
			setPreferenceData();
		} else if (id == R.id.cancle_btn) {
			reset();
		}
	}

	/**
	 * Keeps the rule that auto-login implies remember-password. setChecked notifies only on a real
	 * change of state, so the two rules trigger each other at most once and cannot loop.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == R.id.login_config_rember_pwd_check) {
			if (!isChecked) {
				autoLoginBox.setChecked(false);
			}
		} else if (id == R.id.login_config_auto_login_check) {
			if (isChecked) {
				remberPwdBox.setChecked(true);
			}
		}
	}

	private static final CompoundButton mAutoLogin = null;

}
