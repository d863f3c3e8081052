/*
 * Shows a one-section list of preset answering scenes and turns a tapped row into an SMS sent from
 * this phone. Tapping a row copies its codes into the shared selectSmsCode. It then checks the
 * order and trial flags held by BusinessDetailOrderActivity. If neither flag is set, a dialog
 * offers to open the business detail screen and nothing is sent. Otherwise a confirmation dialog
 * sends the row's prefix code to TARGET_NUMBER, and on success it writes an operation log and
 * shows a toast.
 */
package com.tordefen.ms.ui.iLife;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.businessManage.TopBusinessHelper;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.more.DialogShow;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;

import java.util.ArrayList;
import java.util.List;

public class ZNYDSettingActivity extends SectionListActivity {
	
	public static final String PARAM_CONTENT = "content";
	
	// 接收场景设置短信的目标号码
	private static final String TARGET_NUMBER = "10658224";
	/**
	 * Built once in onCreate; a row index from the adapter is used directly as an index into this
	 * list.
	 */
	private List<ServiceUseSmsCode> smsList = null;
	private String navBack = null;
	/**
	 * Single instance created in the constructor and overwritten field by field on each tap, so
	 * the OK listener, which reads it only when pressed, sends the code of the last tapped row.
	 */
	private ServiceUseSmsCode selectSmsCode;
	private ContentBean content;
	
	public ZNYDSettingActivity()
	{
		navBack = null;
		selectSmsCode = new ServiceUseSmsCode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is filled before super.onCreate so it is already in place if the base class
		// asks for row counts or row text during its own setup.
		smsList = initData();
		super.onCreate(savedInstanceState);
		// Read after the base setup and used later by both the detail-screen intent and the
		// success log.
		content = (ContentBean)getIntent().getSerializableExtra(PARAM_CONTENT);
	}
	
