/*
 * Runs a two-question survey, with three radio answers for each question and an optional text box,
 * and sends the answers through canalSurvey with the session token, phone number and app version.
 * The confirm button first builds the shared buffer sb and then calls refreshData;
 * excuteTaskInBackground reads sb, so sb must be built before a submit. After a successful reply,
 * confirming the dialog opens the optional follow-up activity named in the launching intent,
 * records a jump count of "1" and closes this screen. The back key does the same without a submit.
 */
package com.tordefen.ms.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.tordefen.ms.http.MoreInvestigateRequestInterface;
import com.tordefen.ms.http.impl.MoreInvestigateRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.MoreInvestigateResultResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.IsMoreInvestigateUtil;
import com.tordefen.ms.util.ParamsUtil;
import com.tordefen.ms.util.StringUtil;

/**
 * 问卷调查 Activity
 * 
 *
 */
public class MoreInvestigateActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	/**
	 * These are intent extra keys. The first carries a Bundle that is copied into the follow-up
	 * intent, and the second carries the Class of the activity to open after this screen.
	 */
	public static final String KEY_ACTION_BUNDLE_AFTER_LOGIN = "KEY_ACTION_BUNDLE_AFTER_LOGIN";
	public static final String KEY_ACTION_CLASS_AFTER_LOGIN = "KEY_ACTION_CLASS_AFTER_LOGIN";
	private Button confirm;
	/**
	 * Holds the answers of question one, keyed by view id. These ids decide both which question
	 * checkIt clears and the order of answers in setContent.
	 */
	private SparseArray<RadioButton> radioBtnList1;
	private SparseArray<RadioButton> radioBtnList2;
	/**
	 * Stays null when the launching intent names no class, and then leaving this screen opens
	 * nothing.
	 */
	private Intent nActioinIntent;
	private String phoneNum;
	private IsMoreInvestigateUtil isMoreInvestigateUtil;
	private EditText morEditText;
	private StringBuffer sb;
	private RadioButton radioBtn;
	/**
	 * Set only by a status 0 reply. The dialog button reads it to choose between forwarding and
	 * just closing the dialog.
	 */
	private boolean isSucces = false;
	private ScrollView scrollView;
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		super.setMid("1_2");
		super.setContentView(R.layout.more_investigate_activity);
		scrollView = (ScrollView) findViewById(R.id.more_investigate);
		scrollView.smoothScrollTo(0, 20);
		confirm = (Button) findViewById(R.id.more_investigate_comfirm);
		confirm.setOnClickListener(this);
		morEditText = (EditText) findViewById(R.id.more_investigate_input);
		initRadioBtn();
		isMoreInvestigateUtil = IsMoreInvestigateUtil.getUniqueInstance(this);
		Intent intent = getIntent();
		if(intent.hasExtra(KEY_ACTION_CLASS_AFTER_LOGIN)){
			@SuppressWarnings("unchecked")
			Class<Activity> clazz = (Class<Activity>) getIntent().getSerializableExtra(KEY_ACTION_CLASS_AFTER_LOGIN);
			if(clazz != null){
				nActioinIntent = new Intent(this,clazz);
			}
		}
		// A bundle is attached only when a follow-up intent exists, so a bundle sent without a
		// class is ignored.
		if(nActioinIntent != null && intent.hasExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN)){
			Bundle bundle = getIntent().getBundleExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN);
			if(bundle != null){
				nActioinIntent.putExtras(bundle);
			}
		}
	}
	
	/**
	 * The buttons share this activity as their change listener instead of a RadioGroup, so checkIt
	 * has to enforce one answer per question.
	 */
	private void initRadioBtn(){
		radioBtnList1 = new SparseArray<RadioButton>(3);
		radioBtn = (RadioButton)findViewById(R.id.q_1_answer_1);
		radioBtn.setOnCheckedChangeListener(this);
		radioBtnList1.put(R.id.q_1_answer_1, radioBtn);
		radioBtn = (RadioButton)findViewById(R.id.q_1_answer_2);
		radioBtn.setOnCheckedChangeListener(this);
		radioBtnList1.put(R.id.q_1_answer_2, radioBtn);
		radioBtn = (RadioButton)findViewById(R.id.q_1_answer_3);
		radioBtn.setOnCheckedChangeListener(this);
		radioBtnList1.put(R.id.q_1_answer_3, radioBtn);
		radioBtnList2 = new SparseArray<RadioButton>(3);
		radioBtn = (RadioButton)findViewById(R.id.q_2_answer_1);
		radioBtn.setOnCheckedChangeListener(this);
		radioBtnList2.put( R.id.q_2_answer_1, radioBtn);
		radioBtn = (RadioButton)findViewById(R.id.q_2_answer_2);
		radioBtn.setOnCheckedChangeListener(this);
		radioBtnList2.put( R.id.q_2_answer_2, radioBtn);
		radioBtn = (RadioButton)findViewById(R.id.q_2_answer_3);
		radioBtn.setOnCheckedChangeListener(this);
		radioBtnList2.put( R.id.q_2_answer_3, radioBtn);
	}
	
	@Override
	protected void prepareForBackgroundTask() {

	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return false;
	}

	@Override
	protected boolean isShowErrorDialog() {
		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		String curver = new ParamsUtil(this).getVersionString();
		SessionPreference sp = new SessionPreference(this);
		String tokenId = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		phoneNum = sp.getSecrecyString(SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);
		MoreInvestigateRequestInterface mip = new MoreInvestigateRequestImpl();
		return mip.canalSurvey(phoneNum,sb.toString() ,tokenId, curver);
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		MoreInvestigateResultResponse rsp = (MoreInvestigateResultResponse) response;
		String message;
		// A reply succeeds only if it is non-null, has a result bean, has a non-empty message and
		// has status 0. A status 0 reply with an empty message falls through to the generic
		// failure text.
		if(rsp != null && rsp.resultInfoBean != null && !StringUtil.isNull(rsp.resultInfoBean.message)) {
			if(rsp.resultInfoBean.status == 0) {
				isSucces = true;
				message = getString(R.string.investigate_success);
				alertMessage(message);
			} else {
				message = rsp.resultInfoBean.message;
				alertMessage(message);
			}
		} else {
			message = getString(R.string.common_sync_fail_alert);
			alertMessage(message);
		}
	}
	
	private void alertMessage(String message){
		AlertDialog dialog = DialogUtil.createAlertDialog(this, "提醒", message, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On failure the button only dismisses the dialog, and the answers stay in place
				// for another try.
				if (isSucces) {
					if(nActioinIntent != null){
						MoreInvestigateActivity.this.startActivity(nActioinIntent);
					}
					isMoreInvestigateUtil.setJumpCount("1");
					MoreInvestigateActivity.this.finish();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.more_investigate_comfirm) {
			setContent();
			refreshData();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 means only the first key-down of a held back key acts.
		// Returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			isMoreInvestigateUtil.setJumpCount("1");
			if(nActioinIntent != null){
				MoreInvestigateActivity.this.startActivity(nActioinIntent);
			}
			finish();
		}
		return false;
	}

	/**
	 * SparseArray.valueAt walks keys in ascending id order, so answers appear in id order. Each
	 * chosen answer is followed by "|", and the text comes last with no separator. Example: the
	 * second answer of question one, the third answer of question two and the text "ok" give
	 * label|label|ok. No choice and no text give an empty string.
	 */
	private void setContent() {
		sb = new StringBuffer();
		
		final int length1 = radioBtnList1.size(); 
		for (int loop = 0; loop < length1; loop++) {
			if (radioBtnList1.valueAt(loop).isChecked()) {
				sb.append(radioBtnList1.valueAt(loop).getText().toString())
				.append("|");
			}
		}
		
		final int length2 = radioBtnList2.size(); 
		for (int loop = 0; loop < length2; loop++) {
			if (radioBtnList2.valueAt(loop).isChecked()) {
				sb.append(radioBtnList2.valueAt(loop).getText().toString())
				.append("|");
			}
		}
		
		if(!TextUtils.isEmpty(morEditText.getText())) {
			sb.append(morEditText.getText());
		}

		Log.d("TAG", "问卷调查提交内容：" + sb.toString());
	}

	/**
	 * Clears every button of the question that owns id, then checks id. Any id not in the first
	 * map is taken to be in the second, which holds because only these six buttons use this
	 * listener.
	 */
	private void checkIt(int id) {
		if (radioBtnList1.get(id) != null) {
			
			final int length = radioBtnList1.size(); 
			for (int loop = 0; loop < length; loop++) {
				radioBtnList1.valueAt(loop).setChecked(false);
			}
			radioBtnList1.get(id).setChecked(true);
		} else {
			
			final int length = radioBtnList2.size(); 
			for (int loop = 0; loop < length; loop++) {
				radioBtnList2.valueAt(loop).setChecked(false);
			}
			radioBtnList2.get(id)
					.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When checkIt unchecks the other buttons, this callback fires with false and is ignored.
		// Only a newly checked button triggers a clear.
		if (isChecked) {
			checkIt(buttonView.getId());
		}
	}
}
