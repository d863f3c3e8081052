/*
 * Shows the current month's mobile data usage and links to related data screens.
 * prepareForUIWidget reads the login date and token from SessionPreference and wires the views.
 * excuteTaskInBackground then fetches navigation info and, if a login date exists, the flow
 * balance for that month, and posts message 0 when both the balance and total strings are present.
 * Message 0 fills the used, remaining and total texts, colours the remaining figure by its
 * percentage and starts a timer that waits for layout; the timer's message 1 adds a FlowRingView
 * showing that percentage. The fields comb, remainder and str_total carry data from the query to
 * the handler and the ring.
 */
package com.tordefen.ms.ui.infoSearch.flowdetail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ClientParamsJson;
import com.tordefen.ms.bean.ComboBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.FlowinfoBean;
import com.tordefen.ms.http.QueryFlowBalanceRequestInterface;
import com.tordefen.ms.http.QueryNavigationInfoInterface;
import com.tordefen.ms.http.impl.QueryFlowBalanceRequestImpl;
import com.tordefen.ms.http.impl.QueryNavigationInfoImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.FlowBalanceResponse;
import com.tordefen.ms.http.response.NavigationInfoResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.businessManage.PackageComboActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.infoSearch.ComboBalanceActivity;
import com.tordefen.ms.ui.infoSearch.ComboCalculatorActivity;
import com.tordefen.ms.util.ClientParamsUtil;
import com.tordefen.ms.util.DataUtil;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.StringUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FlowDetailActivity extends BaseActivity {

	private View nav_view; // 导航栏
	private RelativeLayout relative;
	private LinearLayout layout;
	private Button left_btn, right_btn;
	private TextView title;
	private Button open_data_case;// 开通数据流量累积
	private Button dataFlowBtn;// 数据流量套餐
	private Button calculatorBtn;// 数据流量计算器
	private Button flowThresholdBtn;// 流量阀值
	private ClientParamsJson jsonBean_KTSJLLDJB, jsonBean_BGYDSJLLDJB;
	private QueryFlowBalanceRequestInterface qfbri;
	private TextView moth_data, moth_remainder_data, moth_all_data,
			day_flow, yuliangTv;
	/**
	 * remainder holds the remaining share as a percentage, 0 to 100 while balance is within total;
	 * the handler resets it to 0 before parsing, so a parse failure falls into the lowest colour
	 * band.
	 */
	private float remainder = 100, width = 0;
	private float  height = 0;
	private FlowBalanceResponse result = null;
	private NavigationInfoResponse infoReponse;
	private List<FlowinfoBean> flowinfoLst;
	private AlertDialog openFlowDialog = null;
	private SessionPreference sessionPref = null;
	private String tokenId, currTime;
	private String str_total;
	private ComboBean comb;

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.flowdetail);
		setMid("2_2");
		sessionPref = new SessionPreference(this);
		currTime = sessionPref
				.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE);
		tokenId = sessionPref
				.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		// A missing login date only shows a dialog that finishes on confirm; setup still continues
		// below, and the background task later skips the balance request because currTime is
		// empty.
		if (TextUtils.isEmpty(currTime)) {
			DialogUtil.createAlertDialog(this, "提醒", "登录超时,请重新登录",
					"确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
		initWidgets();
		initFlowItem();
	}

	private void initWidgets() {
		this.nav_view = findViewById(R.id.nav_common);
		this.left_btn = (Button) nav_view.findViewById(R.id.s_nav_common_return);
		this.right_btn = (Button) nav_view.findViewById(R.id.s_nav_common_right_btn);
		this.title = (TextView) nav_view.findViewById(R.id.s_nav_common_text);
		this.title.setText("流量明细");
		this.left_btn.setText("返回");
		this.right_btn.setVisibility(View.GONE);
		this.left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlowDetailActivity.this.finish();
			}
		});
		// 开通数据流量累积
		this.open_data_case = (Button) findViewById(R.id.open_data_case);
		// The label comes from client parameters under "netservice"/"101" and falls back to the
		// built-in text when the bean or its txt is empty; the same bean is forwarded as the
		// "params_tag" extra.
		jsonBean_KTSJLLDJB = ClientParamsUtil.getParamsJson("netservice", "101");
		String btn_ktsjlldjb_text = "移动数据流量叠加包";
		if (null != jsonBean_KTSJLLDJB && !StringUtil.isNull(jsonBean_KTSJLLDJB.txt)) {
			btn_ktsjlldjb_text = jsonBean_KTSJLLDJB.txt;
		}
		this.open_data_case.setText(btn_ktsjlldjb_text);
		this.open_data_case.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				optEventLog(null,"3_112",null);
				Intent intent = new Intent(FlowDetailActivity.this,
						FlowAccumlationCaseActivity.class);
				// infoReponse stays null until the background navigation query has assigned it.
				intent.putExtra("infoMap", infoReponse);
				intent.putExtra("params_tag", jsonBean_KTSJLLDJB);
				FlowDetailActivity.this.startActivity(intent);
			}
		});
		// 开通数据流量套餐
		this.dataFlowBtn = (Button) findViewById(R.id.data_flow_combo_btn);
		jsonBean_BGYDSJLLDJB = ClientParamsUtil.getParamsJson("netservice", "102");
		String btn_bgydsjlltc_text = "数据流量套餐";
		if (null != jsonBean_BGYDSJLLDJB && !StringUtil.isNull(jsonBean_BGYDSJLLDJB.txt)) {
			btn_bgydsjlltc_text = jsonBean_BGYDSJLLDJB.txt;
		}
		this.dataFlowBtn.setText(btn_bgydsjlltc_text);
		this.dataFlowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optEventLog(null,"3_113",null);
				Intent intent = new Intent(FlowDetailActivity.this, PackageComboActivity.class);
				intent.putExtra("infoMap", infoReponse);
				intent.putExtra("flowdetail", true);
				intent.putExtra("params_tag", jsonBean_BGYDSJLLDJB);
				FlowDetailActivity.this.startActivity(intent);
			}
		});
		// Hidden at start, yet its click handler stays attached, and the low-remainder branch of
		// the handler still restyles it.
		this.dataFlowBtn.setVisibility(View.GONE);
		// 数据流量套餐计算器
		this.calculatorBtn = (Button) findViewById(R.id.data_combo_calculator_btn);
		this.calculatorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optEventLog(null,"3_111",null);
				Intent intent = new Intent(FlowDetailActivity.this, ComboCalculatorActivity.class);
				FlowDetailActivity.this.startActivity(intent);
			}
		});
		this.calculatorBtn.setVisibility(View.GONE);
		// 流量阀值
		this.flowThresholdBtn = (Button) findViewById(R.id.flow_threshold_value);
		this.flowThresholdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentBean contentBean = new ContentBean();
				contentBean.url = "http://service.carrier.example/m/package/showpackage.action?PACKAGECODE=TXYW";
				contentBean.name = "数据流量提醒";
				Intent intent = new Intent(FlowDetailActivity.this, ServiceUseBrowserActivity.class);
				intent.putExtra("param_content", contentBean);
				FlowDetailActivity.this.startActivity(intent);
			}
		});
		this.flowThresholdBtn.setVisibility(View.GONE);
	}
	
	private void gotoCombbBalance(){
		optEventLog(null,"3_110",null);
		Intent intent = new Intent(this, ComboBalanceActivity.class);
		startActivity(intent);
	}

	private void initFlowItem() {
		this.moth_data = (TextView) findViewById(R.id.moth_data);
		this.moth_remainder_data = (TextView) findViewById(R.id.moth_remainder_data);
		this.moth_all_data = (TextView) findViewById(R.id.moth_all_data);
		this.relative = (RelativeLayout) findViewById(R.id.relative);
		this.layout = (LinearLayout) findViewById(R.id.linear);
		// The ring area, the remaining figure and its title all lead to the combo balance screen.
		this.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoCombbBalance();
			}
		});
		this.moth_remainder_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoCombbBalance();
			}
		});
		this.yuliangTv = (TextView)findViewById(R.id.yuliang_title);
		this.yuliangTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoCombbBalance();
			}
		});
	}

	@Override
	protected void prepareForBackgroundTask() {

	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		if (null != openFlowDialog && !openFlowDialog.isShowing()) {
			openFlowDialog.show();
		}
		QueryNavigationInfoInterface infoRequest = new QueryNavigationInfoImpl(
				this);
		// Kept in a field so the two package buttons can pass it on as the "infoMap" extra.
		infoReponse = infoRequest.queryNavigationInfo();
		qfbri = new QueryFlowBalanceRequestImpl();
		// The first six characters of the login date are taken as the query month; a non-empty date
		// shorter than six characters throws here, while an empty or null one skips the query.
		if (!TextUtils.isEmpty(currTime)) {
			result = qfbri.queryFlowBalance(
					tokenId, currTime.subSequence(0, 6).toString());
		}
		// result is null when the balance query was skipped, and comb or its fields may be null;
		// the exception this raises is swallowed, so nothing is posted and the screen keeps its
		// layout defaults. Message 0 is sent only when both balance and total are non-empty.
		try {
			comb = result.comboBean;
			if (!TextUtils.isEmpty(comb.balance) && !TextUtils.isEmpty(comb.total)) {
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
		}
		
		// finishInUIThread ignores this value; the display is driven only by the handler messages.
		return result;
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it handles
	 * messages on that thread's looper, where the view updates below run.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				String str_remainder = null;
				remainder = 0.0f;
				try {
					// Both strings lose their last character before parsing, e.g. "500M" becomes
					// "500"; a one-character value becomes empty and makes parseFloat throw.
					str_total = comb.total.substring(0, comb.total.length() - 1);
					str_remainder = comb.balance.substring(0, comb.balance.length() - 1);
					float total = Float.parseFloat(str_total);
					float balance = Float.parseFloat(str_remainder);
					// Used data is total minus balance, cut rather than rounded to two decimals:
					// "6.667" becomes "6.66", while "379.5" stays as is.
					String value = String.valueOf(total - balance);
					int posd = value.indexOf(".");
					if (posd > -1 && value.length() > (posd + 3)) {
						value = value.substring(0, posd + 3);
					}
					moth_data.setText(value);
					
					// Remaining percentage rounded to two decimals: balance 1 of total 3 gives
					// 33.333…, times 100 is 3333.33, rounded to 3333, then 33.33.
					remainder = (Math.round(balance * 100f / total * 100f) / 100f);
					// The ring is scheduled only after a successful parse, and each message 0
					// schedules another one.
					isShowed();
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Below 20 the remaining figure takes the first colour and both package buttons
				// are restyled; 20 up to 50 takes the middle colour; 50 and above the last.
				if (remainder < 20) {
					open_data_case.setBackgroundResource(R.drawable.style_button7_selector);
					dataFlowBtn.setBackgroundResource(R.drawable.style_button7_selector);
					moth_remainder_data.setTextColor(Color
							.parseColor(getResources().getString(R.string.color_string_t)));
				} else if (remainder < 50) {
					moth_remainder_data.setTextColor(Color
							.parseColor(getResources().getString(R.string.color_string_s)));
				} else {
					moth_remainder_data.setTextColor(Color
							.parseColor(getResources().getString(R.string.color_string_f)));
				}
				// If parsing failed before these were assigned, str_remainder is null and
				// str_total keeps whatever it held before.
				moth_remainder_data.setText(str_remainder);
				moth_all_data.setText(str_total);
			}else if(msg.what==1){
				onDrawPersent();
			}
		};
	};

	private void onDrawPersent() {
		// The ring gets a 160dp square converted to pixels, with half that height as its text
		// offset.
		width = DataUtil.dip2px(this, 160);
		height = DataUtil.dip2px(this, 160);
		FlowRingView view = new FlowRingView(this, remainder, width, height, 0, height/2);
		view.invalidate();
		view.setMinimumHeight((int) view.height);
		view.setMinimumWidth((int) view.width);
		// Each message 1 appends a new ring view to the layout rather than replacing an earlier
		// one.
		layout.addView(view);
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {

	}

	/**
	 * Polls every 100 ms on a Timer thread, starting with no delay, until the relative layout has
	 * a width, then posts message 1 and cancels itself; the handler reads the remainder field, not
	 * the bundle copy.
	 */
	private void isShowed() {
		final Timer timerControl = new Timer();
		timerControl.schedule(new TimerTask() {
			@Override
			public void run() {
				// 等待布局完成后再绘制圆环
				if (relative.getWidth() > 0) {
					Message msg = new Message();
					Bundle bundle=new Bundle();
					bundle.putFloat("remainder", remainder);
					msg.setData(bundle);
					msg.what = 1;
					handler.sendMessage(msg);
					timerControl.cancel();
				}
			}

		}, 0, 100);
	}

	/**
	 * 高精度减法
	 * 
	 * @param arg1
	 *            被减数
	 * @param arg2
	 *            减数
	 * @return 两个参数的差
	 */
	@SuppressLint("DefaultLocale")
	private String substr(String arg1, String arg2) {
		// Returns arg1 minus arg2 with negative results clamped to "0", otherwise formatted
		// through float to two decimals: "5.5" minus "2.25" gives "3.25", and "1" minus "2" gives
		// "0".
		BigDecimal bd1 = new BigDecimal(arg1);
		BigDecimal bd2 = new BigDecimal(arg2);
		BigDecimal bd3 = bd1.subtract(bd2);
		if (bd3.compareTo(new BigDecimal(0)) < 0) {
			return "0";
		} else {
			float ss = bd3.floatValue();
			return String.format("%.2f", ss);
		}
	}

}
