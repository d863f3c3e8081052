/*
 * Lets the user exchange an amount of phone credit by text message. The user types a whole number,
 * which must be from 1 to 300, and confirms a dialog. The screen then sends an SMS to a fixed
 * service number, logs a business event built from the ContentBean it was started with, and shows
 * a toast if sending succeeded. onCreate and onDestroy bracket the screen's lifetime with entry
 * and exit log calls under the same page code.
 */
package com.tordefen.ms.ui.iLife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.TopBusinessHelper;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;
import com.tordefen.ms.util.ViewUtil;

/**
 * 兑话费
 */
public class HFExchangeForSJZFDZQActivity extends Activity implements View.OnClickListener {
    
    /**
     * Intent extra key under which callers pass the Serializable ContentBean that the send handler
     * logs.
     */
    public static final String PARAMETER = "parameter";
    private static final String TARGET_NUMBER = "10658666";
    /**
     * The trailing space separates the keyword from the amount, so an amount of 50 gives the SMS
     * body "DHHB 50".
     */
    private static final String PREFIX_CODE = "DHHB ";
    private String eidEvent;
    private EditText edit;
    /**
     * Stays null when the intent has no PARAMETER extra. The confirm handler reads its cid and
     * status flags when logging.
     */
    private ContentBean contentBean = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Entry log with flag 0; onDestroy logs the same page code with flag 1.
        LogUtil.optLog("4_2_2_2", 0);
        
        Intent intent = getIntent();
        // The extra is optional, so the screen still opens without it.
        if(intent.hasExtra(PARAMETER)){
            contentBean = (ContentBean) intent.getSerializableExtra(PARAMETER);
        }
        super.onCreate(savedInstanceState);
        
        // The layout must be set before initNavigation and initOtherUI call findViewById on its
        // views.
        setContentView(R.layout.hf_exchange_for_sjzfdzq_activity);
        
        initNavigation();
        initOtherUI();
    }
    
    /**
    * 初始化导航
    */
    private void initNavigation() {
        RelativeLayout navigation = (RelativeLayout) findViewById(R.id.navigation);
        // 返回
        Button btnNavReturn = (Button) navigation.findViewById(R.id.s_nav_common_return);
        btnNavReturn.setText(getString(R.string.common_return));
        btnNavReturn.setOnClickListener(this);
        // 按钮
        Button btnNavRight = (Button) navigation.findViewById(R.id.s_nav_common_right_btn);
        // This screen has no right-hand action, so that navigation button is removed from layout
        // rather than just made invisible.
        btnNavRight.setVisibility(View.GONE);
        // 标题
        TextView nav_title = (TextView) navigation.findViewById(R.id.s_nav_common_text);
        nav_title.setText(getString(R.string.hf_exchange_for_dzq));
    }
    
    /**
    * 初始化页面其他UI空间并设置事件
    */
    private void initOtherUI(){
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.custom_edit);
        // Kept in a field because onClick reads it for both the clear and the confirm actions.
        edit = (EditText) relativeLayout.findViewById(R.id.input);
        ImageView clear = (ImageView) relativeLayout.findViewById(R.id.clear);
        clear.setOnClickListener(this);

        Button confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.s_nav_common_return:
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                ViewUtil.hideSoftInput(this);
                finish();
                break;
            // 点击清除按钮
            case R.id.clear:
                edit.setText("");
                break;
                // 确定按钮
            case R.id.confirm:
                // Trimmed so that surrounding spaces, as in " 50 ", still parse as 50.
                String number = edit.getText().toString().trim();

                // Declared final so the anonymous dialog listener below can capture the validated
                // amount.
                final int temp;
                try {
                    // parseInt throws for empty or non-numeric text. The range check then throws a
                    // plain Exception, so both kinds of failure reach the same catch and show the
                    // same tip. For example, "0" and "301" are rejected and "300" is accepted.
                    temp = Integer.parseInt(number);

                    if (temp <= 0 || temp > 300) {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.tip3_of_dzq), Toast.LENGTH_LONG).show();
                    return;
                }

                // Nothing is sent at this point; the SMS goes out only from the positive button's
                // listener.
                AlertDialog alertDialog = DialogUtil.createDialog(this,
                        getString(R.string.common_alert), getString(R.string.tip4_of_dzq),
                        getString(R.string.common_confirm), getString(R.string.common_canel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                boolean success = SmsUtil.sendSms(HFExchangeForSJZFDZQActivity.this, TARGET_NUMBER, PREFIX_CODE + temp);
                                // The dialog is closed right after the send call returns, before
                                // the event is logged.
                                dialog.dismiss();
                                // The event is logged whether or not sending succeeded, with tried
                                // and ordered flags written as "1" or "0".
                                LogBussinessInfo object = new LogBussinessInfo();
                                object.cid = contentBean.cid;
                                object.experienced = TopBusinessHelper.isTryed(contentBean)?"1":"0";
                                object.ordered = TopBusinessHelper.isOrdered(contentBean)?"1":"0";
                                LogUtil.optEventLog("4_2_2_2", "3_159", object);
                                // Only success is reported to the user; a failed send leaves the
                                // screen without feedback.
                                if(success){
                                    Toast.makeText(HFExchangeForSJZFDZQActivity.this,
                                            HFExchangeForSJZFDZQActivity.this.getString(R.string.send_sms_success_tip), Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Exit log paired with the flag-0 call in onCreate.
        LogUtil.optLog("4_2_2_2", 1);
        super.onDestroy();
    }
}
