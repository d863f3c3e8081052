/*
 * Lets a user reset a password by giving a name and an ID card number for a phone number and a
 * random password that arrive as Intent extras. The form is one list section of three rows: the
 * number shown read-only, then a name field and a card field. The footer button's onClick checks
 * the name and calls refreshData. excuteTaskInBackground sends the number with the name, card and
 * random password each passed through TripleDES.encryptAndBase64. finishInUIThread picks a message
 * from the SubscribeServiceResponse and shows it in a dialog, which returns to LoginActivity if
 * the text matches either of two count patterns.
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

import com.tordefen.ms.http.ResetPasswordRequestInterface;
import com.tordefen.ms.http.impl.ResetPasswordRequestImpl;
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
 * 通过用户姓名和证件号码重置密码
 */
public class GotonePasswordActivity extends BaseGroupListActivity implements
		OnClickListener {

	/**
	 * Both stay null when the launching Intent lacks the matching extra. The number is shown in
	 * row 0, and both values go into the reset request.
	 */
	private String intentNumber = null;
	private String intentRandomPwd = null;
	private EditText mEditTextName, mEditTextCard;
	/**
	 * Set when the request is built and read again by the dialog listener, which writes them back
	 * into the two fields.
	 */
	private String nameStr, cardStr;
	/**
	 * Written in finishInUIThread and read later by the dialog's click listener, which tests it
	 * against the two patterns.
	 */
	private String alertMsg;
	public static final String INTENT_RESET_PASSWORD_NUMBER = "INTENT_RESET_PASSWORD_NUMBER";
	public static final String INTENT_RESET_PASSWORD_RANDOM_PWD = "INTENT_RESET_PASSWORD_RANDOM_PWD";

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
		// Extras are read before the super call, so the fields already hold their values when the
		// superclass setup runs.
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected int numberOfSections() {
		return 1;
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// Three rows in the single section: row 0 is the number, row 1 the name and row 2 the card
		// number.
		return 3;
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
		// mEditTextName and mEditTextCard are assigned only when their rows are built here.
		// onClick and excuteTaskInBackground dereference them, so those rows must exist first.
		if (indexPath.getRow() == 0) {
			text.setText(R.string.login_text_number);
			TextView numberText = new TextView(this);
			numberText.setText(intentNumber);
			numberText.setTextColor(Color.GRAY);
			layout.addView(numberText, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (indexPath.getRow() == 1) {
			text.setText(R.string.reset_gotone_user_name);
			CustomEditText editText = new CustomEditText(this);
			mEditTextName = editText.getEditText();
			mEditTextName.setInputType(InputType.TYPE_CLASS_TEXT);
			mEditTextName.setTextColor(Color.GRAY);
			layout.addView(editText, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			text.setText(R.string.reset_gotone_card);
			CustomEditText editText = new CustomEditText(this);
			mEditTextCard = editText.getEditText();
			mEditTextCard.setInputType(InputType.TYPE_CLASS_TEXT);
			mEditTextCard.setTextColor(Color.GRAY);
			layout.addView(editText, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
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
		// With a non-null root, inflate attaches the layout to it and returns the root.
		// findViewById then searches the whole footer container.
		View footView = inflater.inflate(R.layout.s_list_view_foot, layout);
		TextView footText = (TextView) footView
				.findViewById(R.id.s_list_view_foot_text);
		footText.setText(R.string.reset_gotone_alert);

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
		ResetPasswordRequestInterface resetReq = new ResetPasswordRequestImpl();
		// Inputs are captured here rather than in onClick. The dialog later restores exactly what
		// was sent.
		nameStr = mEditTextName.getText().toString();
		cardStr = mEditTextCard.getText().toString();
		// The phone number goes as plain text. Name, card and random password are each passed
		// through encryptAndBase64, and the last argument names the scheme as "3DES".
		return resetReq.resetPassword(intentNumber,
				TripleDES.encryptAndBase64(nameStr),
				TripleDES.encryptAndBase64(cardStr),
				TripleDES.encryptAndBase64(intentRandomPwd), 
				"3DES");
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		super.finishInUIThread(response);
		// The cast requires the response to be a SubscribeServiceResponse or null. Any other
		// subtype throws ClassCastException.
		SubscribeServiceResponse rsp = (SubscribeServiceResponse) response;
		// Message precedence: status 0 with a message uses that message, and status 0 without one
		// uses the success string. Any other status with a message uses the server text. A null
		// response, a null resultInfoBean or an empty message gives the failure string.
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
		DialogUtil.createAlertDialog(this,
				getString(R.string.common_alert), alertMsg,
				getString(R.string.common_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 将输入框设置为用户输入,避免不必要的输入.
						mEditTextCard.setText(cardStr);
						mEditTextName.setText(nameStr);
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
										GotonePasswordActivity.this,
										LoginActivity.class);
								startActivity(intent);
								// finish removes this screen, so pressing back from LoginActivity
								// does not return to the reset form.
								finish();
							}
						}
					}
				}).show();
	}

	@Override
	protected String textOfNav() {
		return getString(R.string.reset_gotone_title);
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
		// Only the name is checked for emptiness. An empty card number still reaches refreshData.
		if (StringUtil.isNull(mEditTextName.getText().toString())) {
			mEditTextName.setError(getString(R.string.reset_alert_input_name));
		} else {
			refreshData();
		}
	}
}
