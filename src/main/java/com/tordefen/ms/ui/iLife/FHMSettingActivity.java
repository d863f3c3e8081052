/*
 * Builds a one-section list of fixed SMS commands and acts on a tapped row. initData fills smsList
 * before super.onCreate, while the passed ContentBean is read after it. A tap copies the row's
 * command into selectSmsCode and checks the order and trial state kept by
 * BusinessDetailOrderActivity. With neither state set, a DialogShow offers to open
 * BusinessOrComboDetailActivity with the content. Otherwise a confirmation dialog leads either to
 * a number-input dialog or to a direct SMS to TARGET_NUMBER, followed on success by an event log
 * and a toast. onResume and onPause log the same code with 0 and 1.
 */
package com.tordefen.ms.ui.iLife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.businessManage.TopBusinessHelper;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.iLife.ServiceUseSmsCode.ServiceUseSmsType;
import com.tordefen.ms.ui.more.DialogShow;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;

import java.util.ArrayList;
import java.util.List;

public class FHMSettingActivity extends SectionListActivity {

    /**
     * Destination for every command this screen sends, both directly and through the input dialog.
     */
    private static final String TARGET_NUMBER = "10658230";
    private List<ServiceUseSmsCode> smsList = null;
    private String navBack = null;
    /**
     * One instance is reused for every tap. The confirmation listener reads it when clicked, so it
     * acts on the row most recently tapped.
     */
    private ServiceUseSmsCode selectSmsCode = new ServiceUseSmsCode();
    public static final String PARAM_CONTENT = "content";//传递实例名
    private ContentBean content;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        smsList = initData();
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so content is still null while the base class's onCreate
        // runs; the order dialog and the SMS log both use it.
        content = (ContentBean) getIntent().getSerializableExtra(PARAM_CONTENT);
    }

    @Override
    protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
        super.invokeItemClick(indexPath);
        
        // With a single section, the row index maps directly into smsList.
        ServiceUseSmsCode smsCode = smsList.get(indexPath.getRow());
        selectSmsCode.setPrefixCode(smsCode.getPrefixCode());
        selectSmsCode.setInputCode(smsCode.getInputCode());
        selectSmsCode.setSuffixCode(smsCode.getSuffixCode());
        selectSmsCode.setSmsCodeType(smsCode.getSmsCodeType());
        selectSmsCode.setSmsFunctionName(smsCode.getSmsFunctionName());
        // Both flags come from static methods of another activity, so they reflect whatever that
        // class last recorded.
        boolean isOrdered = BusinessDetailOrderActivity.get_is_ordered();
        boolean trailing = BusinessDetailOrderActivity.isTrialing();
        if((!isOrdered) && (!trailing)){//还未开通
        	
        	DialogShow dialog = new DialogShow(this);
        	dialog.setIntentActivityListener(new DialogShow.intentActivityListener() {
				
				@Override
				public void ialistener() {
					
					Log.i("QQT","dialog left btn click");
					 
					Intent intent = new Intent( getApplicationContext(),
	                        BusinessOrComboDetailActivity.class ) ;

                    intent.putExtra("INTNET_KEY_CONTENT_BEAN",
                        content);
                    intent.putExtra( "INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS", true);
                    FHMSettingActivity.this.startActivity(intent);
				}
			});
        	dialog.setCancelEventListener(new DialogShow.cancelEventListener() {
				
				@Override
				public void celistener() {
					
					
				}
			});
        	dialog.show();
        	dialog.setMessage("使用下面的功能前，请先开通副号码业务。目前您尚未开通。");
        	
            
        }else{//已经开通
        	 // Any exception while building or showing the confirmation dialog is caught and
        	 // dropped, so the tap then shows nothing.
        	 try {
                 DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rows needing input hand the target and the row's prefix and suffix codes
                        // to DialogUtil's number-input dialog instead of sending here.
                        if(selectSmsCode.getSmsCodeType() == ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNeedInput){
                          //弹出输入数字的提示框
                            DialogUtil.createInputNumberAlertDialog(FHMSettingActivity.this,
                                    TARGET_NUMBER,
                                    selectSmsCode.getPrefixCode(),
                                    selectSmsCode.getSuffixCode()).show();
                        } else if(selectSmsCode.getSmsCodeType() == ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput){
                            // Rows without input pass only the row's prefix code to
                            // SmsUtil.sendSms, with no user-entered number.
                            boolean flag = SmsUtil.sendSms(FHMSettingActivity.this, TARGET_NUMBER, selectSmsCode.getPrefixCode());
                            // The log and the toast happen only when sendSms reports true; a false
                            // result shows nothing.
                            if(flag){
                                LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
                                logBussinessInfo.cid = content.cid;
                                // TopBusinessHelper's tried and ordered checks on the content
                                // become the strings "1" or "0".
                                logBussinessInfo.experienced = TopBusinessHelper.isTryed(content) ? "1" : "0";
                                logBussinessInfo.ordered = TopBusinessHelper.isOrdered(content) ? "1" : "0";

                                LogUtil.optEventLog("0_4_1", "3_6", logBussinessInfo);
                                Toast.makeText(FHMSettingActivity.this,
                                        FHMSettingActivity.this.getString(R.string.send_sms_success_tip),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
    
                    }
                };
                // The prompt embeds the tapped row's function name, read straight from the field.
                AlertDialog alertDialog = DialogUtil.createDialog(this, "提示:", 
                		 "将"+smsCode.smsFunctionName+"并使用本机发送短信，是否继续？", 
                		 "确定", "取消", listener, null);
                  alertDialog.show(); 
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected int numberOfSections() {
        return 1;
    }

    @Override
    protected int numberOfRowInSection(int section) {
        // A null or empty list gives zero rows.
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
    
    @Override
    protected boolean isShowNavBar() {
        return false;
    }
    
    /**
     * Eight fixed commands: three need no input and five need a number. The last three rows also
     * set a fourth argument, and the last two differ only in that argument and their label.
     */
    private List<ServiceUseSmsCode> initData() {
        List<ServiceUseSmsCode> smsCodeList = new ArrayList<ServiceUseSmsCode>();
        smsCodeList.add(new ServiceUseSmsCode("查询副号码及序号", "CXFHM", null, null, ServiceUseSmsType.ServiceUseSmsTypeNoInput));
        smsCodeList.add(new ServiceUseSmsCode("所有副号码开机", "FHMKJ", null, null, ServiceUseSmsType.ServiceUseSmsTypeNoInput));
        smsCodeList.add(new ServiceUseSmsCode("某个副号码开机", "FHMKJ#", null, null, ServiceUseSmsType.ServiceUseSmsTypeNeedInput));
        smsCodeList.add(new ServiceUseSmsCode("所有副号码关机", "FHMGJ", null, null, ServiceUseSmsType.ServiceUseSmsTypeNoInput));
        smsCodeList.add(new ServiceUseSmsCode("某个副号码关机", "FHMGJ#", null, null, ServiceUseSmsType.ServiceUseSmsTypeNeedInput));
        smsCodeList.add(new ServiceUseSmsCode("取消免打扰设置", "MDRL#", null, "#0", ServiceUseSmsType.ServiceUseSmsTypeNeedInput));
        smsCodeList.add(new ServiceUseSmsCode("设置副号码不收短信", "DXPB#", null, "#101", ServiceUseSmsType.ServiceUseSmsTypeNeedInput));
        smsCodeList.add(new ServiceUseSmsCode("设置副号码收短信", "DXPB#", null, "#103", ServiceUseSmsType.ServiceUseSmsTypeNeedInput));
        return smsCodeList;
    }

    @Override
    protected View viewOfHead() {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(18);
        tv.setText("    请选择以下操作，您可以方便地随时删除、添加副号码或将副号码置为关机状态等：");
        LinearLayout v = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // setMargins takes pixels, so the left and top margins of 15 do not scale with density.
        layoutParams.setMargins(15, 15, 0, 0);
        v.addView(tv, layoutParams);
        return v;
    }
    
    @Override
	protected void onResume() {
		// Logs before calling super, and onPause does the same, so both log calls come before the
		// base handling.
		LogUtil.optLog("0_4_1", 0);
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogUtil.optLog("0_4_1", 1);
		super.onPause();
	}
}
