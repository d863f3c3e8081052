/*
 * Shows the detail of one points-exchange or coupon offer passed in the launch intent and, after
 * the user confirms, sends the offer's command as a text message. prepareForUIWidget reads the
 * extras first, so the mode flag, title and credit text are set before initNavigation and
 * initOtherUI build the screen from them. The action button checks the target number and command,
 * then invokeWhenConfirm opens a confirm dialog whose positive button calls SmsUtil.sendSms. The
 * base class background-task hooks are switched off, so this page does no background work.
 */
package com.tordefen.ms.ui.index;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 积分兑换或优惠卷申请详情页
 */
public class DetailActivity extends BaseActivity {

	/**
	 * 业务数据Bean
	 */
	public static final String IN_PARAMETER = "contentBean";
	/**
	 * Extra key for the credit information string; it is read only when the
	 * IN_FROM_VIP_COUPON_ACTIVITY extra is true, and its text goes into creditDetail.
	 */
	public static final String IN_CREDIT_INFORMATION = "creditInfo";
	/**
	 * 是否是从积分兑换页面做跳转,<code>false</code>为不跳转
	 */
	public static final String IN_FROM_VIP_COUPON_ACTIVITY = "VIP_Coupon_Activity";

	private ContentBean contentBean;

	/**
	 * 如果从积分兑换页面，点击按钮做跳转
	 */
	private boolean fromVIPExchangeActivity;

	private TextView creditTip, creditDetail, detailTip, detail;
	private Button operator, btnReturn;
	/**
	 * SMS command text. It stays null until the button is pressed while outercid is non-empty, and
	 * it keeps the last value across later presses.
	 */
	private String PREFIX_CODE;
	/**
	 * Destination of the SMS; both the empty check and sendSms read this field.
	 */
	private String TARGET_NUMBER = "10086";
	private Pattern pattern;
	private Matcher matcher;

	private String titleName, creditInfo;

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.detail_activity);

		Intent intent = getIntent();
		// initOtherUI reads contentBean.text without a null check, so callers must supply this
		// extra.
		contentBean = (ContentBean) intent.getSerializableExtra(IN_PARAMETER);
		// Defaults to false when the extra is absent, which selects coupon-application mode.
		fromVIPExchangeActivity = intent
				.getBooleanExtra(IN_FROM_VIP_COUPON_ACTIVITY, false);

		if (fromVIPExchangeActivity) {
			creditInfo = intent.getStringExtra(IN_CREDIT_INFORMATION);
			titleName = "积分兑换";
		} else {
			titleName = "优惠券申请";
		}

		// Must run after titleName is chosen above, because initNavigation copies it into the
		// title view.
		initNavigation();
		initOtherUI();
	}

	private void initNavigation() {
		RelativeLayout navigation = (RelativeLayout) findViewById(R.id.navigation);

		btnReturn = (Button) navigation
				.findViewById(R.id.s_nav_common_return);
		btnReturn.setText(getString(R.string.common_return));
		btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv = (TextView) navigation.findViewById(R.id.s_nav_common_text);
		tv.setText(titleName);

		Button rightButton = (Button) navigation
				.findViewById(R.id.s_nav_common_right_btn);
		rightButton.setVisibility(View.GONE);

	}

	private void initOtherUI() {

		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		creditTip = (TextView) linear.findViewById(R.id.credit_tip);
		creditDetail = (TextView) linear.findViewById(R.id.credit_detail);
		detailTip = (TextView) linear.findViewById(R.id.detail_tip);
		detail = (TextView) linear.findViewById(R.id.detail);
		operator = (Button) linear.findViewById(R.id.operator);

		if (fromVIPExchangeActivity) {
			creditTip.setText("积分信息");
			creditDetail.setText(creditInfo);

			detailTip.setText("积分兑换");

			operator.setText("立即兑换");
		} else {
			// Coupon mode has no credit data, so both credit views are removed from the layout
			// instead of being left blank.
			creditTip.setVisibility(View.GONE);
			creditDetail.setVisibility(View.GONE);
			detailTip.setText("优惠券申请");
			operator.setText("立即申请");
		}

		detail.setText(contentBean.text);

		operator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogD(DetailActivity.class, "outercid字段值为："
							+ contentBean.outercid);
				}
				// 短信指令取自outercid
				if (!StringUtil.isNull(contentBean.outercid)) {
					PREFIX_CODE = contentBean.outercid;
				}
				// The number is checked before the command, so when both are empty only the number
				// toast shows. Sending is reached only when both are non-empty.
				if (StringUtil.isNull(TARGET_NUMBER)) {
					Toast.makeText(DetailActivity.this, "目标号码为空",
							Toast.LENGTH_LONG).show();
				} else if (StringUtil.isNull(PREFIX_CODE)) {
					Toast.makeText(DetailActivity.this, "短信指令为空",
							Toast.LENGTH_LONG).show();
				} else {
					invokeWhenConfirm();
				}
			}
		});

	}

	private void invokeWhenConfirm() {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The send happens only after the user confirms. The success toast appears only
				// when sendSms returns true, and nothing is shown when it returns false.
				boolean success = SmsUtil.sendSms(DetailActivity.this,
						TARGET_NUMBER, PREFIX_CODE);
				if (success) {
					Toast.makeText(DetailActivity.this,
							getString(R.string.send_sms_success_tip),
							Toast.LENGTH_LONG).show();
				}
			}
		};
		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only closes the dialog; no SMS is sent.
				dialog.dismiss();
			}
		};
		Dialog dialog = DialogUtil.createDialog(this,
				getString(R.string.common_alert),
				getString(R.string.common_tip_of_sms),
				getString(R.string.common_confirm),
				getString(R.string.common_canel), positiveListener,
				negativeListener);
		dialog.show();
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		// Returning false tells the base class to skip the background task, so the three task
		// hooks below do nothing.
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
	protected void prepareForBackgroundTask() {
	}

}
