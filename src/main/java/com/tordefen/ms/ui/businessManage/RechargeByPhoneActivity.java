/*
 * Lets the user top up their phone balance by SMS and check the balance, using the ordered status
 * of a fixed business. Because refreshDataInResume returns true, the background task queries that
 * business's details. It keeps the first returned item and sets the static isordered flag from
 * that item's tag. finishInUIThread then shows the scroll view and shows or hides the "have a
 * look" promo. The confirm button either offers the business detail screen when the business is
 * not ordered, or checks the amount and, after a confirmation dialog, sends an SMS of prefix plus
 * amount to the target number. The balance button sends the query prefix alone after a
 * confirmation dialog.
 */
package com.tordefen.ms.ui.businessManage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.http.impl.BizDetailsRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

public class RechargeByPhoneActivity extends BaseActivity {
	/**入参---业务名称*/
	public static final String IN_PARAMETER_NAME = "RechargeByPhoneActivity.name";
	/**短信前缀*/
	public static final String PREFIX_CODE = "HF ";
	/**查询余额短信前缀*/
	public static final String PREFIX_CODE_OF_QUERY_BALANCE = "CX ";
	/**目的地址*/
	public static final String TARGET_NUMBER = "10658888";
	private RelativeLayout navigation;
	private Button backBtn;
	private TextView titles;
	private Button rightBtn;
	private ContentBean contentBean;
	/**
	 * Being static, the flag is shared by every instance; each background query resets it first,
	 * and both OrderNotice and the confirm button read it.
	 */
	private static boolean isordered = false;
	private ImageView clear;
	private EditText input;
	private Button confirm;
	private RelativeLayout customEdit;
	private RelativeLayout clientArea;
	private TextView phoneTip2;
	private Button queryBalance;
	private ScrollView scrollView;
	private RelativeLayout haveALookRelative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMid("3_4_2");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.recharge_by_phone_activity);
		initNavigation();
		initOtherUI();
		registerBusinessStatusReciver();
	}
	
	private void initNavigation() {
		navigation = (RelativeLayout)findViewById(R.id.navigation);//获取返回按钮
		backBtn = (Button)navigation.findViewById(R.id.s_nav_common_return);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setText(RechargeByPhoneActivity.this.getString(R.string.common_return));
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(LogUtil.isDebugEnabled())
				LogUtil.LogD(RechargeByPhoneActivity.class, "离开RechargeByPhoneActivity(手机支付缴话费)页面");
				// Hides the keyboard before finishing, because the amount field may still have
				// focus.
				ViewUtil.hideSoftInput(RechargeByPhoneActivity.this);
				RechargeByPhoneActivity.this.finish();
			}
		});
		//设置标题名称
		titles = (TextView)navigation.findViewById(R.id.s_nav_common_text);
		// The title comes only from the intent; if the extra is missing, the title is set to null.
		titles.setText(getIntent().getStringExtra(IN_PARAMETER_NAME));
		titles.setVisibility(View.VISIBLE);
		
		//获取右边按钮
		rightBtn = (Button)navigation.findViewById(R.id.s_nav_common_right_btn);
		rightBtn.setVisibility(View.GONE);
				
	}
	
	private void initOtherUI() {
		scrollView = (ScrollView)findViewById(R.id.scroll_view);
		haveALookRelative = (RelativeLayout)scrollView.findViewById(R.id.have_a_look_relative);
		Button haveALook = (Button) haveALookRelative.findViewById(R.id.have_a_look);
		haveALook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogBussinessInfo object = new LogBussinessInfo();
				// contentBean stays null until the background query returns at least one item. A
				// tap before then does nothing.
				if(contentBean == null) {
					return;
				}
				object.cid = contentBean.cid;
				// The tried and ordered states are sent as the strings "1" and "0" in the event
				// log object.
				object.experienced = TopBusinessHelper.isTryed(contentBean) ? "1" : "0";
				object.ordered = TopBusinessHelper.isOrdered(contentBean) ? "1" : "0";
				//打点，办理
				optEventLog(null, "3_10", object);
				
				Intent intent = new Intent(RechargeByPhoneActivity.this, BusinessOrComboDetailActivity.class);
				intent.putExtra("INTNET_KEY_CONTENT_BEAN", contentBean);
				intent.putExtra("INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS", true);
				RechargeByPhoneActivity.this.startActivity(intent);
			}
		});
		phoneTip2 = (TextView) scrollView.findViewById(R.id.phone_tip_2);
		queryBalance = (Button) scrollView.findViewById(R.id.query_balance);
		queryBalance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				optEventLog(null, "3_149", null);
				DialogUtil.createDialog(RechargeByPhoneActivity.this, getString(R.string.common_alert)
						, getString(R.string.tip_of_query_balance), getString(R.string.common_confirm)
						, getString(R.string.common_canel), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The message body is the query prefix alone; the toast appears
								// only when sendSms reports success, and the dialog is dismissed
								// either way.
								boolean isSend = SmsUtil.sendSms(RechargeByPhoneActivity.this, TARGET_NUMBER, PREFIX_CODE_OF_QUERY_BALANCE);
								if(isSend) {
									Toast.makeText(RechargeByPhoneActivity.this, getString(R.string.send_sms_success_tip), Toast.LENGTH_LONG).show();
								}
								dialog.dismiss();
							}
						}
						, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
		clientArea = (RelativeLayout)scrollView.findViewById(R.id.client_area);
		customEdit = (RelativeLayout)clientArea.findViewById(R.id.custom_edit);
		input = (EditText)customEdit.findViewById(R.id.input);
		// Gives the typed amount the same colors as the tip text below it.
		input.setTextColor(phoneTip2.getTextColors());
		clear = (ImageView)customEdit.findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input.setText("");
			}
		});
		confirm = (Button)clientArea.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This reflects the most recent background query; before any query finishes it
				// holds whatever value the static field already had, which starts as false.
				if(!isordered) {
					AlertDialog alertDialog = DialogUtil.createDialog(RechargeByPhoneActivity.this, getString(R.string.common_alert)
							, getString(R.string.message_when_not_ordered_sjzf), getString(R.string.have_a_look)
							, getString(R.string.common_canel), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(RechargeByPhoneActivity.this, BusinessOrComboDetailActivity.class);
									intent.putExtra("INTNET_KEY_CONTENT_BEAN", contentBean);
									intent.putExtra("INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS", true);
									RechargeByPhoneActivity.this.startActivity(intent);
									dialog.dismiss();
								}
							});
					alertDialog.show();
				} else {
					//点击后弹出alertDialog
					DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							//打点充值
							optEventLog(null, "3_153", null);
							
							// The body is the prefix followed by the field's text, so an input of
							// "50" sends "HF 50".
							boolean isSend = SmsUtil.sendSms(RechargeByPhoneActivity.this, TARGET_NUMBER, PREFIX_CODE + input.getText().toString());
							if(isSend) {
								if(LogUtil.isDebugEnabled())
								LogUtil.LogD(RechargeByPhoneActivity.class, "send sms "+PREFIX_CODE+input.getText().toString() +" to target "+TARGET_NUMBER);
								Toast.makeText(RechargeByPhoneActivity.this, getString(R.string.send_sms_success_tip), Toast.LENGTH_LONG).show();
							}
							dialog.dismiss();
						}
					};
					DialogInterface.OnClickListener navigateListener = new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
					
					// Empty or whitespace-only input shows the empty-amount tip, and no dialog
					// opens.
					if(StringUtil.isNull(input.getText().toString().trim())) {
						Toast.makeText(RechargeByPhoneActivity.this, getString(R.string.recharge_empty_tip), Toast.LENGTH_LONG).show();
						return;
					}
					
					try {
						// A parse failure and an out-of-range value both end in the catch below
						// and show the same tip; for example "0", "1001", "12.5" and "abc" are
						// rejected, while "1" and "1000" pass.
						int temp = Integer.parseInt(input.getText().toString().trim());
						if(temp <= 0 || temp > 1000) {
							throw new Exception();
						}
					} catch (Exception e) {
						Toast.makeText(RechargeByPhoneActivity.this, getString(R.string.recharge_correct_tip), Toast.LENGTH_SHORT).show();
						return;
					}
					
					// The listeners built above are used only here, after the amount has passed
					// both checks.
					AlertDialog dialog = DialogUtil.createDialog(RechargeByPhoneActivity.this, getString(R.string.common_alert)
							, getString(R.string.recharge_sms_tip), getString(R.string.common_confirm)
							, getString(R.string.common_canel), positiveListener, navigateListener);
					dialog.show();
				}
			}
		});
	}

	
	@Override
	protected boolean refreshDataInResume() {
		// Returning true makes the details query run again on resume, so the ordered state stays
		// current.
		return true;
	}
	
	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	@Override
	protected void prepareForBackgroundTask() {

	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		SessionPreference pref = new SessionPreference(this);
		String tokenid = pref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		ContentResponse resp1 = new BizDetailsRequestImpl(getBaseContext()).bizDetails(tokenid, "手机支付");
		// Resetting first means an empty or failed response leaves the business treated as not
		// ordered.
		isordered = false;
		if (resp1 != null && resp1.contentBeanList != null && resp1.contentBeanList.size() > 0) {
			// Only the first item is used; when the response is empty, contentBean keeps the value
			// from the previous query.
			contentBean = resp1.contentBeanList.get(0);
			if (contentBean.tag != null) {
				// Uses a substring test, so any tag containing "ordered" counts as ordered, and a
				// null tag leaves the flag false.
				isordered = contentBean.tag.indexOf("ordered") != -1;
			}
		}
		return resp1;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		// The content becomes visible whatever the response was, including null.
		scrollView.setVisibility(View.VISIBLE);
		OrderNotice();
	}

	
	private void OrderNotice() {
		// The promo is shown only while the business is not ordered.
		if (isordered) {
			haveALookRelative.setVisibility(View.GONE);
		} else {
			haveALookRelative.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Applies the current flag right away; finishInUIThread applies it again once the
		// refreshed query returns.
		OrderNotice();
	}
}
