/*
 * Runs the SMS recharge page, which has two segments. Segment 0 recharges the signed-in number and
 * takes only an 18-character password in input_number_edit. Segment 1 takes an 11-digit target
 * number in that field plus the password in input_password_edit. On confirm, onClick validates the
 * active segment and builds content. It then shows a confirmation dialog whose positive button
 * sends PREFIX_CODE plus content by SMS to TARGET_NUMBER. Segment clicks and horizontal flings
 * both go through ViewChang, which rebuilds the fields and keeps inNativeNumber, index and
 * otherNumber in step.
 */
package com.tordefen.ms.ui.businessManage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.custom.SegmentControlView;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

/**
 * 本类的主要功能是实现“短信充值”页面的跳转和触发对应事件。
 * 
 *
 */
public class ByRechargeCardActivity extends BaseActivity implements
		View.OnClickListener, SegmentControlView.OnItemClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Placed in front of content to form the SMS body.
	 */
	private static final String PREFIX_CODE = "DXCZ";
	public static final String IN_PARAMETER_NAME = "ByRechargeCardActivity.name";

	/**
	 * Tag values set on views and read back by the switch in onClick.
	 */
	public static final int BACK_BTN = 0;
	public static final int NATIVE_NUMBER = 1;
	public static final int OTHER_NUMBER = 2;
	public static final int CONFIRM = 3;

	private String TARGET_NUMBER = "10086";
	/**
	 * True while segment 0 is shown; it picks the validation branch in onClick.
	 */
	private boolean inNativeNumber = true;
	/**
	 * Cleared by the first switch to segment 1, so the text saved by the startup ViewChang(0) is
	 * never restored into the number field.
	 */
	private boolean firstVisitOtherNumber = true;

	/**
	 * Holds the number typed in segment 1 while segment 0 borrows the same edit field; ViewChang
	 * puts it back on return.
	 */
	private String otherNumber = "";
	
	private SegmentControlView mSegmentControl;

	/**
	 * Segment 0 loads it from the session phone number; a valid segment 1 confirm sets it to the
	 * entered number. It is read back only in the send log.
	 */
	private String rechargeNumber;
	private String rechargePassword;
	/**
	 * The SMS body after the prefix: the password alone in segment 0, or password#number in
	 * segment 1.
	 */
	private String content;

	RelativeLayout navigation;
	Button backBtn;
	Button rightBtn;
	TextView title;

	TextView input_number;
	EditText input_number_edit;

	TextView input_password_tv;
	EditText input_password_edit;

	Button confirm;
	
	/**
	 * Current segment, kept within 0 and 1 by onFling.
	 */
	private int index = 0;
	
	private GestureDetector mGestureDetector;

	@Override
	protected boolean isNeedBackgroundTask() {
		return false;
	}

	@Override
	protected void prepareForBackgroundTask() {

	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		return null;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {

	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		this.setMid("3_4_1");
		setContentView(R.layout.by_recharge_card_activity);
		// The activity is its own gesture listener; dispatchTouchEvent feeds it every touch, so
		// flings are seen over child views too.
		mGestureDetector = new GestureDetector(this);
		// 设置默认显示的页面为本人充值
		index = 0;

		// 初始化导航栏
		initNavigation();

		// 初始化其它界面元素
		initOtherUI();
		
		// Applies the segment 0 layout: password label, 18-character limit and a hidden second
		// field.
		ViewChang(index);
	}

	/**
	 * 主要用来显示导航栏的标题和左侧导航栏的返回按钮的响应事件
	 */
	private void initNavigation() {
		navigation = (RelativeLayout) findViewById(R.id.navigation);
		backBtn = (Button) navigation.findViewById(R.id.s_nav_common_return);
		backBtn.setOnClickListener(this);
		backBtn.setTag(BACK_BTN);
		backBtn.setText(getString(R.string.common_return));
		Intent i = getIntent();
		title = (TextView) navigation.findViewById(R.id.s_nav_common_text);
		title.setText(i.getStringExtra(IN_PARAMETER_NAME));
		rightBtn = (Button) navigation.findViewById(R.id.s_nav_common_right_btn);
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * 实现页面元素的初始化
	 */
	private void initOtherUI() {
		mSegmentControl = (SegmentControlView) findViewById(R.id.by_recharge_card_segment);
		mSegmentControl.setOnItemClickListener(this);
		
		input_number = (TextView) findViewById(R.id.input_number);
		// Segment 0 uses the single edit field for the password, so the label starts as the
		// password label.
		input_number.setText(getString(R.string.recharge_password));

		input_number_edit = (EditText) findViewById(R.id.input_number_edit);

		input_password_tv = (TextView) findViewById(R.id.input_password_tv);
		input_password_tv.setVisibility(View.GONE);

		input_password_edit = (EditText) findViewById(R.id.input_password_edit);
		input_password_edit.setVisibility(View.GONE);

		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		confirm.setTag(CONFIRM);
	}

	/**
	 * 根据tag来区分事件，当点击确定按钮执行校验是否合法即充值密码是否是18位的数字 
	 */
	@Override
	public void onClick(View v) {
		// Unboxes the view's Integer tag; only the back and confirm buttons are registered here.
		switch ((Integer) v.getTag()) {
		case BACK_BTN:
			ViewUtil.hideSoftInput(this);// 隐藏输入法
			finish();
			break;
		case CONFIRM:
			if (inNativeNumber) {
				rechargePassword = input_number_edit.getText().toString();
				// Only emptiness and a length of exactly 18 are checked. With 17 characters, the
				// toast reports 17 and the method returns without sending.
				if(StringUtil.isNull(rechargePassword) || rechargePassword.length() != 18){
					Toast.makeText(ByRechargeCardActivity.this,"请输入18位的数字密码，目前只有" + (StringUtil.isNull(rechargePassword) ? 0 : rechargePassword.length()) + "位", Toast.LENGTH_SHORT).show();
					return;
				}else{
					content = rechargePassword;
				}
			} else {
				String rechargeNumber = input_number_edit.getText().toString();
					if (StringUtil.isNull(rechargeNumber)) {
						Toast.makeText(ByRechargeCardActivity.this, getString(R.string.number_empty),Toast.LENGTH_SHORT).show();
						return;
					}
					// parseLong rejects text that is not a whole number or that overflows a long.
					// A parsable value that is not 11 long or does not start with "1" is thrown
					// into the same catch, so all these cases show one toast.
					try {
						Long.parseLong(rechargeNumber);
						if (rechargeNumber.length() != 11|| !rechargeNumber.startsWith("1")) {
							throw new Exception();
						}
					} catch (Exception e) {
						Toast.makeText(ByRechargeCardActivity.this, getString(R.string.number_correct), Toast.LENGTH_SHORT).show();
						return;
					}
					rechargePassword = input_password_edit.getText().toString();
					if(StringUtil.isNull(rechargePassword) || rechargePassword.length() != 18){
						Toast.makeText(ByRechargeCardActivity.this,"请输入18位的数字密码，目前只有" + (StringUtil.isNull(rechargePassword) ? 0 : rechargePassword.length()) + "位", Toast.LENGTH_SHORT).show();
						return;
					}else{
						// The local rechargeNumber shadows the field, so this.rechargeNumber is
						// needed to update the field used in the send log.
						this.rechargeNumber = input_number_edit.getText().toString();
						// An 18-character password plus "#" plus an 11-digit number gives a
						// 30-character body.
						content = rechargePassword + "#" + rechargeNumber;
					}
			}
			
			// Reached only after the active segment's checks pass; each failure returns earlier.
			invokeWhenConfirm();

			break;
		}
	}

	/**
	 * 主要用于点击确定按钮后执行的短信发送 即"短信充值"
	 */
	private void invokeWhenConfirm() {
		Dialog dialog = null;
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The SMS is sent only from the positive button. The success toast depends on
				// sendSms returning true, but the event log is written either way.
				boolean result = SmsUtil.sendSms(ByRechargeCardActivity.this, TARGET_NUMBER, PREFIX_CODE + content);
				if(result) {
					if(LogUtil.isDebugEnabled()) LogUtil.LogD(ByRechargeCardActivity.class, "给" + ByRechargeCardActivity.this.rechargeNumber + "充值，点击了确定按钮");
					Toast.makeText(ByRechargeCardActivity.this, getString(R.string.send_sms_success_tip),Toast.LENGTH_LONG).show();
				}
				optEventLog(null, "3_213", null);
			}
		};

		DialogInterface.OnClickListener navigateListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(LogUtil.isDebugEnabled()) LogUtil.LogD(ByRechargeCardActivity.class, "点击取消按钮，放弃了充值");
				dialog.dismiss();
			}
		};

		dialog = DialogUtil.createDialog(ByRechargeCardActivity.this,getString(R.string.common_alert),getString(R.string.recharge_sms_tip),getString(R.string.common_confirm),getString(R.string.common_canel), positiveListener,navigateListener);

		dialog.show();
	}
	
	/**
	 * 主要用于实现，当一个状态被点击的时候对页面控件的变化及其变量值的设置
	 */
	@Override
	public void onItemClick(int index) {
		// The view is rebuilt before index is stored, so ViewChang gets the new index as its
		// argument rather than reading the field.
		ViewChang(index);
			this.index = index;
	}
	
	/**
	 * 操作页面上控件的状态的变化，及其变量值的设置
	 */
	private void ViewChang(int index){
		// Leaving segment 1 saves the typed number into otherNumber, then clears the field for the
		// password. The phone number is re-read from the session on each switch.
		if (index == 0) {
			inNativeNumber = true;
			input_number.setText(getString(R.string.recharge_password));
			otherNumber = input_number_edit.getText().toString();
			input_number_edit.setText("");
			// 获取登陆的帐号
			SessionPreference login_n = new SessionPreference(ByRechargeCardActivity.this);
			rechargeNumber = login_n.getSecrecyString(SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);
			input_number_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// The 18-character limit matches the password length checked in onClick.
			input_number_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
			input_password_tv.setVisibility(View.GONE);
			input_password_edit.setVisibility(View.GONE);
		} else {
			inNativeNumber = false;
			input_number.setText(getString(R.string.input_number));
			if (firstVisitOtherNumber) {
				otherNumber = "";
				firstVisitOtherNumber = false;
			}
			input_number_edit.setHint("");
			input_number_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// The 11-character limit matches the number length checked in onClick.
			input_number_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			input_number_edit.setText(otherNumber);
			input_password_tv.setVisibility(View.VISIBLE);
			input_password_edit.setVisibility(View.VISIBLE);
			// The password field is emptied on every switch into segment 1, so a password never
			// survives a segment change.
			input_password_edit.setText("");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector's return value is ignored and normal dispatch always follows, so child
		// views still get every touch.
		mGestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A gesture that moves more than 100 px vertically is consumed without changing the
		// segment.
		if(Math.abs(e2.getY() - e1.getY()) > 100)
			return true;
		// A leftward move over 50 px with non-zero horizontal speed advances from 0 to 1; for
		// example, x going from 300 to 200 moves 100 px. A rightward move goes back from 1 to 0.
		if(e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0 && index < 1) {
			index++;
			// Keeps the segment control's selected button in step with index before the fields are
			// rebuilt.
			mSegmentControl.forceClickButtonAtIndex(index);
			ViewChang(index);
		}else if(e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0 && index > 0) {
			index--;
			mSegmentControl.forceClickButtonAtIndex(index);
			ViewChang(index);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		// Returns false so the touched view still handles the event after the detector has seen
		// it.
		return false;
	}
}
