/*
 * Runs the login screen, where the user signs in with either a service password or a one-time code
 * sent by SMS, and then opens whatever activity the caller asked for. A login button copies the
 * number and password into mTmpInputNumber and mTmpInputPwd and calls doLogin, which only calls
 * the inherited refreshData. The overrides excuteTaskInBackground and finishInUIThread do the
 * work: the first calls the login API and fills the session preferences, and the second updates
 * the saved credentials, offers an upgrade if the result has one, and otherwise passes to
 * invokeWhenCancel, which navigates or shows an error. A main-thread Handler takes the
 * code-request result, runs a countdown, and can log in when a code message arrives.
 * prepareForBackgroundTask snapshots the stored login settings so that invokeWhenTaskCancel can
 * restore them.
 */
package com.tordefen.ms.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.domain.Login;
import com.tordefen.ms.domain.Upgrade;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.http.GetRandomPwdRequestInterface;
import com.tordefen.ms.http.impl.GetRandomPwdRequestImpl;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.receiver.SMSReceiver;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.base.HB_BaseActivity;
import com.tordefen.ms.ui.custom.CustomEditText;
import com.tordefen.ms.ui.infoSearch.ChargeActivity;
import com.tordefen.ms.ui.infoSearch.GotoneChargeActivity;
import com.tordefen.ms.util.Base64;
import com.tordefen.ms.util.CustomToast;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.OtherUtil;
import com.tordefen.ms.util.ParamsUtil;
import com.tordefen.ms.util.SmsContentObserver;
import com.tordefen.ms.util.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * 登录界面<br/>
 * 使用到缓存，这里是登录后调用所有相关接口用到的缓存下面必须手动清除
 */