	/**
	 * 条目点击响应：只对本机号码操作
	 * @param idxPath 条目
	 */
	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath idxPath) {
		super.invokeItemClick(idxPath);
		// With only one section, the row number alone picks the entry.
		ServiceUseSmsCode smsCode = smsList.get(idxPath.getRow());
		selectSmsCode.setPrefixCode(smsCode.getPrefixCode());
		selectSmsCode.setInputCode(smsCode.getInputCode());
		selectSmsCode.setSuffixCode(smsCode.getSuffixCode());
		selectSmsCode.setSmsCodeType(smsCode.getSmsCodeType());
		selectSmsCode.setSmsFunctionName(smsCode.getSmsFunctionName());
		
		// Both flags come from static methods of another activity, so their values reflect
		// whatever state that class last held.
		boolean isOrdered = BusinessDetailOrderActivity.get_is_ordered();
		boolean trailing = BusinessDetailOrderActivity.isTrialing();
		if (!isOrdered && !trailing)
		{
			DialogShow dialogshow = new DialogShow(this);
			dialogshow.setIntentActivityListener(new DialogShow.intentActivityListener(){
		
				@Override
				public void ialistener() {			
					Log.i("QQT", "dialog left btn click");
					Intent intent = new Intent(getApplicationContext(), BusinessOrComboDetailActivity.class);
					// Forwards this screen's content bean and a true status flag so the detail
					// screen can handle ordering or trial.
					intent.putExtra("INTNET_KEY_CONTENT_BEAN", content);
					intent.putExtra("INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS", true);
					startActivity(intent);
				}
			});
			dialogshow.setCancelEventListener(new DialogShow.cancelEventListener(){
				
				@Override
				public void celistener() {
				}
			});
			dialogshow.show();
			dialogshow.setMessage("使用下面的功能前，请先开通智能应答业务。目前您尚未开通。");
			// Returning here means a user with neither order nor trial never reaches the SMS
			// confirmation.
			return;
		}	
				
		try
		{
			DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (LogUtil.isDebugEnabled()) {
						LogUtil.LogD(LDTXSettingActivity.class, "send sms " + selectSmsCode.getPrefixCode() + " to target " + TARGET_NUMBER);
					}
					// The message body is the prefix code alone; for example, tapping the 开车 row
					// sends YSKC to TARGET_NUMBER.
					boolean success = SmsUtil.sendSms(ZNYDSettingActivity.this, TARGET_NUMBER, selectSmsCode.getPrefixCode());
					if (success)
					{
						 //记录用户操作日志 operate:3 type:6
						LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
						logBussinessInfo.cid = content.cid;
						// Both flags are stored as the strings "1" or "0" rather than booleans.
						logBussinessInfo.experienced = TopBusinessHelper.isTryed(content) ? "1":"0";
						logBussinessInfo.ordered = TopBusinessHelper.isOrdered(content) ? "1":"0";
						LogUtil.optEventLog("0_4_1", "3_6", logBussinessInfo);
						Toast.makeText(ZNYDSettingActivity.this, getString(R.string.send_sms_success_tip), Toast.LENGTH_SHORT).show();
					}
				}
			};
			
			// The prompt embeds the tapped row's function name, and only the OK button has a
			// listener that sends anything.
			Dialog d = DialogUtil.createDialog(this, "提示:", "将把本机的智能应答场景设置为" + smsCode.smsFunctionName + "并使用本机发送短信，是否继续？", "确定", "取消", okClick, null);
			d.show();
		}
		catch(Exception e) {
		}
	}

	@Override
	protected boolean isShowNavBar() {
		return false;
	}

	@Override
	protected int numberOfSections() {
		return 1;
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// Returns 0 for a null or empty list and the list size otherwise, which is 13 with the
		// entries built by initData.
		return (null == smsList || 0 == smsList.size()) ? 0 : smsList.size();
	}

	@Override
	protected String textOfSection(int section) {
		return null;
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath idxPath) {
		ServiceUseSmsCode smsCode = smsList.get(idxPath.getRow());
		// The row label is the scene name, the first constructor argument in initData.
		return smsCode.getSmsFunctionName();
	}

	@Override
	protected String textOfNav() {
		return "功能设置";
	}

	@Override
	protected String textOfNavReturn() {
		// navBack is set to null in the constructor and never changed, so this always returns
		// null.
		return navBack;
	}

	@Override
	protected boolean needSyncData() {
		return false;
	}
	
	/**
	 * 初始化智能应答场景短信功能
	 */
	private List<ServiceUseSmsCode> initData() {
		// List order sets row order, and so which code each row sends. All 13 entries use the
		// no-input type with null input and suffix codes.
		List<ServiceUseSmsCode> smsCodeList = new ArrayList<ServiceUseSmsCode>();
		smsCodeList.add(new ServiceUseSmsCode("上班族", "YSSBZ", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("开车", "YSKC", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("开会", "YSKH", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("上课", "YSSK", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("心情不好", "YSXQBH", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("国外", "YSGW", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("休假", "YSXJ", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("休息", "YSXX", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("出差", "YSCC", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("不方便", "YSBFB", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("洗澡", "YSXZ", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("业务洽谈", "YSYWQT", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("取消预设", "QXYS", null, null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		return smsCodeList;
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
	protected View viewOfHead() {
		// Header text is black at size 18, placed in a layout with 15-pixel left and top margins.
		TextView tv = new TextView(this);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		tv.setText("    如果您已开通该业务，请您对场景进行选择，这样当您不方便接听电话而挂断来电时，系统会根据您的选择给主叫用户播放相应的语音通知。\n" +
				"     例如：如果您选择了“上班族”状态，那么当您挂断来电时，对方在不同的时段将听到不同的提示音：周一至周五7点至9点，提示“在上班路上”，9点至18点“在会议中”，" +
				"18点至19点30“在下班路上”，其他时间“在休息”；法定假日8点至23点“在休假”，其他时间“在休息”。如果您选择了“开车”、“开会”等其他状态，则将一直持续有效（目前仅支持对本机号码进行操作）:");
		LinearLayout v = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(15, 15, 0, 0);
		v.addView(tv, lp);
		return v;
	}
	
	@Override
	protected void onResume() {
		// Logs the same page key on resume with 0 and on pause with 1, so the two calls form a
		// pair.
		LogUtil.optLog("0_4_1", 0);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		LogUtil.optLog("0_4_1", 1);
		super.onPause();
	}

}
