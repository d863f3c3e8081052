/*
 * Changes the customer-service password. checkData validates the three fields on the UI thread,
 * then a wait dialog is shown and run sends the request on a new thread. The handler brings the
 * outcome back to the main thread. resultMsg is shared between the two threads: it starts as the
 * sync-failure text and is replaced by the server message whenever the reply has a result bean.
 * The handler then shows it. On a status of "0", the new password is also saved in both the login
 * and session preferences.
 */
package com.tordefen.ms.ui.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.http.ChangePasswordRequestInterface;
import com.tordefen.ms.http.impl.ChangePasswordRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

/**
 * 修改密码界面
 * 
 *
 */
public class PasswordActivity extends BaseActivity implements Runnable {
	private EditText curEdit, newEdit, confimEdit;
	private LinearLayout changeBtn;
	private String resultMsg;
	/**
	 * Created with the no-argument constructor while the activity is being built, so its messages
	 * run on the main thread. The first dialog in the body is the wait-dialog field, because the
	 * local AlertDialog with the same name is declared only after it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			dialog.cancel();
			// The three fields are cleared after every attempt, whether it succeeded or failed.
			curEdit.setText("");
			newEdit.setText("");
			confimEdit.setText("");
			// Covers a reply whose message is empty.
			if (StringUtil.isNull(resultMsg)) {
				resultMsg = "无法连接至服务器，请检查您的网络状况";
			}
			AlertDialog dialog = DialogUtil.createAlertDialog(PasswordActivity.this, "提醒", resultMsg, "确定");
			dialog.show();
		};
	};
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setMid("5_1");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.password_activity);
		initWidgets();
		setData();
		// This default is what the user sees if run never receives a result bean.
		resultMsg = getString(R.string.common_sync_fail_alert);
	}

	@Override
	protected void prepareForBackgroundTask() {
		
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
	protected void finishInUIThread(BaseResponse response) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnimationUtil.setActivityAnimation(this);
	}

	private void initWidgets() {
		curEdit = (EditText) findViewById(R.id.password_cur_pass);
		newEdit = (EditText) findViewById(R.id.password_new_pass);
		confimEdit = (EditText) findViewById(R.id.password_confim_pass);
		changeBtn = (LinearLayout) findViewById(R.id.password_btn_change);
		
		TextView tv = (TextView) findViewById(R.id.s_list_view_foot_text);
		tv.setText(R.string.page_pass_alert);
		Button right = (Button) findViewById(R.id.s_nav_common_right_btn);
		right.setVisibility(View.GONE);
		TextView text =(TextView) findViewById(R.id.s_nav_common_text);
		text.setText("修改客服密码");
		Button s_nav_common_return = (Button) findViewById(R.id.s_nav_common_return);
		s_nav_common_return.setText("返回");
		s_nav_common_return.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ViewUtil.hideSoftInput(PasswordActivity.this);
				PasswordActivity.this.finish();
			}
		});
	}

	private void setData() {
		changeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (checkData()) {
					dialog = DialogUtil.createWaitDialog(PasswordActivity.this, null);
					dialog.show();
					new Thread(PasswordActivity.this).start();
				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, so only one field shows an error and
	 * shakes. The same-as-old test trims both values, but the confirm test compares them
	 * untrimmed. For example, new "abc " against current "abc" is rejected as unchanged, while
	 * confirm "abc" against new "abc " is rejected as a mismatch.
	 */
	private boolean checkData() {
		
		boolean result = true;
		
		if (StringUtil.isNull(curEdit.getEditableText().toString())) {
			curEdit.setError("请输入当前密码");
			curEdit.startAnimation(AnimationUtils
					.loadAnimation(PasswordActivity.this, R.anim.shake));
			result = false;
		} else if (StringUtil.isNull(newEdit.getEditableText().toString())) {
			newEdit.setError("请输入新密码");
			newEdit.startAnimation(AnimationUtils
					.loadAnimation(PasswordActivity.this, R.anim.shake));
			result = false;
		} else if (StringUtil.isNull(confimEdit.getEditableText().toString())) {
			confimEdit.setError("请确认密码");
			confimEdit.startAnimation(AnimationUtils
					.loadAnimation(PasswordActivity.this, R.anim.shake));
			result = false;
		} else if (newEdit.getEditableText().toString().trim().equals(curEdit.getEditableText().toString().trim())) {
			newEdit.setError("新密码不能与旧密码相同");
			newEdit.startAnimation(AnimationUtils
					.loadAnimation(PasswordActivity.this, R.anim.shake));
			result = false;
		} else if (!confimEdit.getEditableText().toString().equals(newEdit.getEditableText().toString())) {
			confimEdit.setError("确认密码与新密码不一致");
			confimEdit.startAnimation(AnimationUtils
					.loadAnimation(PasswordActivity.this, R.anim.shake));
			result = false;
		}
		
		return result;
	}

	@Override
	public void run() {
		ChangePasswordRequestInterface ChangePassword = new ChangePasswordRequestImpl();
		LoginPreference logpf = new LoginPreference(getApplicationContext());
		SessionPreference sesspf = new SessionPreference(getApplicationContext());
		
		String password = newEdit.getEditableText().toString();
		try {
			
			SubscribeServiceResponse result = ChangePassword.changePassword(sesspf.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID), 
					curEdit.getEditableText().toString(),
					password,confimEdit.getEditableText().toString());	
			if (result != null && result.resultInfoBean != null) {
				resultMsg = result.resultInfoBean.message;
				// Success is read from msifdataBean.status, while the text shown to the user comes
				// from resultInfoBean.message.
				if (result.msifdataBean != null
						&& "0".equals(result.msifdataBean.status)) {
					logpf.setSecrecyString(
							LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD,
							password);
					sesspf.setSecrecyString(SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PASSWORD, password);
				}
			}
		} catch (Exception e) {
		}
				
		// This is sent even when the request throws, so the wait dialog is always dismissed. In
		// that case resultMsg keeps whatever value it held before.
		handler.sendEmptyMessage(0);
	}
}
