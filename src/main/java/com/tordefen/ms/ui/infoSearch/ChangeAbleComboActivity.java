/*
 * Shows the combos a user can change to, grouped into sections by category, and lets the user
 * subscribe to one from its row. prepareForUIWidget reads the category title from the launching
 * intent. excuteTaskInBackground fetches the data with that title, and finishInUIThread copies the
 * category list into bigCategoryBeans, which every section and row callback reads. Tapping a row's
 * order button asks for confirmation, then shows a wait dialog and starts a SubscribeServiceTask.
 * The task gets a MyHandler, and a message with what 1 replaces the wait dialog with an alert
 * showing the result text.
 */
package com.tordefen.ms.ui.infoSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.BigCategoryBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.ChangedBizRequestInterface;
import com.tordefen.ms.http.impl.ChangedBizRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.BizResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SubscribeServiceTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeAbleComboActivity extends BaseGroupListActivity {

	/**
	 * Category name taken from the intent extra and sent as the query argument to changedBiz; it
	 * stays null when the extra is absent.
	 */
	private String title; 
	/**
	 * Each element is one list section and its contentBeans are that section's rows; it stays null
	 * until a response with categories arrives.
	 */
	private List<BigCategoryBean> bigCategoryBeans;
	/**
	 * Written by doSyncData; it stays null while every fetch fails.
	 */
	private BizResponse bizResponse;
	private SessionPreference sessionPref;
	private LayoutInflater inflater;
	/**
	 * Shared by the wait dialog's cancel listener and MyHandler, which dismisses it and then
	 * reuses the field for the result alert.
	 */
	private AlertDialog waitDialog; 
	/**
	 * Built while the instance is initialised, holding only a weak reference to this activity, and
	 * passed to the subscribe task in its parameter map.
	 */
	private Handler handler = MyHandler.getInstance(ChangeAbleComboActivity.this);
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		
		sessionPref = new SessionPreference(this);
		
        try {
        	// getExtras() returns null when the intent has no extras, so a missing extra ends in
        	// the catch and leaves title null.
        	title = getIntent().getExtras().getString(Commons.Intent_CHANGE_COMBO_BEAN_NAME);
        
        } catch (Exception e) {
        
        }
        
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected void prepareForBackgroundTask() {
		super.prepareForBackgroundTask();
	}

	@Override
	protected int numberOfSections() {
		// Reports zero sections until data has loaded, so an empty list is shown first.
		int count = 0;
		if( bigCategoryBeans != null )
		{
			count = bigCategoryBeans.size();
		}
		
		return count;
	}

	@Override
	protected int numberOfRowInSection(int section) {
		int count = 0;
		
		if(bigCategoryBeans != null )
		{
			// A null category counts as a section with no rows.
			if( bigCategoryBeans.get(section) != null )
			{
				count = bigCategoryBeans.get(section).contentBeans.size();
			}
		}
		return count;
	}

	@Override
	protected String textOfSection(int section) {
		String strtext = "";
		
		// An empty list yields an empty header text.
		if( !bigCategoryBeans.isEmpty() )
		{
			strtext = bigCategoryBeans.get( section ).title;
		}
		
		return strtext;
	}
	
	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath) {
		// Rows are rendered by viewOfRow instead of as plain text.
		return null;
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
	protected View viewOfRow(SectionAdapter.IndexPath indexPath) {
		// Stays null and is returned as-is when there is no data or the row's bean is null.
		RelativeLayout relative = null;
			
		// The inflater is fetched once, on the first row built, and kept.
		if( inflater == null )
		{
			inflater = getLayoutInflater();
		}
 
		if( bigCategoryBeans != null )
		{
			final ContentBean contentBean = bigCategoryBeans.get(indexPath.getSection()).contentBeans.get(indexPath.getRow());
			
			    if( contentBean != null )
			    {
        		    // A fresh row layout is inflated on every call; no existing view is reused.
        		    relative = (RelativeLayout) inflater.inflate(R.layout.business_recommend_item, null);

        		    TextView name = (TextView)relative.findViewById(R.id.name);
        		    TextView fee = (TextView)relative.findViewById(R.id.fee);
        		    TextView detail = (TextView)relative.findViewById(R.id.detail);
        		    Button orderImmediately = (Button)relative.findViewById(R.id.order_now);
        		    
        		    name.setText( contentBean.name );
        		    // The fee value sits in a font tag so that Html.fromHtml draws it in the list
        		    // text colour, apart from its label.
        		    fee.setText( Html.fromHtml("资费: <font color = " + getResources().getColor(R.color.color_list_item_text_2) + " > " + contentBean.summary_fee + "</font>")  );
        		    detail.setText( contentBean.summary );
        		    
        		    
        		    orderImmediately.setOnClickListener( new android.view.View.OnClickListener() {
        				@Override
        				public void onClick(View v) {

        					// Confirm path: closes the prompt, shows the wait dialog and starts
        					// the subscription request.
        					android.content.DialogInterface.OnClickListener positiveListener = new android.content.DialogInterface.OnClickListener(){

        						@Override
        						public void onClick(DialogInterface dialog,
        								int which) { 
        							dialog.dismiss();
        							

        							android.content.DialogInterface.OnClickListener cancelListenerInWait = new android.content.DialogInterface.OnClickListener(){
        	        					@Override
        	        					public void onClick(DialogInterface dialog,
        	        							int which) {
        	        						if (LogUtil.isDebugEnabled()) {
        	        							LogUtil.LogD(ChangeAbleComboActivity.class,
        	        									"等待时点击了取消按钮");
        	        						}
        	        						
        	        						// Cancelling only closes the wait dialog and does not
        	        						// stop the task, so its result message can still show
        	        						// an alert afterwards.
        	        						waitDialog.dismiss();
        	        					}
        	        					
        							};
        							
        							
        							waitDialog = DialogUtil.createWaitDialog(ChangeAbleComboActivity.this, cancelListenerInWait);
        							 
        							waitDialog.show();

        							SubscribeServiceTask task = new SubscribeServiceTask();
        							// Request parameters: firstStep false, the session token, the
        							// bean's remark, its outercid as bizcode, its cid, and the
        							// handler used to report the result.
        							Map<String, Object> map = new HashMap<String, Object>();
        							map.put("firstStep", false);
        							map.put("tokenid",
        									sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID));
        							map.put("remark", contentBean.remark);
        							map.put("bizcode", contentBean.outercid);
        							map.put("cid", contentBean.cid);
        							map.put("handler", handler);
        							
        							// The map is passed as the only element of the task's varargs
        							// array.
        							task.execute(new Map[]{map});
        							
        						}
        					};
        					
        					android.content.DialogInterface.OnClickListener navigateListener = new android.content.DialogInterface.OnClickListener(){

        						@Override
        						public void onClick(DialogInterface dialog,
        								int which) { 
        							// Declining only closes the prompt and sends nothing.
        							dialog.dismiss();
        							
        						}
        						
        					};
        					
        				    // Arguments are title, message, confirm text, cancel text, then the
        				    // positive and negative listeners.
        				    AlertDialog dialog = DialogUtil.createDialog(
        					ChangeAbleComboActivity.this, getString(R.string.common_alert),
        					getString(R.string.alert_detail), getString(R.string.common_confirm), getString(R.string.common_canel),
        					positiveListener, navigateListener);
        				
        				    dialog.show();
        				 
        				}
        				
        			} ); 
			    }
				
		}
		
		return relative;
	}

	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {

		// Opens the detail screen with the tapped row's bean and a flag marking it as a combo, not
		// a single business.
		Intent intent = new Intent ( ChangeAbleComboActivity.this, BusinessOrComboDetailActivity.class );
		
		intent.putExtra("INTNET_KEY_CONTENT_BEAN", bigCategoryBeans.get(indexPath.getSection()).contentBeans.get(indexPath.getRow()));
		intent.putExtra("INTENT_KEY_IS_COMBO", true);
		startActivity(intent);
		 
		super.invokeItemClick(indexPath); 
	}

	protected boolean isNeedBackgroundTask() {
		return true;
	}

	/**
	 * Tries one fetch and, if bizResponse is still null, sleeps 6 seconds and tries once more. It
	 * returns whatever is held, which may be null, and the sleep means it must not run on the UI
	 * thread.
	 */
	protected BaseResponse excuteTaskInBackground() {
		
		doSyncData();
	
		if (bizResponse == null) {
			try {
				Thread.sleep(6000);
			} catch (InterruptedException e) {
		 
			}
			doSyncData();
		}
		 
		return bizResponse;
	}

	
	/**
	 * Reads the token and brand name from a new SessionPreference and queries with the title. Any
	 * exception is swallowed, so bizResponse keeps its earlier value.
	 */
	private void doSyncData() {
		SessionPreference prefHelper = new SessionPreference(
				ChangeAbleComboActivity.this);
		ChangedBizRequestInterface querrequset = new ChangedBizRequestImpl();

		try {
			bizResponse = querrequset.changedBiz(
					prefHelper.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
					prefHelper.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME),
					title);
		} catch (Exception e) {
			 
		}
	}

	
	@Override
	protected void finishInUIThread(BaseResponse baseResp) {
		// The list is replaced only when the response carries categories; otherwise the old list,
		// or null on the first load, stays and the counts remain zero.
		if ((bizResponse != null) && (bizResponse.bigCategoryBeans != null)) {
			bigCategoryBeans = bizResponse.bigCategoryBeans;
		}
		super.finishInUIThread(baseResp);
	}

	@Override
	protected String textOfNavReturn() {
		return "返回";
	}

	@Override
	protected String textOfNav() { 
		return "可变更套餐";
	}

    /**
     * Holds the activity weakly, so a pending message does not keep a finished activity in memory;
     * getInstance returns a new handler on every call.
     */
    static class MyHandler extends Handler {
        
        WeakReference<Activity> wr;
        
        public MyHandler( Activity activity )
        {
            wr = new WeakReference<Activity>( activity );
        }
        
        public static MyHandler getInstance( Activity activity )
        {
        	return new MyHandler( activity );
        }
        
        @Override
        public void handleMessage(Message msg)
        {
        	ChangeAbleComboActivity activity = (ChangeAbleComboActivity) wr.get();
        	
            // Once the activity has been collected, the message is dropped.
            if(activity != null )
            {
                switch (msg.what)
                {  
                // Message 1 carries the result description as a String in obj.
                case 1:
                {
                	String resultDes = (String)msg.obj;
                	
                	if( activity.waitDialog != null)
                	{
                		activity.waitDialog.dismiss();
                	}
                	
                	
                	activity.waitDialog = DialogUtil.createAlertDialog(activity, "提醒", resultDes, activity.getString(R.string.common_confirm) );
                	
                	
                	activity.waitDialog.show();
                	return;
                }

                default:
                	// Any other what value goes to the default Handler handling.
                	super.handleMessage(msg);
                	
                	return;
                }
            }
        }
	    
	}



}
