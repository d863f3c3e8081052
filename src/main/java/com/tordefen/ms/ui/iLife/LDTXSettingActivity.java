/*
 * Shows a one-section list of eight fixed call-reminder statuses, each tied to an SMS code. When a
 * row is tapped, the screen checks the order and trial state held statically by
 * BusinessDetailOrderActivity. If the user has neither ordered nor is trialing, a dialog offers to
 * open the business detail page. Otherwise a confirmation dialog sends the chosen code to a fixed
 * number and, on success, logs an event from the ContentBean passed in and shows a toast. onResume
 * and onPause log the page's visibility.
 */
package com.tordefen.ms.ui.iLife;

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

public class LDTXSettingActivity extends SectionListActivity {
    
    /**
     * Intent extra key for the ContentBean used in logging and passed on to the detail page.
     */
    public static final String PARAM_CONTENT = "content";
    	
	private static final String TARGET_NUMBER = "10658223";
	
	private ContentBean content;
	
	/**
	 * Built by initData; with a single section, a row index is used directly as the list index.
	 */
	private List<ServiceUseSmsCode> smsList = null;

	/**
	 * 导航返回按钮文字
	 */
	private String navBack = null;
	
	/**
	 * 用户选择的短信码
	 * */
	private ServiceUseSmsCode  selectSmsCode = new ServiceUseSmsCode();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// smsList is filled before super.onCreate, so the list is ready before any base-class
		// setup runs.
		smsList = initData();
		super.onCreate(savedInstanceState);
		// Read after the base setup; the send and detail paths use it only later, on a tap.
		content = (ContentBean) getIntent().getSerializableExtra(PARAM_CONTENT);
	}

	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
		super.invokeItemClick(indexPath);
        // 选中的短信码编号
    	ServiceUseSmsCode smsCode = smsList.get(indexPath.getRow());
    	// Copies the chosen row's fields into the shared selectSmsCode instead of replacing the
    	// reference.
    	selectSmsCode.setPrefixCode(smsCode.getPrefixCode());
    	selectSmsCode.setInputCode(smsCode.getInputCode());
    	selectSmsCode.setSuffixCode(smsCode.getSuffixCode());
    	selectSmsCode.setSmsCodeType(smsCode.getSmsCodeType());
    	selectSmsCode.setSmsFunctionName(smsCode.getSmsFunctionName());
    	// Both flags are read from static state on BusinessDetailOrderActivity, not from this
    	// screen's ContentBean.
    	boolean isOrdered = BusinessDetailOrderActivity.get_is_ordered();
    	boolean isTrialing = BusinessDetailOrderActivity.isTrialing();
    	if(!isOrdered && !isTrialing){
    		DialogShow dialogshow = new DialogShow(this);
    		dialogshow.setIntentActivityListener(new DialogShow.intentActivityListener() {

				@Override
				public void ialistener() {
					Log.i("QQT", "dialog left btn click");
		           // Opens the detail page with the same ContentBean and a true status flag under
		           // the keys used below.
		           Intent intent = new Intent(getApplicationContext(),BusinessOrComboDetailActivity.class);
		           intent.putExtra("INTNET_KEY_CONTENT_BEAN", content);
		           intent.putExtra("INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS", true);
		           startActivity(intent);
				}
				
			});
    		// Cancelling only closes the dialog.
    		dialogshow.setCancelEventListener(new DialogShow.cancelEventListener() {
				
				@Override
				public void celistener() {
				}});
    		dialogshow.show();
    		// The message is set after show() on this dialog class.
    		dialogshow.setMessage("该功能使用前，需先开通来电提醒业务，您目前尚未开通。现在开通？");
    	} else {
    		 // Any exception thrown while building or showing the confirmation dialog is caught
    		 // and ignored here.
    		 try {
	                 DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
	                     public void onClick(DialogInterface dialog, int which) {

	                    	 if(LogUtil.isDebugEnabled()){
	                         LogUtil.LogD(LDTXSettingActivity.class, "send sms " + selectSmsCode.getPrefixCode() + " to target " + TARGET_NUMBER);
	                    	 }
	                    	 // The SMS body is only the prefix code of the chosen row, for example
	                    	 // "SZXJ" for the 休假 row.
	                    	 boolean success = SmsUtil.sendSms(LDTXSettingActivity.this, TARGET_NUMBER, selectSmsCode.getPrefixCode());
	                    	 
	                         // Unlike the credit-exchange screen, this screen logs the event only
	                         // when sending succeeded.
	                         if(success){
	                        	 LogBussinessInfo object = new LogBussinessInfo();
	                        	 object.cid = content.cid;
	                        	 object.experienced = TopBusinessHelper.isTryed(content)?"1":"0";
	                        	 object.ordered = TopBusinessHelper.isOrdered(content)?"1":"0";
	                        	 LogUtil.optEventLog("0_4_1","3_6",object);
	                        	  Toast.makeText(LDTXSettingActivity.this, getString(R.string.send_sms_success_tip), Toast.LENGTH_LONG)
	                                         .show();
	                         }
	                     }
	                 };
	                 // No negative listener is passed, so the cancel button runs no extra code.
	                 DialogUtil.createDialog(this, "提示:", "将把本机的来电提醒状态设置为" + smsCode.smsFunctionName + "并使用本机发送短信，是否继续？", "确定", "取消",
	                         positiveListener, null).show();
    		 } catch (Exception e){}
    	}
	}


	@Override
	protected int numberOfSections() {
		return 1;
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// Returns the list size, or 0 when the list is null or empty.
		return smsList == null || smsList.size() == 0 ? 0 : smsList.size();
	}

	@Override
	protected String textOfSection(int section) {
		return null;
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath) {
		ServiceUseSmsCode smsCode = smsList.get(indexPath.getRow());
		return smsCode.getSmsFunctionName();
	}

	@Override
	protected String textOfNavReturn() {
		return navBack;
	}

	@Override
	protected String textOfNav() {
		return "功能设置";
	}

	@Override
	protected boolean needSyncData() {
		return false;
	}

	@Override
	protected String textOfHead() {
		return null;
	}

	@Override
	protected String textOfFoot() {
		return null;
	}
	
	
	/**
	 * Builds the explanatory header text shown above the list, wrapped in a LinearLayout.
	 */
	@Override
	  protected View viewOfHead() {
		TextView tv = new TextView(this);
	    tv.setTextColor(Color.parseColor("#000000"));
	    tv.setTextSize(18);
	    String text = "    如果您已开通该业务，请您对您的状态进行选择，例如您选择了“在飞机上”状态，那么您的手机无法接通时，"
	    +"拨打您手机的用户将听到：“您拨叫的用户正在飞机上，暂时无法接通”的提示音（目前仅支持对本机号码进行操作）:";
	    tv.setText(text);
	  
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		                              LinearLayout.LayoutParams.FILL_PARENT);
		
		// These margins are raw pixel values, not dip.
		params.setMargins(15, 15, 0, 0);
		layout.addView(tv, params);
	    return layout;
	  }
	@Override
	protected boolean isShowNavBar() {
		return false;
	}
	
	/**
	 * Eight entries, in display order. Every entry uses the no-input type with null input and
	 * suffix codes, so the prefix alone forms the message. The last entry, 取消设置, clears the
	 * status.
	 */
	private   List<ServiceUseSmsCode> initData(){
		List<ServiceUseSmsCode> smsCodeList = new ArrayList<ServiceUseSmsCode>();
		smsCodeList.add(new ServiceUseSmsCode("在飞机上", "SZZFJS", null,  null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("休假", "SZXJ", null,  null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("在国外", "SZZGW", null,  null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("出差", "SZCC", null,  null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("开会", "SZKH", null,  null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("在外地", "SZZWD", null,  null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("休息", "SZXX", null,  null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		smsCodeList.add(new ServiceUseSmsCode("取消设置", "QXSZ", null,  null, ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput));
		return smsCodeList;
	}
	
	@Override
    protected void onResume() {
        // Logs flag 0 on resume and flag 1 on pause under the same page code.
        LogUtil.optLog("0_4_1", 0);
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        LogUtil.optLog("0_4_1", 1);
        super.onPause();
    }
}
