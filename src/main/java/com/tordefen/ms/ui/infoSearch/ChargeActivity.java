/*
 * Shows the user's phone-fee balance screen. prepareForUIWidget sets the layout, wires the
 * navigation bar, recharge button and bill button, and stamps the query time.
 * excuteTaskInBackground makes up to three balance queries, and finishInUIThread turns the
 * returned ChargeDetailBean into an HTML sentence shown in total_balance. The sentence takes one
 * of several forms depending on the main, secondary, restricted and credit amounts.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordefen.ms.bean.ChargeDetailBean;
import com.tordefen.ms.http.QueryBalanceRequestInterface;
import com.tordefen.ms.http.impl.QueryBalanceRequestImpl;
import com.tordefen.ms.http.response.BalanceResponse;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.businessManage.RechargeFeeActivity;
import com.tordefen.ms.util.DataUtil;
import com.tordefen.ms.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChargeActivity extends BaseActivity {
	/**
	 * Written by doSyncData. finishInUIThread reads this field and not its baseResp parameter.
	 */
	private BalanceResponse balanceresponse;
	private TextView total_balance,search_time;
	private Button left_btn, right_btn;
	private Button charging_and_payment_btn;
	private TextView title;
	/**
	 * HTML summary, rebuilt on each finishInUIThread call that has a response.
	 */
	private String total;
	private View nav_view;
	public String TAG = "InfoSearchBalanceOfCharge";
	/**
	 * Looks up views, so it must run after setContentView.
	 */
	private void initControl() {
		nav_view = findViewById(R.id.nav_common);
		left_btn = (Button) nav_view.findViewById(R.id.s_nav_common_return);
		right_btn = (Button) nav_view
				.findViewById(R.id.s_nav_common_right_btn);
		title = (TextView) nav_view.findViewById(R.id.s_nav_common_text);
		search_time = (TextView)findViewById(R.id.search_time);
		total_balance = (TextView)findViewById(R.id.total_balance);
		charging_and_payment_btn = (Button) findViewById(R.id.charging_and_payment_btn);
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setText("返回");
		right_btn.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("话费服务");
		
		charging_and_payment_btn.setClickable(true);
		charging_and_payment_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			    // Records an event code before opening the recharge screen.
			    optEventLog(null, "3_109", null);
				Intent intent = new Intent(ChargeActivity.this,
						RechargeFeeActivity.class);
				ChargeActivity.this.startActivity(intent);
			}
		});
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button bill_btn = (Button) findViewById(R.id.bill_btn);
		bill_btn.setVisibility(View.VISIBLE);
		bill_btn.setText("查看近半年账单");

		bill_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChargeActivity.this, BillActivity.class);
				ChargeActivity.this.startActivity(intent);
			}
		});

	}
 

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setMid( "2_1" );
		setContentView(R.layout.is_charge_activity);
		initControl();  
		// The date shown is when the screen was built, not when the balance reply came back.
		search_time.setText("查询日期："+DataUtil.getSystemTime("yyyy年MM月dd日HH时mm分"));
	}

	@Override
	protected void prepareForBackgroundTask() {

	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	/**
	 * Makes up to three attempts with a 6-second sleep before each retry, so a failing query
	 * blocks about 12 seconds plus request time. It returns null when all three attempts fail.
	 */
	@Override
	protected BaseResponse excuteTaskInBackground() { 
		 
		doSyncData();
		if (balanceresponse == null) {
			try {
				Thread.sleep(6000);
			} catch (InterruptedException e) {
		 
			}
			doSyncData();
		}
		
		if (balanceresponse == null) {
			try {
				Thread.sleep(6000);
			} catch (InterruptedException e) {
		 
			}
			doSyncData();
		}

		return balanceresponse;
	} 

	/**
	 * Exceptions are swallowed, so balanceresponse keeps its prior value, which is null until a
	 * query succeeds.
	 */
	private void doSyncData() {
		SessionPreference prefHelper = new SessionPreference(ChargeActivity.this);
		QueryBalanceRequestInterface querrequset = new QueryBalanceRequestImpl();
		try {
			balanceresponse = querrequset.queryBalance(prefHelper
					.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID));
		} catch (Exception e) { 
		}
	}

	@Override
	protected void finishInUIThread(BaseResponse baseResp) {
		// With no response, the balance text view is left unchanged.
		if (balanceresponse != null) {
			ChargeDetailBean cdb = balanceresponse.chargeDetailBean;
			total = "";
			String color = getColorString(); 
			// Non-negative main balance: the total is bookAmt + bookSub + bookSubSpec. For
			// example, 10, 3 and 2 give a total of 15, a main balance of 10 and a secondary
			// balance of 5, of which 2 is restricted.
			if (cdb.bookAmt >= 0) {
				total = "<font color = #000000>你的账户总余额为</font><font color ="
						+ color
						+ ">"
						+ (cdb.bookAmt + cdb.bookSub + cdb.bookSubSpec)
						+ "</font><font color = #000000>元,</font>";
				// A main balance of exactly zero is left out of the sentence.
				if (cdb.bookAmt > 0) {
					total += "<font color = #000000>主账户余额</font>"
							+ "<font color = "
							+ color
							+ ">"
							+ cdb.bookAmt
							+ "</font>"
							+ "<font color = #000000>元,</font>";
				}
				total += "<font color = #000000>副账户余额</font>"
						+ "<font color = " + color + ">"
						+ (cdb.bookSub + cdb.bookSubSpec) + "</font>"
						+ "<font color = #000000>元</font>";
				// The note about the restricted part appears only when that part is positive.
				if (cdb.bookSubSpec > 0) {
					total += "<font color = #000000>(副账户中</font>"
							+ "<font color = " + color + ">" + cdb.bookSubSpec
							+ "</font>"
							+ "<font color = #000000>元无法用于通信账户支付类业务)</font>";
				}
				total += "<font color = #000000>。</font>";
			} else {
				// Negative main balance with a restricted secondary amount: only bookSubSpec is
				// reported as the total.
				if (cdb.bookSubSpec > 0) {
					total = "<font color = #000000>你的账户总余额为</font><font color = "
							+ color
							+ ">"
							+ cdb.bookSubSpec
							+ "</font><font color = #000000>元,</font>";
					total += "<font color = #000000>(副账户中</font>"
							+ "<font color = " + color + ">" + cdb.bookSubSpec
							+ "</font>"
							+ "<font color = #000000>元,该余额无法用于通信账户支付类业务)</font>";
					// The unpaid amount is bookCredit - bookAmt. With a credit of 50 and a main
					// balance of -20, this gives 50 - (-20) = 70.
					if (cdb.bookCredit <= 0) {
						total += "<font color = #000000>。</font>";
					} else {
						total += "<font color = #000000>,您尚有</font>"
								+ "<font color = "
								+ color
								+ ">"
								+ (cdb.bookCredit - cdb.bookAmt)
								+ "</font>"
								+ "<font color = #000000>元话费支付费用未交清,河北移动移动垫付信用金额为</font>"
								+ "<font color = "
								+ color
								+ ">"
								+ cdb.bookCredit
								+ "</font>"
								+ "<font color = #000000>元,</font>";
						// The credit expiry arrives as a yyyyMMdd string and is reformatted into a
						// Chinese year-month-day pattern before it is added.
						if (!StringUtil.isNull(cdb.bookCreditDate)) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMdd", Locale.CHINA);
							Date date = null;
							try {
								date = sdf.parse(cdb.bookCreditDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"yyyy年MM月dd日", Locale.CHINA);
							String dateStr = sdf1.format(date);
							if (!StringUtil.isNull(dateStr)) {
								total += "<font color = #000000>有效期至"
										+ dateStr + ",</font>";
							}
						}
						total += "<font color = #000000>请及时充值。</font>";
					}
				} else {
					// Negative main balance and no restricted amount: the message wording depends
					// on whether a credit limit and an expiry date are present.
					if (cdb.bookCredit > 0) {
						if (!StringUtil.isNull(cdb.bookCreditDate)) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMdd", Locale.CHINA);
							Date date = null;
							try {
								date = sdf.parse(cdb.bookCreditDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"yyyy年MM月dd日", Locale.CHINA);
							String dateStr = sdf1.format(date);
							if (!StringUtil.isNull(dateStr)) {
								total = "<font color = #000000>您好，您的账户没有余额，河北移动垫付信用金额为</font>"
										+ "<font color = "
										+ color
										+ ">"
										+ cdb.bookCredit
										+ "</font>"
										+ "<font color = #000000>元，有效期至</font>"
										+ "<font color = #000000>"
										+ dateStr
										+ ",请及时充值。</font>";
							} else {
								total = "<font color = #000000>您好，您的账户没有余额，河北移动垫付信用金额为</font>"
										+ "<font color = "
										+ color
										+ ">"
										+ cdb.bookCredit
										+ "</font>"
										+ "<font color = #000000>元,请及时充值。</font>";
							}
						} else {
							total = "<font color = #000000>您好，您的账户没有余额，河北移动垫付信用金额为</font>"
									+ "<font color = "
									+ color
									+ ">"
									+ cdb.bookCredit
									+ "</font>"
									+ "<font color = #000000>元,请及时充值。</font>";
						}
						// The suggested minimum top-up is bookCredit - bookAmt, so a credit of 30
						// with a main balance of -5 gives 35.
						total += "<font color = #000000>为保证您的正常使用，充值金额应大于</font>"
								+ "<font color = "
								+ color
								+ ">"
								+ (cdb.bookCredit - cdb.bookAmt)
								+ "</font>" + "<font color = #000000>元。</font>";
					} else {
						// Without credit, only a plain no-balance sentence is shown.
						total = "<font color = #000000>您好，您的账户没有余额。</font>";
					}

				}
			}

			// Html.fromHtml applies the font colours, keeping fixed text black and figures in the
			// configured colour.
			total_balance.setText(Html.fromHtml(total));
			total_balance.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Colour value from resources, inserted into the font tags that wrap each amount.
	 */
	private String getColorString(){
		return getResources().getString(R.string.color_string_s);
	}
}