public class LoginActivity extends HB_BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Status codes that isLoginSuccess treats as failure, even when the result also carries a
	 * token id.
	 */
	private static final int LOGINFAIL_PASSWORD = 200001;
	private static final int LOGINFAIL_NOT_LOCAL = 100002;

	/**
	 * Only the presence of this extra is checked. It marks a launch from a balance notice, and
	 * invokeWhenCancel then picks the next screen through formNoticeIntent instead of the caller's
	 * class.
	 */
	public static final String KEY_ACTION_FORM_BALANCE_NOTICE = "KEY_ACTION_FORM_BALANCE_NOTICE";
	/**
	 * When this extra is present at all, onWindowFocusChanged shows no popup. Its value is never
	 * read.
	 */
	public static final String KEY_NEED_NOTICE_AFTER_LOGIN = "KEY_NEED_NOTICE_AFTER_LOGIN";
	/**
	 * Serializable Class extra naming the activity to start after a successful login.
	 */
	public static final String KEY_ACTION_CLASS_AFTER_LOGIN = "KEY_ACTION_CLASS_AFTER_LOGIN";
	/**
	 * Bundle extra merged into the next activity's intent. It is used only when the class extra
	 * has already produced mActioinIntent.
	 */
	public static final String KEY_ACTION_BUNDLE_AFTER_LOGIN = "KEY_ACTION_BUNDLE_AFTER_LOGIN";

	/**
	 * These values are stored in mLoginType and sent to the API as the login type. They also
	 * decide how the password is encoded and which credentials get saved.
	 */
	public static final String LOGIN_TYPE_SERVICE_PWD = "userPwd";
	public static final String LOGIN_TYPE_DYNAMIC_PWD = "randomPwd";

	private Button mBtnServicePwd;// 服务密码
	private Button mBtnDynamicPwd;// 动态密码
	private Button mBtnLogin;// 登录
	private Button mBtnCancel;// 取消
	private Button mBtnForgetPwd;// 忘记服务密码
	private Button mBtnGetDynamicPwd;// 获取动态密码
	private Button mBtnDynamicVerify;// 登录认证

	private EditText mEditTextNumber;// 手机号码
	private EditText mEditTextPwd;// 登录密码

	private EditText mEditTextDynamicNumber;// 动态密码手机号码
	private EditText mEditTextDynamicPwd;// 动态密码

	private CheckBox mRemberPwd;// 记住密码
	private CheckBox mAutoLogin;// 自动登录

	private View mLayoutService;// 服务密码
	private View mLayoutDynamic;// 动态密码

	private TextView mTVDynamicText;// 获取动态密码

	private LoginPreference mLoginPreference;

	/**
	 * Stays null unless the caller supplied a class. invokeWhenCancel starts it only after a
	 * successful login.
	 */
	private Intent mActioinIntent; // 下一个activity的Intent
	private String mLoginType = LOGIN_TYPE_SERVICE_PWD;
	/**
	 * canResponse is false while a code request is in flight, and success is true while the
	 * countdown after a successful request runs. Either state blocks the get-code button in
	 * onClick.
	 */
	public boolean canResponse = true;
	public boolean success = false;

	// 获取动态密码的消息常量
	private static final int WHAT_GET_DYNAMIC_PWD = 0;
	/**
	 * Bundle key under which the worker thread passes the ResultInfoBean to the handler.
	 */
	private static final String MESSAGE_GET_DYNAMIC_PWD = "MESSAGE_GET_DYNAMIC_PWD";
	// 秒数更新
	private static final int WHAT_UPDATE_TIME = 1;
	// 收到新动态密码
	public static final int WHAT_RECEIVED_DYNAMIC_PWD = 2;
	private static final String afterSeconds = "秒后可再获取";

	private PopupWindow popWindow;

	/**
	 * These are the values excuteTaskInBackground sends. Every caller must set them before
	 * doLogin, because the task reads the fields and not the widgets.
	 */
	private String mTmpInputNumber;// 暂时保存输入手机号
	private String mTmpInputPwd;// 暂时保存输入密码

	/**
	 * True from a code-triggered login until invokeWhenCancel or invokeWhenTaskCancel clears it.
	 * While it is true, the handler ignores newly received codes.
	 */
	private boolean autoLogin = false;// 标识是否为自动登录
	private String tokenId;
	/**
	 * The last code that was auto-submitted. The receiver and the observer can report the same
	 * message, and this keeps one code from starting two logins.
	 */
	private String autoPwd = null;

	/**
	 * Set once the dynamic tab has been opened. After that, switching back to the service tab also
	 * logs an event.
	 */
	private boolean isDyPwd = false;
	private SessionPreference sessionPref = new SessionPreference(this);

	/**
	 * Snapshot filled by saveData before the login task and written back by invokeWhenTaskCancel.
	 */
	private String beforePhone;
	private String beforePwd;
	private String beforeRememberPwd;
	private String beforeAutoLogin;

	/**
	 * Guards both the registration in prepareForUIWidget and the unregistration in onDestroy, so
	 * the two always stay paired.
	 */
	private boolean hasRandomPassword = false;

	// 短信接收器
	private SMSReceiver receiver;
	private SmsContentObserver observer;
	private CacheDao cacheDao;

	// 处理动态密码获取结果、倒计时和收到的短信
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GET_DYNAMIC_PWD:
				String alertStr = "";
				Bundle bundle = msg.getData();

				ResultInfoBean resultInfo = null;
				if (bundle != null) {
					resultInfo = (ResultInfoBean) bundle.getSerializable(MESSAGE_GET_DYNAMIC_PWD);

					// Status 0 counts as success. The countdown starts at 59, and the early break
					// leaves canResponse false and the button as it was until the countdown ends.
					if (resultInfo != null && resultInfo.status == 0) {
						success = true;
						alertStr = getString(R.string.login_alert_get_dynamic_pwd_success);

						// Worked trace: 59 shows "59" plus the suffix, then 58 is posted one
						// second later, and so on down to 1. Then 0 is posted, which falls into
						// the reset branch below.
						Message message = handler.obtainMessage();
						message.what = WHAT_UPDATE_TIME;
						message.arg1 = 59;
						handler.sendMessage(message);
						new CustomToast(LoginActivity.this).showAutoHide(alertStr, 8000);
						break;
					}

				}
				// Reached when the worker got a null bean (no bundle), the bean is missing, or its
				// status is nonzero. The server message is preferred over the generic failure
				// text, and the button is re-enabled at once.
				success = false;
				if (bundle != null && resultInfo != null && !StringUtil.isNull(resultInfo.message)) {
					alertStr = resultInfo.message;
				} else {
					alertStr = getString(R.string.login_alert_get_dynamic_pwd_fail);
				}
				mBtnGetDynamicPwd.setEnabled(true);
				canResponse = true;
				Toast.makeText(LoginActivity.this, alertStr, Toast.LENGTH_LONG).show();

				break;

			case WHAT_UPDATE_TIME:
				// Only 1 to 60 keep counting. Any other value, including the final 0, restores the
				// label and clears both guards, so a request can be sent again.
				if (msg.arg1 > 0 && msg.arg1 < 61) {
					mTVDynamicText.setText(String.valueOf(msg.arg1) + afterSeconds);
					Message message = handler.obtainMessage();
					message.arg1 = msg.arg1 - 1;
					message.what = WHAT_UPDATE_TIME;
					handler.sendMessageDelayed(message, 1000);
				} else {
					mTVDynamicText.setText(getString(R.string.login_text_dynamic_text));
					mBtnGetDynamicPwd.setEnabled(true);
					canResponse = true;
					success = false;
				}
				break;
			case WHAT_RECEIVED_DYNAMIC_PWD:
				// Codes are ignored while a code-triggered login is running or while the
				// service-password tab is shown.
				if (!autoLogin && LOGIN_TYPE_DYNAMIC_PWD.equals(mLoginType)) {
					String password = msg.obj.toString();// 收到动态密码
					// Empty codes and a repeat of the last auto-submitted code are dropped, so
					// each distinct code logs in at most once.
					if (!StringUtil.isNull(password)&&!password.equals(autoPwd)) {
						autoPwd = password;
						mEditTextDynamicPwd.setText(password);
						// The inline assignment fills mTmpInputNumber from the number field before
						// dynamicPwdAutoLogin runs. That method checks the field, not its phone
						// parameter.
						dynamicPwdAutoLogin(mTmpInputNumber = mEditTextDynamicNumber.getText().toString(), password);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 自动登录，即验证码登录方式<br>
	 *
	 * @param phone
	 * @param dynamicPwd
	 */
	private void dynamicPwdAutoLogin(String phone, String dynamicPwd) {

		// The check uses mTmpInputNumber, not the phone argument. The condition on the next branch
		// also assigns mTmpInputPwd, so the code is in place before doLogin.
		if (StringUtil.isNull(mTmpInputNumber)) {
			mEditTextDynamicNumber.setError(getString(R.string.login_alert_no_number));
		} else if (StringUtil.isNull(mTmpInputPwd = dynamicPwd)) {
			mEditTextDynamicPwd.setError(getString(R.string.login_alert_no_pwd));
		} else {
			// autoLogin is set before the login starts so that further codes arriving meanwhile
			// are ignored by the handler.
			autoLogin = true;
			doLogin();
			LogUtil.isNeedLogin = false;
			LogUtil.optLog("1_4_1", 1);
		}
	}

	// ==========================================================================
	// 点击事件的处理
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// mLoginType is set again after chooseServicePwdType and chooseDynamicPwdType, which
		// already set it themselves.
		if (id == R.id.btn_login_service_pwd) {// 服务密码
			optEventLog("1_4", "3_221", null);
			chooseServicePwdType();
			mLoginType = LOGIN_TYPE_SERVICE_PWD;
		} else if (id == R.id.btn_login_dynamic_pwd) {// 动态密码
			optEventLog("1_4", "3_223", null);
			chooseDynamicPwdType();
			mLoginType = LOGIN_TYPE_DYNAMIC_PWD;
		} else if (id == R.id.btn_login_login) {// 登录
			// The service-password login reads only the service-tab fields. An empty number is
			// reported before an empty password.
			mTmpInputNumber = mEditTextNumber.getText().toString();
			mTmpInputPwd = mEditTextPwd.getText().toString();
			if (StringUtil.isNull(mTmpInputNumber)) {
				mEditTextNumber.setError(getString(R.string.login_alert_no_number));
			} else if (StringUtil.isNull(mTmpInputPwd)) {
				mEditTextPwd.setError(getString(R.string.login_alert_no_pwd));
			} else {
				doLogin();
			}
		} else if (id == R.id.btn_login_cancel) {// 取消
			finish();
		} else if (id == R.id.btn_login_forget_pwd) {// 忘记服务密码
			optEventLog("1_4", "3_222", null);
			Intent mChangePwdIntent = new Intent(this, VerifyPasswordActivity.class);
			// An empty number field passes null rather than an empty string to the verify screen.
			String phone_num = null;
			if (!TextUtils.isEmpty(mEditTextNumber.getText().toString())) {
				phone_num = mEditTextNumber.getText().toString();
			}
			mChangePwdIntent.putExtra("INTENT_LOGIN_NUMBER_TO_VERIFY", phone_num);
			startActivity(mChangePwdIntent);
		} else if (id == R.id.btn_login_get_dynamic_pwd) {// 获取动态密码
			// While the countdown runs after a success, taps do nothing. While a request is
			// pending, they only show a wait toast.
			if (!success) {
				if (!canResponse) {
					Toast.makeText(this, "请求已发送，请耐心等待!", Toast.LENGTH_SHORT).show();
				} else {
					mTmpInputNumber = mEditTextDynamicNumber.getText().toString();
					if (StringUtil.isNull(mTmpInputNumber)) {
						mEditTextDynamicNumber.setError(getString(R.string.login_alert_no_number));
					} else {
						// Cleared before the thread starts, so a quick second tap already sees the
						// request as pending.
						canResponse = false;

						// The network call runs off the UI thread and its result goes back through
						// the handler. A null bean produces a message with no data, which the
						// handler treats as failure.
						new Thread(new Runnable() {
							@Override
							public void run() {
								GetRandomPwdRequestInterface grpr = new GetRandomPwdRequestImpl();
								ResultInfoBean resultInfo = grpr.getRandomPwd(mTmpInputNumber, "0");
								Message msg = Message.obtain();
								msg.what = WHAT_GET_DYNAMIC_PWD;
								if (resultInfo != null) {
									Bundle bundle = new Bundle();
									bundle.putSerializable(MESSAGE_GET_DYNAMIC_PWD, resultInfo);
									msg.setData(bundle);
								}

								handler.sendMessage(msg);
							}
						}).start();
					}
				}
			}
		} else if (id == R.id.btn_login_dynamic_verify) {// 登录验证
			mTmpInputNumber = mEditTextDynamicNumber.getText().toString();
			mTmpInputPwd = mEditTextDynamicPwd.getText().toString();
			if (StringUtil.isNull(mTmpInputNumber)) {
				mEditTextDynamicNumber.setError(getString(R.string.login_alert_no_number));
			} else if (StringUtil.isNull(mTmpInputPwd)) {
				mEditTextDynamicPwd.setError(getString(R.string.login_alert_no_pwd));
			} else {
				doLogin();
			}
		}
	}

	/**
	 * 窗口获得焦点时，在登录按钮下方弹出提示框
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 如果 intent 中有 KEY_NEED_NOTICE_AFTER_LOGIN 的Extra ，就不弹出提示框
		if (hasFocus && !getIntent().hasExtra(KEY_NEED_NOTICE_AFTER_LOGIN)) {
			popWindow = DialogUtil.makePopupWindow(this);

			View anchor = LOGIN_TYPE_DYNAMIC_PWD.equals(mLoginType) ? mBtnDynamicVerify : mBtnLogin;
			popWindow.showAsDropDown(anchor, 25, anchor.getHeight() / 3);
			popWindow.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch dismisses the popup, and returning false lets the touch still
					// reach the popup.
					popWindow.dismiss();
					return false; // 不消费事件，让本次点击继续传递
				}
			});
		}
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.login_activity);
		setMid("1_4");

		if (hasRandomPassword) {
			// Both sources watch for six-digit codes and report them to the handler as
			// WHAT_RECEIVED_DYNAMIC_PWD. This is why autoPwd filters out duplicates.
			receiver = new SMSReceiver(handler, "(\\d{6})", "10658256", WHAT_RECEIVED_DYNAMIC_PWD);
			IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			// The highest priority asks for this receiver to be called before others for ordered
			// SMS broadcasts.
			intentFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(receiver, intentFilter);

			observer = new SmsContentObserver(this, handler, "(\\d{6})", "10658256", WHAT_RECEIVED_DYNAMIC_PWD);
			// The second argument makes the observer fire for changes anywhere under the SMS
			// content URI.
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
		}
		cacheDao = new CacheDao(this);
		// Runs on every creation of this screen, before any login, so cached responses from an
		// earlier session are not reused.
		cacheDao.clearCache();

		// initWidget must come first. It creates mLoginPreference, which setWidgetAction's
		// listeners and all the preference reads below depend on.
		initWidget();
		setWidgetAction();

		// 如果 intent 中有"下一个action"的标致，就存起来登陆后用
		Intent intent = getIntent();
		if (intent.hasExtra(LoginActivity.KEY_ACTION_CLASS_AFTER_LOGIN)) {
			@SuppressWarnings("unchecked")
			Class<Activity> actionActivityClass = (Class<Activity>) getIntent()
					.getSerializableExtra(KEY_ACTION_CLASS_AFTER_LOGIN);
			if (actionActivityClass != null) {
				mActioinIntent = new Intent(this, actionActivityClass);
			}
		}
		// 如果 intent 中有"下一个action"的 bundle ，也存起来，以便登陆后用
		if (mActioinIntent != null && intent.hasExtra(LoginActivity.KEY_ACTION_BUNDLE_AFTER_LOGIN)) {
			Bundle actionBundle = getIntent().getBundleExtra(LoginActivity.KEY_ACTION_BUNDLE_AFTER_LOGIN);
			if (actionBundle != null) {
				mActioinIntent.putExtras(actionBundle);
			}
		}
		String phone = mLoginPreference
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
		String pwd = mLoginPreference
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD);
		// chooseServicePwdType fills the number field, and the password field if the remember flag
		// is "true". The auto-login below then reads those fields rather than the phone and pwd
		// locals.
		chooseServicePwdType();
		if ("true".equals(
				(mLoginPreference.getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN)))
				&& !StringUtil.isNull(mLoginPreference.getSecrecyString(
						LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER))
				&& !StringUtil.isNull(mLoginPreference.getSecrecyString(
						LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD))) {
			// Through onCheckedChanged this also checks remember-password and writes both flags as
			// "true".
			mAutoLogin.setChecked(true);
			if (!StringUtil.isNull(phone) && !StringUtil.isNull(pwd)) {
				mTmpInputNumber = mEditTextNumber.getText().toString();
				mTmpInputPwd = mEditTextPwd.getText().toString();
				doLogin();
			}
		}

	}

	@Override
	protected void prepareForBackgroundTask() {
		// Snapshots the stored login settings before the task changes them.
		saveData();
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Same flag as the registration, so nothing is unregistered that was never registered.
		if(hasRandomPassword){
			unregisterReceiver(receiver);
			getContentResolver().unregisterContentObserver(observer);
		}

		super.onDestroy();
	}

	@Override
	protected boolean isShowErrorDialog() {
		return false;
	}

	@Override
	protected boolean finishWhenTaskCancel() {
		return false;
	}

	// =========================================================================
	// 以上是初始化资源等
	// 以下是辅助性工具方法

	// 为cancel 而登陆后处理
	private void invokeWhenCancel(com.tordefen.ms.domain.Result result) {
		// Despite its name, this is the final step after every completed login that did not show
		// an upgrade dialog.
		if (isLoginSuccess(result)) {
			// For a notice launch, the caller's target is replaced by the charge screen chosen in
			// formNoticeIntent. The class and bundle are taken back out of the intent that
			// transfer fills.
			if (getIntent().hasExtra(KEY_ACTION_FORM_BALANCE_NOTICE)) {// 来自话费提醒，登录后打开话费查询
				Intent n = transfer(new Intent());
				mActioinIntent = new Intent(this, (Class<?>) n.getSerializableExtra(KEY_ACTION_CLASS_AFTER_LOGIN))
						.putExtras(n.getBundleExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN));
			}
			if (mActioinIntent != null) {
				// 如果本次登陆前有动作，就启动动作的activity
				startActivity(mActioinIntent);
			}
			finish();
		} else {
			// A failed service-password login switches auto-login off, so the next launch does not
			// retry the same credentials.
			if (LOGIN_TYPE_SERVICE_PWD.equals(mLoginType)) {
				mLoginPreference.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN, "false");
			}

			// 启动失败提示登陆失败
			String alertMsg = "";
			if (result != null && !StringUtil.isNull(result.getMessage())) {
				alertMsg = result.getMessage();
			} else {
				alertMsg = getString(R.string.login_alert_login_fail);
			}

			DialogUtil.createAlertDialog(this, getString(R.string.common_alert), alertMsg,
					getString(R.string.common_confirm)).show();
		}
		// Reset on both paths, so received codes are accepted again afterwards.
		autoLogin = false;
	}

	/**
	 * Writes into the intent it is given and returns that same object. With the notice key, the
	 * brand from the session picks one of the two charge activities, and the same extras bundle is
	 * stored under the bundle key and under "bundle_notice_tag". Without the key, the intent comes
	 * back unchanged.
	 */
	private Intent formNoticeIntent(Intent intent) {
		if (intent != null && intent.hasExtra(KEY_ACTION_FORM_BALANCE_NOTICE)) {
			Bundle extras = new Bundle();
			extras.putBoolean("is_index_home_activity", true);
			if (sessionPref.getBrandType() == SessionPreference.BrandType.BRAND_TYPE_GOTONE) {
				extras.putBoolean("gotonechargeactivity.iscurrentbill", true);
				intent.putExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN, extras);
				intent.putExtra(KEY_ACTION_CLASS_AFTER_LOGIN, GotoneChargeActivity.class);

				intent.putExtra("bundle_notice_tag", extras);
			} else {
				intent.putExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN, extras);
				intent.putExtra(KEY_ACTION_CLASS_AFTER_LOGIN, ChargeActivity.class);

				intent.putExtra("bundle_notice_tag", extras);
			}
		}
		return intent;
	}

	// 把登录后要跳转的 class 和 bundle 转存到给定的 intent 中
	private Intent transfer(Intent intent) {
		// Because formNoticeIntent writes into getIntent() itself, this call also rewrites the
		// activity's own intent extras.
		Intent n = getIntent();
		n = formNoticeIntent(n);
		if (n.hasExtra(KEY_ACTION_CLASS_AFTER_LOGIN)) {
			intent.putExtra(KEY_ACTION_CLASS_AFTER_LOGIN, n.getSerializableExtra(KEY_ACTION_CLASS_AFTER_LOGIN));
		}
		if (n.hasExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN)) {
			intent.putExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN, n.getBundleExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN));
		}
		return intent;
	}

	private void initWidget() {
		mBtnServicePwd = (Button) findViewById(R.id.btn_login_service_pwd);
		mBtnDynamicPwd = (Button) findViewById(R.id.btn_login_dynamic_pwd);

		mBtnLogin = (Button) findViewById(R.id.btn_login_login);
		mBtnCancel = (Button) findViewById(R.id.btn_login_cancel);
		mBtnForgetPwd = (Button) findViewById(R.id.btn_login_forget_pwd);
		mBtnGetDynamicPwd = (Button) findViewById(R.id.btn_login_get_dynamic_pwd);
		mBtnDynamicVerify = (Button) findViewById(R.id.btn_login_dynamic_verify);

		// The layout holds CustomEditText wrappers, and the fields keep their inner EditText
		// views.
		mEditTextNumber = ((CustomEditText) findViewById(R.id.editText_login_number)).getEditText();
		mEditTextNumber.setInputType(InputType.TYPE_CLASS_PHONE);
		mEditTextNumber.setTextColor(Color.BLACK);

		mEditTextPwd = ((CustomEditText) findViewById(R.id.editText_login_pwd)).getEditText();
		// The phone input type gives password fields a numeric keypad, so masking has to be added
		// separately.
		mEditTextPwd.setInputType(InputType.TYPE_CLASS_PHONE);
		mEditTextPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mEditTextPwd.setTextColor(Color.BLACK);

		mEditTextDynamicNumber = ((CustomEditText) findViewById(R.id.editText_login_dynamic_number)).getEditText();
		mEditTextDynamicNumber.setInputType(InputType.TYPE_CLASS_PHONE);
		mEditTextDynamicNumber.setTextColor(Color.BLACK);

		mEditTextDynamicPwd = ((CustomEditText) findViewById(R.id.editText_login_dynamic_pwd)).getEditText();
		mEditTextDynamicPwd.setInputType(InputType.TYPE_CLASS_PHONE);
		mEditTextDynamicPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mEditTextDynamicPwd.setTextColor(Color.BLACK);

		mRemberPwd = (CheckBox) findViewById(R.id.check_login_rember_pwd);
		mAutoLogin = (CheckBox) findViewById(R.id.check_login_auto_login);

		mLayoutService = findViewById(R.id.layout_login_service);
		mLayoutDynamic = findViewById(R.id.layout_login_dynamic);

		mTVDynamicText = (TextView) findViewById(R.id.tv_login_dynamic_text);
		// Created here, which is why nothing may read preferences before initWidget.
		mLoginPreference = new LoginPreference(this);
	}

	private void setWidgetAction() {
		mBtnServicePwd.setOnClickListener(this);
		mBtnDynamicPwd.setOnClickListener(this);

		mBtnLogin.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnForgetPwd.setOnClickListener(this);
		mBtnGetDynamicPwd.setOnClickListener(this);
		mBtnDynamicVerify.setOnClickListener(this);

		mRemberPwd.setOnCheckedChangeListener(this);
		mAutoLogin.setOnCheckedChangeListener(this);
	}

	/**
	 * The single entry point to a login attempt. The callers set mTmpInputNumber and mTmpInputPwd
	 * beforehand.
	 */
	private void doLogin() {
		refreshData();
	}

	private void chooseServicePwdType() {
		if (isDyPwd) {
			LogUtil.isNeedLogin = false;
			LogUtil.optLog("1_4_1", 1);
		}
		mLayoutService.setVisibility(View.VISIBLE);
		mLayoutDynamic.setVisibility(View.GONE);

		mBtnServicePwd.setBackgroundResource(R.drawable.bg_btn_login_type);
		mBtnServicePwd.setTextColor(Color.WHITE);
		mBtnDynamicPwd.setBackgroundResource(0);
		mBtnDynamicPwd.setTextColor(Color.parseColor("#003366"));

		// A number typed on the dynamic tab is carried over, but a stored phone number set further
		// down overwrites it.
		String oldPwd = mEditTextDynamicNumber.getText().toString();
		if (!StringUtil.isNull(oldPwd)) {
			mEditTextNumber.setText(oldPwd);
		}
		mLoginType = LOGIN_TYPE_SERVICE_PWD;

		// 获取保存在preference 中的口令和号码
		String phone = mLoginPreference
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
		String pwd = mLoginPreference
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD);

		// 如果号码为空或密码为空，就勾选自动登陆
		if (StringUtil.isNull(phone) || StringUtil.isNull(pwd)) {
			// The listeners are already attached, so this also writes auto-login "true" and,
			// through onCheckedChanged, checks remember-password as well.
			mAutoLogin.setChecked(true);
		}
		// 号码不为空，就显示号码
		if (!StringUtil.isNull(phone)) {
			mEditTextNumber.setText(phone);
			mTmpInputNumber = phone;
		}
		// 如果记住密码，那么显示密码
		if ("true"
				.equals((mLoginPreference.getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD)))) {
			mRemberPwd.setChecked(true);
			if (!StringUtil.isNull(pwd)) {
				mEditTextPwd.setText(pwd);
			}
		}
	}

	private void chooseDynamicPwdType() {
		LogUtil.isNeedLogin = false;
		LogUtil.optLog("1_4_1", 0);
		isDyPwd = true;
		mLayoutService.setVisibility(View.GONE);
		mLayoutDynamic.setVisibility(View.VISIBLE);
		mEditTextDynamicNumber.setFocusable(true);
		mEditTextDynamicNumber.requestFocus();

		mBtnServicePwd.setBackgroundResource(0);
		mBtnDynamicPwd.setTextColor(Color.WHITE);
		mBtnDynamicPwd.setBackgroundResource(R.drawable.bg_btn_login_type);
		mBtnServicePwd.setTextColor(Color.parseColor("#003366"));

		// The number on the service tab is preferred, and the stored phone is used only when that
		// field is empty.
		String oldPwd = mEditTextNumber.getText().toString();
		String phone = mLoginPreference
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
		if (StringUtil.isNull(oldPwd)) {
			oldPwd = phone;
		}
		if (!StringUtil.isNull(oldPwd)) {
			mEditTextDynamicNumber.setText(oldPwd);
		}
		mLoginType = LOGIN_TYPE_DYNAMIC_PWD;
	}

	/**
	 * Success needs a non-null result, a status other than the two failure codes, and a non-empty
	 * token id. For example, status 200001 with a token id still counts as failure.
	 */
	private boolean isLoginSuccess(com.tordefen.ms.domain.Result result) {
		boolean isSuccess = false;
		if (result != null) {
			if (LOGINFAIL_PASSWORD != result.getStatus() && LOGINFAIL_NOT_LOCAL != result.getStatus()) {
				Login loginResult = result.getLoginResult();
				if (loginResult != null && !StringUtil.isNull(loginResult.tokenid)) {
					isSuccess = true;
				}
			}

		}
		return isSuccess;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int id = buttonView.getId();
		// The two boxes are coupled: unchecking remember unchecks auto, and checking auto checks
		// remember. setChecked notifies only on a real change, so the re-entry stops after one
		// step and both flags stay consistent.
		if (id == R.id.check_login_rember_pwd) {
			mLoginPreference.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD,
					String.valueOf(isChecked));
			if (!isChecked) {// 如果取消记住密码，自动取消自动登陆
				mAutoLogin.setChecked(false);
			}
		} else if (id == R.id.check_login_auto_login) {
			mLoginPreference.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN,
					String.valueOf(isChecked));
			if (isChecked) {// 如果勾选自动登陆，自动记住密码
				mRemberPwd.setChecked(true);
			}
		}
	}

	@Override
	protected com.tordefen.ms.domain.Result excuteTaskInBackground() {
		// Runs on the background task's thread, so it touches no views and only reads the
		// mTmpInput fields and preferences.
		ApiInterface api = ApiService.getInstance();
		com.tordefen.ms.domain.Result result = null;
		String channel = new ParamsUtil(this).getChannelString();
		String userId = new LoginPreference(this).getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERECCE_USERID);
		// A service password goes through OtherUtil.encrypt, while a code is sent as Base64 of its
		// UTF-8 bytes. If encoding throws, result stays null and every later step treats the
		// attempt as failed.
		if (LOGIN_TYPE_SERVICE_PWD.equals(mLoginType)) {

			result = api.firstLogin(mTmpInputNumber, OtherUtil.encrypt(mTmpInputPwd), userId,
					new ParamsUtil(this).getVersionString(), channel, mLoginType);
		} else {
			try {
				result = api.firstLogin(mTmpInputNumber, Base64.encodeBytes(mTmpInputPwd.getBytes("UTF-8")), userId,
						new ParamsUtil(this).getVersionString(), channel, mLoginType);
			} catch (UnsupportedEncodingException e) {
			}

		}
		if (isLoginSuccess(result)) {
			// After a code login the phone is kept, but the saved password and both flags are
			// cleared, so a one-time code is never replayed by auto-login.
			if (LOGIN_TYPE_DYNAMIC_PWD.equals(mLoginType)) {
				mLoginPreference.setSecrecyString(
						LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER,
						mTmpInputNumber);
				mLoginPreference.setSecrecyString(
						LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD, "");
				mLoginPreference
						.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD, "false");
				mLoginPreference.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN, "false");
			}
			// Session values come from the login result. tokenId is also kept in a field because
			// checkUpdate appends it to the upgrade URL.
			mLoginPreference.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERECCE_USERID,
					result.getLoginResult().usersysid);// 保存userId
			sessionPref.setSecrecyString(
					SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER,
					mTmpInputNumber);
			sessionPref.setSecrecyString(
					SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PASSWORD, mTmpInputPwd);
			sessionPref.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID,
					result.getLoginResult().tokenid);
			tokenId = result.getLoginResult().tokenid;
			sessionPref.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME,
					result.getLoginResult().brand);
			sessionPref.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE,
					result.getLoginResult().sysTime);
			sessionPref.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_VIP_TYPE,
					result.getLoginResult().vipType);
			sessionPref.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_AREA_CODE,
					result.getLoginResult().areaCode);

		}
		return result;
	}

	@Override
	protected void finishInUIThread(com.tordefen.ms.domain.Result result) {
		// A cancelled task restores the snapshot instead of processing the result.
		if (isTaskCancel()) {
			invokeWhenTaskCancel();
		} else {
			if (isLoginSuccess(result)) {
				// Only a service-password login saves the number, and it saves the password only
				// when remember-password is checked.
				if (LOGIN_TYPE_SERVICE_PWD.equals(mLoginType)) {// 如果不是动态密码登陆，保存密码、号码到preference
					mLoginPreference.setSecrecyString(
							LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER,
							mTmpInputNumber);
					if (mRemberPwd.isChecked()) {
						mLoginPreference.setSecrecyString(
								LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD,
								mTmpInputPwd);
					}
				}
				BMCCService2xApplication.isNeedRefreshILife = true;// 离开刷新生活社区
			} else {// 登陆失败，清空保存的密码和session中密码
				// Any failure, with either login type, clears both the stored and the session
				// password.
				mLoginPreference.setSecrecyString(
						LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD, "");
				sessionPref.setSecrecyString(
						SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PASSWORD, "");
			}
			// A true return means the upgrade dialog's buttons now decide what happens next, so
			// invokeWhenCancel is not called here.
			if (!checkUpdate(result)) {
				invokeWhenCancel(result);
			}
		}

	}

	private boolean checkUpdate(final com.tordefen.ms.domain.Result result) {
		if (result != null && result.isOK()) {
			final Upgrade upgrade = result.getUpgrade();
			if (upgrade != null && !StringUtil.isNull(upgrade.pkg_url)) {
				// Strips the 9-character CDATA opening and the 3-character closing, so
				// "<![CDATA[abc]]>" becomes "abc". The token id is appended after that.
				if (upgrade.pkg_url.startsWith("<![CDATA[")) {
					upgrade.pkg_url = upgrade.pkg_url.substring(9, upgrade.pkg_url.length() - 3);
				}
				upgrade.pkg_url = upgrade.pkg_url + "&tokenid=" + tokenId;
				final String updateUrl = upgrade.pkg_url;
				String updateMessage = "";
				// Only the exact string "true" counts as a forced update.
				if ("true".equals(upgrade.force_update)) {
					updateMessage = getString(R.string.update_message_force);
				} else {
					updateMessage = getString(R.string.update_message_not_force);
				}
				DialogUtil
						.createUpdateDialog(this, getString(R.string.update_new_version), updateMessage,
								getString(R.string.update_yes), getString(R.string.update_no),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Accepting opens the URL with ACTION_VIEW and closes the
										// login screen.
										Uri uri = Uri.parse(updateUrl);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
										finish();
									}
								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Declining a forced update closes the screen, while
										// declining an optional one continues as if no upgrade had
										// come.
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

	/**
	 * 任务被取消后调用，恢复登录前保存的设置
	 */
	@Override
	protected void invokeWhenTaskCancel() {
		// Writes back whatever saveData captured before the task, including any null values it
		// read.
		Log.d("LoginActivity", "invokeWhenTaskCancel");
		mLoginPreference.setSecrecyString(
				LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER, beforePhone);
		mLoginPreference.setSecrecyString(
				LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD, beforePwd);
		mLoginPreference
				.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD, beforeRememberPwd);
		mLoginPreference.setString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN, beforeAutoLogin);
		autoLogin = false;
	}

	/**
	 * Reads the four stored settings that the login can change, so a cancel can undo them.
	 */
	private void saveData() {
		beforePhone = mLoginPreference
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
		beforePwd = mLoginPreference
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD);
		beforeRememberPwd = mLoginPreference
				.getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD);
		beforeAutoLogin = mLoginPreference
				.getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN);
	}

}
