/*
 * Lets a user reset a password by giving three relation phone numbers and a new password, for a
 * phone number, random password and brand that arrive as Intent extras. The form has two list
 * sections: three phone fields, then a new-password field and a confirm field. onClick copies the
 * five inputs into fields and checks them in order, calling refreshData only when all pass.
 * excuteTaskInBackground then reads those copied fields, not the views, so onClick must have
 * filled them first. finishInUIThread shows a chosen message in a dialog, and on certain count
 * messages the dialog returns to LoginActivity.
 */
package com.tordefen.ms.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.http.ResetOtherTypePasswordRequestInterface;
import com.tordefen.ms.http.impl.ResetOtherTypePasswordRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.CustomEditText;
import com.tordefen.ms.ui.custom.SectionAdapter.IndexPath;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.TripleDES;
import com.tordefen.ms.util.ViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过三个亲情号码重置密码并设置新密码
 */
public class MzonePasswordActivity extends BaseGroupListActivity implements
		OnClickListener {

	private String intentNumber = null;
	private String intentRandomPwd = null;
	/**
	 * Only affects the title. If the extra is absent it stays null and textOfNav falls back to the
	 * mzone title.
	 */
	private String intentBrand = null;
	private EditText mEditTextNumber1, mEditTextNumber2, mEditTextNumber3,
			mEditTextPwd, mEditTextConfimPwd;
	/**
	 * Copies of the inputs made in onClick. The request uses number1-3 and pwd, confirmPwd is only
	 * compared with pwd, and alertMsg carries the result text to the dialog listener.
	 */
	private String number1, number2, number3, pwd, confirmPwd, alertMsg;
	public static final String INTENT_RESET_PASSWORD_NUMBER = "INTENT_RESET_PASSWORD_NUMBER";
	public static final String INTENT_RESET_PASSWORD_RANDOM_PWD = "INTENT_RESET_PASSWORD_RANDOM_PWD";
	public static final String INTENT_RESET_PASSWORD_BRAND = "INTENT_RESET_PASSWORD_BRAND";

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent.hasExtra(INTENT_RESET_PASSWORD_NUMBER)) {
			intentNumber = intent.getStringExtra(INTENT_RESET_PASSWORD_NUMBER);
		}
		if (intent.hasExtra(INTENT_RESET_PASSWORD_RANDOM_PWD)) {
			intentRandomPwd = intent
					.getStringExtra(INTENT_RESET_PASSWORD_RANDOM_PWD);
		}
		if (intent.hasExtra(INTENT_RESET_PASSWORD_BRAND)) {
			intentBrand = intent.getStringExtra(INTENT_RESET_PASSWORD_BRAND);
		}
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected int numberOfSections() {
		return 2;
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// Section 0 has 3 rows for the phone numbers and section 1 has 2 rows for the password
		// pair, 5 rows in all.
		return section == 0 ? 3 : 2;
	}

	@Override
	protected String textOfSection(int section) {
		return null;
	}

	@Override
	protected String textOfRow(IndexPath indexPath) {
		return null;
	}

	@Override
	protected View viewOfRow(IndexPath indexPath) {
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		TextView text = new TextView(this);
		text.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.bottomMargin = 5;
		layout.addView(text, textParams);
		// One CustomEditText is created for every row up front. The branches below only set the
		// label, keep a reference and choose the input type.
		CustomEditText editText = new CustomEditText(this);
		editText.getEditText().setTextColor(Color.GRAY);
		layout.addView(editText, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (indexPath.getSection() == 0) {
			if (indexPath.getRow() == 0) {
				text.setText(R.string.reset_familiar_mobile1);
				mEditTextNumber1 = editText.getEditText();
				// TYPE_CLASS_PHONE brings up the phone keypad for the three relation numbers.
				mEditTextNumber1.setInputType(InputType.TYPE_CLASS_PHONE);
			} else if (indexPath.getRow() == 1) {
				text.setText(R.string.reset_familiar_mobile2);
				mEditTextNumber2 = editText.getEditText();
				mEditTextNumber2.setInputType(InputType.TYPE_CLASS_PHONE);
			} else {
				text.setText(R.string.reset_familiar_mobile3);
				mEditTextNumber3 = editText.getEditText();
				mEditTextNumber3.setInputType(InputType.TYPE_CLASS_PHONE);
			}
		} else {
			if (indexPath.getRow() == 0) {
				text.setText(R.string.reset_new_pwd);
				mEditTextPwd = editText.getEditText();
				// TYPE_TEXT_VARIATION_PASSWORD masks the typed characters in both password rows.
				mEditTextPwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				text.setText(R.string.reset_confim_pwd);
				mEditTextConfimPwd = editText.getEditText();
				mEditTextConfimPwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
		return layout;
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
	protected View viewOfFoot() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button button = new Button(this);
		button.setText(R.string.reset_submit);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		button.setBackgroundResource(R.drawable.style_button6_selector);
		button.setOnClickListener(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins are 25 dp left, 10 dp top, 25 dp right and 25 dp bottom, converted to pixels.
		int pMargin1 = ViewUtil.dipToPx(25, getResources());
		int pMargin2 = ViewUtil.dipToPx(10, getResources());
		int pMargin3 = ViewUtil.dipToPx(25, getResources());
		int pMargin4 = ViewUtil.dipToPx(25, getResources());
		params.setMargins(pMargin1, pMargin2, pMargin3, pMargin4);

		layout.addView(button, params);

		LayoutInflater inflater = LayoutInflater.from(this);
		// inflate with a root attaches the footer to the layout and returns that layout, so the
		// lookup searches the whole container.
		View footView = inflater.inflate(R.layout.s_list_view_foot, layout);
		TextView footText = (TextView) footView
				.findViewById(R.id.s_list_view_foot_text);
		footText.setText(R.string.reset_mzone_alert);
		return layout;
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
		ResetOtherTypePasswordRequestInterface resetReq = new ResetOtherTypePasswordRequestImpl();
		// The values come from onClick's copies, not from the fields. The phone number is sent
		// plain, and the three numbers, the new password and the random password each go through
		// encryptAndBase64.
		return resetReq.resetOtherTypePassword(intentNumber,
				TripleDES.encryptAndBase64(number1),
				TripleDES.encryptAndBase64(number2),
				TripleDES.encryptAndBase64(number3),
				TripleDES.encryptAndBase64(pwd),
				TripleDES.encryptAndBase64(intentRandomPwd),
				"3DES");
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		super.finishInUIThread(response);
		// The cast needs a SubscribeServiceResponse or null. Any other subtype throws
		// ClassCastException.
		SubscribeServiceResponse rsp = (SubscribeServiceResponse) response;
		// Message precedence: status 0 uses the server message or else the success string. Another
		// status uses the server message if present. A null response or null resultInfoBean, or an
		// empty message, falls to the failure string.
		if (rsp != null && rsp.resultInfoBean != null
				&& rsp.resultInfoBean.status == 0) {
			if (!StringUtil.isNull(rsp.resultInfoBean.message)) {
				alertMsg = rsp.resultInfoBean.message;
			} else {
				alertMsg = getString(R.string.reset_pwd_success);
			}
		} else if (rsp != null && rsp.resultInfoBean != null
				&& !StringUtil.isNull(rsp.resultInfoBean.message)) {
			alertMsg = rsp.resultInfoBean.message;
		} else {
			alertMsg = getString(R.string.login_alert_verify_pwd_fail);
		}
		DialogUtil.createAlertDialog(this, getString(R.string.common_alert),
				alertMsg, getString(R.string.common_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the three numbers are written back from the copies taken in
						// onClick. The password fields are not set here.
						mEditTextNumber1.setText(number1);
						mEditTextNumber2.setText(number2);
						mEditTextNumber3.setText(number3);
						dialog.dismiss();
						if (!StringUtil.isNull(alertMsg)) {
							boolean isReturnLogin = false;
							// 匹配仅有123次机会的正则表达式
							String regex = "仅有[0-9]+次机会";
							Pattern pattern = Pattern.compile(regex);
							Matcher isMatch = pattern.matcher(alertMsg);
							if (isMatch.find()) {
								isReturnLogin = true;
							} else {
								// 匹配重置密码3次的正则表达式
								String resetRegex = "重置密码[0-9]+次";
								Pattern resetPattern = Pattern
										.compile(resetRegex);
								Matcher resetMath = resetPattern
										.matcher(alertMsg);
								isReturnLogin = resetMath.find();
							}
							if (isReturnLogin) {
								Intent intent = new Intent(
										MzonePasswordActivity.this,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						}
					}
				}).show();
	}

	@Override
	protected String textOfNav() {
		// equalsIgnoreCase matches "easy", "EASY" or "Easy" for the easy title. A null brand never
		// equals it, so it gets the mzone title.
		return "easy".equalsIgnoreCase(intentBrand) ? getString(R.string.reset_title_easy)
				: getString(R.string.reset_title_mzone);
	}

	@Override
	protected boolean hideFirstSection() {
		return true;
	}

	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	public void onClick(View v) {
		// Checks run in a fixed order and stop at the first failure, which gets its own setError.
		// Each field is read just before its check, so later copies keep their old values when an
		// earlier check fails.
		number1 = mEditTextNumber1.getText().toString();
		if (StringUtil.isNull(number1)) {
			mEditTextNumber1
					.setError(getString(R.string.reset_alert_input_relation_number));
		} else {
			number2 = mEditTextNumber2.getText().toString();
			if (StringUtil.isNull(number2)) {
				mEditTextNumber2
						.setError(getString(R.string.reset_alert_input_relation_number));
			} else {
				number3 = mEditTextNumber3.getText().toString();
				if (StringUtil.isNull(number3)) {
					mEditTextNumber3
							.setError(getString(R.string.reset_alert_input_relation_number));
				} else {
					pwd = mEditTextPwd.getText().toString();
					if (StringUtil.isNull(pwd)) {
						mEditTextPwd
								.setError(getString(R.string.reset_alert_input_new_pwd));
					} else {
						confirmPwd = mEditTextConfimPwd.getText().toString();
						if (StringUtil.isNull(confirmPwd)) {
							mEditTextConfimPwd
									.setError(getString(R.string.reset_alert_input_confim_pwd));
						} else {
							// Any pair of equal numbers marks field 1, whichever pair matched. For
							// example, with numbers A, B, A, number1 equals number3 and the error
							// still appears on field 1.
							if (number1.equals(number2)
									|| number1.equals(number3)
									|| number2.equals(number3)) {
								mEditTextNumber1
										.setError(getString(R.string.reset_alert_number_same));
							} else if (!pwd.equals(confirmPwd)) {
								mEditTextPwd
										.setError(getString(R.string.reset_alert_new_pwd_not_same));
							} else {
								// refreshData is reached only when all five fields are non-empty,
								// the three numbers are distinct and both passwords match.
								refreshData();
							}
						}
					}
				}
			}
		}
	}

}
