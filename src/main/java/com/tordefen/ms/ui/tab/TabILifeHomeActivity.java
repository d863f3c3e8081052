/*
 * Shows a five-entry list of utility features and starts the matching screen when a row is tapped;
 * only the number-search entry requires login. QueryILifeListAsyncTask fills the list: its
 * background step returns null, and its UI-thread callbacks show or dismiss a wait dialog, load
 * the fixed labels into ILifeAdapter and apply the entry animation once. The task is started from
 * refreshDataForView, from every onResume after the first, and from each login-state broadcast
 * caught by the receiver registered in onCreate and unregistered in onDestroy. checkLogin and
 * jumpToBusinessDetailActivity send logged-out users to LoginActivity with the screen to open
 * after login.
 */
package com.tordefen.ms.ui.tab;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogListItemInfo;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.iLife.BusinessDetailOrderActivity;
import com.tordefen.ms.ui.iLife.ILifeAdapter;
import com.tordefen.ms.ui.iLife.MobileNumberActivity;
import com.tordefen.ms.ui.iLife.NumberSearchActivity;
import com.tordefen.ms.ui.iLife.SMSReportActivity;
import com.tordefen.ms.ui.index.ExcitingAppListActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.zxing.CaptureActivity;
import com.tordefen.ms.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class TabILifeHomeActivity extends ListActivity {
	private static final String TAG = "TabILifeHomeActivity";
	
	/**
	 * Built in onCreate and applied to the list only on the first refreshData call.
	 */
	private LayoutAnimationController mAnimationController;
	private ListView listView;
	private ILifeAdapter adapter;
	private QueryILifeListAsyncTask queryAsyncTask; 
	private List<ContentBean> contents;
	private LoginStateBroadcastReceiver loginBroadcastReceiver;
	private SessionPreference pref;
	  
	/**
	 * Stays true until refreshData first runs, so the layout animation is attached once per
	 * activity instance.
	 */
	private boolean tab1_action = true;
    /**
     * Makes onResume skip the query on the first resume after onCreate.
     */
    private boolean first = true;
    /**
     * Whether the next query shows its wait dialog. onPreExecute clears it when it shows the
     * dialog.
     */
    private boolean showDialog = true;
    /**
     * Row labels. Their order must match the click switch in initWidget and the cid matching in
     * jumpToBusinessDetailActivity.
     */
    private List<String> iLifeItem;
	
    SessionPreference sessionPref;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilife_list_activity);
        
        sessionPref = new SessionPreference(this);
        this.pref = new SessionPreference(this);
        this.listView = this.getListView();
        this.initWidget();
                
        // Defaults to true when the launching intent has no showdialog extra, so the first query
        // then shows its wait dialog.
        this.showDialog = getIntent().getBooleanExtra("showdialog", true);
        this.adapter = new ILifeAdapter(this);
        this.listView.setDivider(null);
        this.listView.setAdapter(adapter);
        
        this.iLifeItem = new ArrayList<String>();
        this.iLifeItem.add("精彩应用");
        this.iLifeItem.add("常用号码");
        this.iLifeItem.add("号码归属地查询");
        this.iLifeItem.add("二维码扫描");
        this.iLifeItem.add("短信举报");
        
        // Each row fades in over 30 ms while it slides in from one full own width to the right
        // over 330 ms. The set lasts as long as its longest child, so a 0.5 delay starts each next
        // row 165 ms after the previous one.
        AnimationSet set = new AnimationSet(true);
        
        Animation animation = new AlphaAnimation(0.0f,1.0f);
		animation.setDuration(30);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(330);
		set.addAnimation(animation);

		this.mAnimationController = new LayoutAnimationController(set, 0.5f);
		this.contents = new ArrayList<ContentBean>();
		
		// Any broadcast with this action rebuilds the list. onDestroy unregisters the receiver to
		// balance this registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bmcc.ms.LoginStateChange");
		loginBroadcastReceiver = new LoginStateBroadcastReceiver();
		registerReceiver(loginBroadcastReceiver, filter);
		
    }
    
    @Override   
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // The first resume does not query; the initial load comes from refreshDataForView or the
        // receiver. Later resumes, such as returning from a launched screen, rebuild the list.
        if(first){
        	first = false;
        }else{
        	// A new task is created each time because an AsyncTask instance can be executed only
        	// once.
        	queryAsyncTask = new QueryILifeListAsyncTask();
        	Log.e(TAG, "onResume()");
        	queryAsyncTask.execute();
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	Log.d(TAG, "onDestroy");
    	if(loginBroadcastReceiver != null){
    		unregisterReceiver(loginBroadcastReceiver);
    		loginBroadcastReceiver = null;
    	}
    }
    
    /**
     * Stores showDialog for the next query's dialog. If isfirst is false and contents already
     * holds items, the method only redraws the adapter; otherwise it starts a fresh query.
     */
    public void refreshDataForView(boolean isfirst,boolean showDialog) {
    	Log.d(TAG, "refreshDataForView() ... ");
    	this.showDialog = showDialog;
    	
    	if((!isfirst) && (this.contents != null) && this.contents.size() != 0){	// 不是第一次就不刷了
    		if(adapter!=null)
    			adapter.notifyDataSetChanged();
    		
    	}else{
            if(this.contents == null)
          	  this.contents = new ArrayList<ContentBean>();

         	queryAsyncTask = new QueryILifeListAsyncTask();
         	queryAsyncTask.execute();
        }
    }

  
    public void refreshData() {
    	if (tab1_action){
    		// The controller set here animates rows on the next layout, which follows the adapter
    		// change in onPostExecute.
    		listView.setLayoutAnimation(mAnimationController);
    	}
    	tab1_action = false;
    }

    public void initWidget(){
    	
    	this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				new LogListItemInfo();

				// Positions follow iLifeItem order, 0 to 4. Any other position starts nothing.
				switch(position) {
					case 0:  //精彩应用
						Intent iExciting = new Intent(TabILifeHomeActivity.this,
								 ExcitingAppListActivity.class);
						TabILifeHomeActivity.this.startActivity(iExciting);
						break;
					case 1:  //常用号码
						Intent iCommon = new Intent(TabILifeHomeActivity.this,
								 MobileNumberActivity.class);
						TabILifeHomeActivity.this.startActivity(iCommon);
						break;
					case 2:  //号码归属地查询
						// When checkLogin returns false it has already opened LoginActivity, so
						// the search screen is started here only for a logged-in user.
						if (checkLogin(NumberSearchActivity.class)) {
							Intent iNumberSearch = new Intent(TabILifeHomeActivity.this,
									 NumberSearchActivity.class);
							TabILifeHomeActivity.this.startActivity(iNumberSearch);
						}
						break;
					case 3:  //二维码扫描
						Intent intent = new Intent(TabILifeHomeActivity.this,
								 CaptureActivity.class);
						TabILifeHomeActivity.this.startActivity(intent);
						break;
					case 4: //短信举报
						intent = new Intent(TabILifeHomeActivity.this,
								SMSReportActivity.class);
						TabILifeHomeActivity.this.startActivity(intent);
						break;
				}
			}
    	});
    }
    
	private class QueryILifeListAsyncTask extends AsyncTask<String, Integer, BaseResponse> {

		private Dialog mDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the parent activity as the dialog's context when this activity is embedded in
			// one. The dialog's button cancels the task, which leads to onCancelled.
			mDialog = 
				DialogUtil.createWaitDialog(TabILifeHomeActivity.this.getParent() == null ? TabILifeHomeActivity.this
						: TabILifeHomeActivity.this.getParent(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						QueryILifeListAsyncTask.this.cancel(true);
					}
				});
			
			// The dialog is created on every run but shown only while showDialog is set, and
			// showing it clears the flag.
			if(showDialog) {
	    		showDialog =false;
	    		mDialog.show();
	    	}
		}
		
		@Override
		protected BaseResponse doInBackground(String... params) {
			// No work is done here. onPostExecute receives null and loads the fixed labels
			// instead.
			return null;
		}
		
		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			// The dialog is cancelled whether or not it was shown.
			if (mDialog != null) {
				mDialog.cancel();
			}
		
			adapter.loadData(iLifeItem); // 为adpater赋数据
			adapter.notifyDataSetChanged(); 
			// Attaches the layout animation only after the first completed load.
			refreshData();
			
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mDialog != null) {
				mDialog.cancel();
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Returns the stored login state. When the state is false it also starts LoginActivity with
	 * cls as the screen to open after login, so callers act only on true.
	 */
	public boolean checkLogin(Class<?> cls) {
		boolean ret = pref.isLogin();
		if (!ret) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", cls);
			startActivity(intent);
		}
		return ret;
	}
	/**
	 * 跳转到业务详情页面
	 */
	public void jumpToBusinessDetailActivity(ContentBean content, Class<?> cls) {
		int type = 1;
		// Maps content.cid to a type by matching iLifeItem entries 0 to 3, 9 and 10; entries 9
		// and 10 are matched only when the list holds them.
		if (content.cid.compareTo(iLifeItem.get(0)) == 0) {
			type = 1;
		} else if (content.cid.compareTo(iLifeItem.get(1)) == 0) {
			type = 2;
		} else if (content.cid.compareTo(iLifeItem.get(2)) == 0) {
			type = 3;
		} else if (content.cid.compareTo(iLifeItem.get(3)) == 0) {
			type = 4;
		} else if (iLifeItem.size() > 9 && content.cid.compareTo(iLifeItem.get(9)) == 0) {
			type = 5;
		} else if (iLifeItem.size() > 10 && content.cid.compareTo(iLifeItem.get(10)) == 0) {
			type = 6;
		} else {
			type = 0;
		}
		// Logged-out users get LoginActivity with the target class plus a bundle holding type and
		// content, to be handed on after login. Logged-in users open BusinessDetailOrderActivity
		// with the same two values as direct extras. For example, a cid equal to the second label
		// yields type 2, and an unmatched cid yields 0.
		boolean ret = pref.isLogin();

		if (!ret) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", cls);
			Bundle b =new Bundle();
			b.putInt("type", type);
			b.putSerializable("content", content);
			intent.putExtra("KEY_ACTION_BUNDLE_AFTER_LOGIN", b);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, BusinessDetailOrderActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}
	
    public class LoginStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The received state is only logged; any broadcast with the action rebuilds the list.
			boolean state = intent.getBooleanExtra("KEY_ACTION_LOGIN_STATE", false);
			Log.d(TAG, "receiver login state changed event:" + state);
			// contents is replaced with an empty list before the query starts.
			contents = new ArrayList<ContentBean>();
        	queryAsyncTask = new QueryILifeListAsyncTask();
        	queryAsyncTask.execute();
        	// The application-wide isNeedRefreshILife flag is cleared once the query has been
        	// started.
        	BMCCService2xApplication.isNeedRefreshILife = false;
		}
	}
	
    
}
