/*
 * Shows a detail page for one service. It takes the ContentBean passed under PARAM_CONTENT,
 * overwrites its name with a fixed title, and wires the back button plus two buttons that open
 * ServiceUseBrowserActivity with a fixed address. In the background it reads the session token,
 * requests business details by that name, copies the returned fields into the same bean and sets a
 * static ordered flag from the tag. finishInUIThread, and every onResume after the first, hide the
 * order panel when that flag is set and show it otherwise.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.BizDetailsRequestInterface;
import com.tordefen.ms.http.impl.BizDetailsRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;

/**
 * 彩铃
 *
 */
public class CRBTcheckActivity extends BaseActivity{

    /**
     * 传递实例名
     */
	public static final String PARAM_CONTENT = "param_content";
    /**
     * Static, so it is shared by all instances and outlives this activity. It changes only when a
     * response with a list arrives, and its default of false leaves the order panel visible.
     */
    private static boolean isordered = false;
	ContentBean content = null;
	private RelativeLayout order_service;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the id is already set while the base class's onCreate
        // runs.
        setMid("4_4");
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.crbt_check);
		order_service = (RelativeLayout) findViewById(R.id.order_service);
        content = (ContentBean) getIntent().getSerializableExtra(
                PARAM_CONTENT);
        // The name set here is the lookup key that excuteTaskInBackground later sends to
        // bizDetails.
        content.name = "彩铃";
        title();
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
		SessionPreference pref = new SessionPreference(this);
        String tokenid = pref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
    	BizDetailsRequestInterface api = new BizDetailsRequestImpl(this.getBaseContext());
    	ContentResponse resp = api.bizDetails(tokenid, content.name);
    	// A null response or a null list leaves content and isordered untouched and hands the
    	// response back as it is.
    	if(resp == null || resp.contentBeanList == null){
    		return resp;
    	}
    	// Each element overwrites the same fields, so with several entries the last one wins,
    	// including for the ordered flag.
    	for(ContentBean one : resp.contentBeanList){
    		content.tag = one.tag;
    		content.cid = one.cid;
    		content.outercid = one.outercid;
    		content.title = one.title;
    		content.text = one.text;
    		content.img = one.img;
    		content.url = one.url;
    		content.phoneLink = one.phoneLink;
    		content.type = one.type;
    		content.text = one.text;
    		content.suboutercid = one.suboutercid;
    		content.sDate = one.sDate;
    		content.eDate = one.eDate;
    		content.remark = one.remark;
    		content.bizTag = one.bizTag;
    		content.contentSecBeanList = one.contentSecBeanList;
            // A substring test: a tag such as "ordered,x" gives true, and any tag without that
            // text gives false.
            isordered = (content.tag.indexOf("ordered") != -1);
    	}
    	return resp;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
        isOrderTitle();
	}
	
	private void title(){
		Button btn = (Button)findViewById(R.id.s_nav_common_right_btn);
        btn.setVisibility(View.GONE);
		
		Button btn_crbt = (Button) findViewById(R.id.btn_crbt);
		btn_crbt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optEventLog(null, "3_168", null);
					// The fixed address is written into the shared bean, so the browser receives
					// it inside the content extra.
					content.url = "http://bj.12530.com/wap";
					Intent intent = new Intent(getApplicationContext(), ServiceUseBrowserActivity.class);
					intent.putExtra(PARAM_CONTENT,
			                content);
                    startActivity(intent);
			}
		});
		Button crbt_wap = (Button) findViewById(R.id.crbt_wap);
		crbt_wap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optEventLog(null, "3_168", null);
					content.url = "http://bj.12530.com/wap";
					Intent intent = new Intent(getApplicationContext(), ServiceUseBrowserActivity.class);
					intent.putExtra(PARAM_CONTENT,
			                content);
                    startActivity(intent);
				
				
			}
		});
		TextView tv = (TextView) findViewById(R.id.s_nav_common_text);
		tv.setText("彩铃");
		Button back = (Button)findViewById(R.id.s_nav_common_return);
		back.setText("返回");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
    private void isOrderTitle(){
        if(isordered ==true){
            order_service.setVisibility(View.GONE);
        }else{
            order_service.setVisibility(View.VISIBLE);
        }
    }
	/**
	 * False until the first onResume, which makes that first resume skip isOrderTitle; later
	 * resumes reapply the static flag.
	 */
	private boolean finish = false;
	@Override
	protected void onResume() {
		super.onResume();
		if(finish){
			isOrderTitle();
		}
		finish = true; 
		
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
