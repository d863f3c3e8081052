/*
 * Shows the title and text of one Content item, passed in the intent under NoticeActivity's notice
 * key, with a back button and an optional right button. When the intent sets IS_REPORT_LOG, entry
 * and exit are logged under the mid taken from DETAIL_MID. For detail type 1, opening the screen
 * sets the flag field to 1 and calls refreshData, so excuteTaskInBackground sends a view log. The
 * right button then offers a points exchange: after confirmation an SMS is sent, and on success
 * flag becomes 2 so the matching send log goes out. updateMessageNum logs each opening and, given
 * an "updateCid" extra and a stored phone number, updates that content through ContentDao.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogActionInfo;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.domain.Content;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.preference.SessionPreference.SessionSecrecyPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.base.HB_BaseActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogStatistic;
import com.tordefen.ms.util.LogTask;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;
import com.tordefen.ms.util.StringUtil;

public class SimpleDetailActivity extends HB_BaseActivity {

    private Button leftBtn;
    private Button rightBtn;
    private TextView detailTitleView;
    private TextView detailTextView;
    private Content contentBean = null;

    private TextView titleView;
    private View navView;
    private ContentDao contentDao;

    private String rightBtnText;
    private String title;
    /**
     * 1 marks a points-exchange item and enables both the right button's action and the view log
     * on opening; other values, including the default 0 when the extra is missing, show the text
     * only.
     */
    private int detailType = 0;

    /**
     * Chooses which server log excuteTaskInBackground sends: 1 for viewing an exchange item, 2
     * after its SMS is sent; any other value sends nothing.
     */
    private int flag;

    /**
     * Read by optLog; set only when IS_REPORT_LOG is true and otherwise left null.
     */
    public String mid;

    public static final String DETAIL_MID = "DETAIL_MID";
    public static final String IS_REPORT_LOG = "IS_REPORT_LOG";
    public static final String KEY_RIGHTBTNTEXT = "key_right_btn_text";
    public static final String KEY_TITLETEXT = "key_title_text";
    public static final String KEY_DETAILTYPE = "key_detail_type";
    private SessionPreference sessionPref;

    public static final int OPT_IN_LOG = 0;
    public static final int OPT_OUT_LOG = 1;

    @Override
	protected boolean isOpenLog() {
		return false;
	}
    
    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {

    	// The entry log is written before the layout is set, using the mid read from the same
    	// intent.
    	if (getIntent().getBooleanExtra(IS_REPORT_LOG, false)) {
			mid = getIntent().getStringExtra(DETAIL_MID);
			optLog(OPT_IN_LOG);
		}
		
        setContentView(R.layout.is_notice_detail_activity);
        sessionPref = new SessionPreference(this);

        contentDao = new ContentDao(this);
        // Runs while contentBean is still null, so on first creation the logged cid comes only
        // from the "updateCid" extra; sessionPref and contentDao must already exist because it
        // uses both.
        updateMessageNum(getIntent());
        
        try{
            // The extra may hold either a Content or a ContentBean; a failed cast falls back to
            // reading it as a ContentBean and converting it with Content.changeBeanToContent.
            contentBean = (Content)getIntent().getExtras().getSerializable(NoticeActivity.INTENT_NOTICE_DETAIL);
        }catch(ClassCastException e){
            ContentBean bean  = (ContentBean)getIntent().getExtras().getSerializable(NoticeActivity.INTENT_NOTICE_DETAIL);
            contentBean = Content.changeBeanToContent(bean);
        }
        rightBtnText = getIntent().getExtras().getString(KEY_RIGHTBTNTEXT);
        title = getIntent().getExtras().getString(KEY_TITLETEXT);
        detailType =  getIntent().getExtras().getInt(KEY_DETAILTYPE);
        // initControl fills the views from contentBean, so it has to follow the extraction above.
        initControl();
        if (contentBean != null) {
        	 if(detailType == 1) {
                flag = 1;
                refreshData();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void initControl() {

        navView = findViewById(R.id.nav_common);
        leftBtn = (Button) navView.findViewById(R.id.s_nav_common_return);
        rightBtn = (Button) navView.findViewById(R.id.s_nav_common_right_btn);
        titleView = (TextView) navView.findViewById(R.id.s_nav_common_text);

        detailTitleView = (TextView) findViewById(R.id.notice_title);
        detailTextView = (TextView) findViewById(R.id.notice_text);
        detailTitleView.setText(contentBean.name);
        detailTextView.setText(contentBean.text);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText("返回");
        // in case that rightBtn need to be gone
        if (TextUtils.isEmpty(rightBtnText)) {
            // No listener is attached in this branch, so the button stays hidden and inert.
            rightBtn.setVisibility(View.GONE);
        }else{
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(rightBtnText);
            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The button does nothing for other detail types.
                    if(detailType == 1)
                    actionExchangIntegraWithIndexPath(contentBean);
                }
            });
        }
        titleView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(title)) {
            titleView.setText("公告详情");
        } else {
            titleView.setText(title);
        }
        
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SimpleDetailActivity.this.finish();
            }
        });

    }

    @Override
    protected void prepareForBackgroundTask() {
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    @Override
    protected boolean isShowWaitDialog() {
        return false;
    }

    @Override
    protected boolean isShowErrorDialog() {
        return false;
    }

  
    private void actionExchangIntegraWithIndexPath(final Content contentBean) {
        DialogUtil.createDialog(this, "提醒", "确定兑换" + contentBean.name + "吗？\n(温馨提示：将使用本机SIM卡发送一条短信)", "确定", "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The local flag holds the send outcome and shadows the field, which is
                        // why the field is written through SimpleDetailActivity.this. Only a
                        // successful send triggers the server log, the event log with the content
                        // cid and the toast.
                        boolean flag = SmsUtil.sendSms(SimpleDetailActivity.this, contentBean.phoneLink, contentBean.suboutercid);
                        if (flag) {
                            SimpleDetailActivity.this.flag = 2;
                            refreshData();

                            LogBussinessInfo object = new LogBussinessInfo();
                            object.cid = contentBean.cid;

                            optEventLog("2_6", "3_6", object);
                            Toast.makeText(SimpleDetailActivity.this, "兑换短信已发出,请留意您的收件箱。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }

    private void updateMessageNum(Intent intent) {
        String cid = intent.getStringExtra("updateCid");
        String phoneNum = sessionPref.getSecrecyString(
        		SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);
        LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
        // The shown content's cid takes precedence over the extra; on onNewIntent contentBean is
        // already set, so its cid is logged even when a new "updateCid" arrives.
        if(null!=contentBean&&null!=contentBean.cid){
            logBussinessInfo.cid=contentBean.cid;
        }else if(cid!=null){
            logBussinessInfo.cid=cid;
        }
        LogUtil.optEventLog("0_5", "3_8", logBussinessInfo);
        // The DAO update needs both a cid and a stored phone number; otherwise only the event log
        // is made.
        if (!StringUtil.isNull(cid) && !StringUtil.isNull(phoneNum)) {
            contentDao.updateContent(cid, phoneNum);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        updateMessageNum(intent);
    }

    @Override
    protected void onDestroy() {
    	
    	// The exit log pairs with the entry log written in prepareForUIWidget and is keyed by the
    	// same intent flag.
    	if (getIntent().getBooleanExtra(IS_REPORT_LOG, false)) {
			optLog(OPT_OUT_LOG);
		}
    	
        super.onDestroy();
        BMCCService2xApplication application = BMCCService2xApplication.getApplicationInstance();
        application.EnsureMainUIRunning();
    }

    /**
	 * about log
	 */
	public void optLog(int optType) {
		String eid = "";
		LogTask logTask = new LogTask();
		LogActionInfo logActionInfo = new LogActionInfo();
		logActionInfo.mid = this.mid;
		// Time is in whole seconds; for example, 1234567 ms becomes "1234".
		logActionInfo.time = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000)).toString();;

		// An entry maps to eid "1", an exit to "2", and any other type to an empty eid.
		switch (optType) {
		case OPT_IN_LOG:
			eid = "1";
			break;
		case OPT_OUT_LOG:
			eid = "2";
			break;
		default:
			break;
		}

		logActionInfo.eid = eid;
		LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);
	}
	
	
    @Override
    protected void finishInUIThread(Result response) {
    }

    @Override
    protected Result excuteTaskInBackground() {
       ApiInterface api= ApiService.getInstance();
       // Always returns null, and finishInUIThread ignores the result. Flag 1 sends code "10542"
       // and flag 2 sends "10508", both with the content cid.
       if (flag == 1) {
           api.sendLog(sessionPref.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID), "10542", contentBean.cid, "积分兑换商品详细查看");
       } else if (flag == 2) {
           api.sendLog(sessionPref.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID), "10508", contentBean.cid, "发送积分兑换商品短信");
       }
        return null;
    }

}
