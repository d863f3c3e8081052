/*
 * Shows a list of service entries fetched from the server and opens a different screen for each
 * tapped entry. QueryILifeListAsyncTask sends the session token id to QueryILifeRequestImpl. On
 * success it replaces contents, drops entries whose cid is not in iLifeItem, reverses the rest and
 * loads them into the adapter. A tap is routed by the cid's position in iLifeItem. Screens that
 * need a session go to LoginActivity first, with the target class and, for some, a bundle. Reloads
 * are started by refreshDataForView, by every onResume after the first, and by the login-state
 * broadcast; all of them share contents and showDialog.
 */
package com.tordefen.ms.ui.iLife;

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
import com.tordefen.ms.http.QueryILifeRequestInterface;
import com.tordefen.ms.http.impl.QueryILifeRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.index.ExcitingAppListActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivateBizActivity extends ListActivity {
	
	private static final String TAG = "PrivateBizActivity";
	
	/**
	 * Holds only the most recently started query; each reload path overwrites it with a new task.
	 */
	private QueryILifeListAsyncTask queryAsyncTask;

	private ListView listView;
	/**
	 * Backs the adapter, so list positions index into it directly; it is replaced wholesale by
	 * each successful response and emptied on a login-state change.
	 */
	private List<ContentBean> contents;
	private EfficientAdapter adapter;
	
    private LoginStateBroadcastReceiver loginBroadcastReceiver;
    
    /**
     * Created in onCreate like pref; only the phone-payment branch reads this one.
     */
    SessionPreference sessionPref;

	private LayoutAnimationController mAnimationController;

	/**
	 * Lets refreshData attach the layout animation only once.
	 */
	private boolean tab1_action = true;
	
	/**
	 * onCreate starts no query, so the first load must come from refreshDataForView; this flag
	 * skips the query on the first onResume only.
	 */
	private boolean first = true;
	
    private SessionPreference pref;

	/**
	 * One-shot flag read by onPreExecute, which clears it after showing the wait dialog.
	 */
	private boolean showDialog = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ilife_list_activity);

		sessionPref = new SessionPreference(this);
		pref = new SessionPreference(this);
		listView = getListView();
		initWidget();
		
		Intent intent = getIntent();
		// Defaults to true when the caller sets no extra.
		showDialog = intent.getBooleanExtra("showdialog", true);
		adapter = new EfficientAdapter(this);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		
		// 按顺序存放条目cid
		iLifeItem = new ArrayList<String>();
		// Order matters: a cid's index here picks the tap branch in initWidget and the type in
		// jumpToBusinessDetailActivity, so inserting or reordering entries changes routing.
		iLifeItem.add("71730");
		iLifeItem.add("71746");
		iLifeItem.add("71747");
		iLifeItem.add("71729");
		iLifeItem.add("71727");
		iLifeItem.add("71731");
		iLifeItem.add("71728");
		iLifeItem.add("71724");
		iLifeItem.add("71685");
		iLifeItem.add("71726");
		iLifeItem.add("0");
		iLifeItem.add("71725");
		iLifeItem.add("71787");
		iLifeItem.add("71744");
		iLifeItem.add("79327");
		iLifeItem.add("79345");
		
		AnimationSet set = new AnimationSet(true);
		Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(30);
		set.addAnimation(alphaAnimation);
		// Each row fades in over 30 ms while sliding in from one own-width to the right over 330
		// ms.
		Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(330);
		set.addAnimation(translateAnimation);
		// The 0.5 delay staggers rows by half the set's longest child duration, about 165 ms
		// apart.
		mAnimationController = new LayoutAnimationController(set, 0.5f);
		
		// Starts empty, so the first refreshDataForView call sees size 0 and queries.
		contents = new ArrayList<ContentBean>();
		
		// 注册登陆状态改变广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bmcc.ms.LoginStateChange");
        loginBroadcastReceiver = new LoginStateBroadcastReceiver();
        // Registered for the activity's lifetime; onDestroy unregisters it and nulls the field so
        // it is not unregistered twice.
        this.registerReceiver(loginBroadcastReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		
		// Later resumes, such as returning from a screen opened here, query again to pick up
		// changes.
		if (first) {
			first = false;
		} else {
			queryAsyncTask = new QueryILifeListAsyncTask();
			Log.e(TAG, "onResume()");
			queryAsyncTask.execute();
		}
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (loginBroadcastReceiver != null) {
            this.unregisterReceiver(loginBroadcastReceiver);
            loginBroadcastReceiver = null;
        }
    }
	
	/**
	 * 刷新界面数据。
	 */
	public void refreshDataForView(boolean isfirst, boolean showDialog) {
		Log.d(TAG, "refreshDataForView() ... ");
		this.showDialog = showDialog;
		// Queries when asked to, or when nothing is loaded; otherwise it only redraws from the
		// list already held.
		if (isfirst || (contents == null || contents.size() == 0)) {
			if (contents == null) {
				contents = new ArrayList<ContentBean>();
			}
			queryAsyncTask = new QueryILifeListAsyncTask();
			queryAsyncTask.execute();
		} else if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void refreshData() {
		if (tab1_action) {
			// The controller stays set on the list after this; later calls only clear the flag.
			listView.setLayoutAnimation(mAnimationController);
		}
		tab1_action = false;

	}

	/**
	 * 定义一个队列的有序item cid
	 */
	private List<String> iLifeItem;

	public void initWidget() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Works only while the adapter shows this same list in the same order, as
				// onPostExecute loads it.
				ContentBean content = contents.get(position);
				Intent intent = null;
				int index = -1;
				int size = iLifeItem.size();
				// The scan has no break, so the last match wins; a cid not in iLifeItem leaves
				// index at -1 and falls to default, which logs and opens nothing.
				for (int i = 0; i < size; i++) {
					if (content.cid.compareTo(iLifeItem.get(i)) == 0) {
						index = i;
					}
				}
				// Every matched branch logs the same event with the tapped cid before navigating.
				LogListItemInfo logListItemInfo = new LogListItemInfo();
				switch (index) {
				case 0:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					jumpToBusinessDetailActivity(content, BusinessDetailOrderActivity.class);
					break;
				case 1:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					jumpToBusinessDetailActivity(content, BusinessDetailOrderActivity.class);
					break;
				case 2:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					jumpToBusinessDetailActivity(content, BusinessDetailOrderActivity.class);
					break;
				case 3:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					jumpToBusinessDetailActivity(content, BusinessDetailOrderActivity.class);
					break;
				case 4: // CRBT
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					boolean isLogin = pref.isLogin();
					// Without a session, login gets the target class plus the content in a bundle
					// so it can continue to CRBTcheckActivity.
					if (isLogin) {
						intent = new Intent(PrivateBizActivity.this, CRBTcheckActivity.class);
						intent.putExtra("param_content", content);
						startActivity(intent);
					} else {
						intent = new Intent(PrivateBizActivity.this, LoginActivity.class);
						intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", CRBTcheckActivity.class);
						Bundle args = new Bundle();
						args.putSerializable("param_content", content);
						intent.putExtra("KEY_ACTION_BUNDLE_AFTER_LOGIN", args);
						startActivity(intent);
					}
					break;
				case 5: // 话费支付
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					Intent intent1;
					if (sessionPref.isLogin()) {
						intent1 = new Intent(PrivateBizActivity.this, PayByPhoneActivity.class);
					} else {
						intent1 = new Intent(PrivateBizActivity.this, LoginActivity.class);
						// Only the target class is passed here; PayByPhoneActivity receives no
						// content.
						intent1.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", PayByPhoneActivity.class);
					}
					startActivity(intent1);
					break;
				case 6:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					// checkLogin opens the login screen itself when it returns false, so this
					// branch only handles the logged-in case.
					if (checkLogin(MobilePagerSendActivity.class)) {
						intent = new Intent(PrivateBizActivity.this, MobilePagerSendActivity.class);
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				case 7: // 号码查询
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					Intent intent2 = new Intent(PrivateBizActivity.this,
							NumberSearchActivity.class);
					Bundle bundle2 = new Bundle();
					intent2.putExtras(bundle2);
					startActivity(intent2);
					break;
				case 8: // 激情应用箱
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					Intent intent3 = new Intent(PrivateBizActivity.this, ExcitingAppListActivity.class);
			        startActivity(intent3);
					break;
				case 9:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					jumpToBusinessDetailActivity(content, BusinessDetailOrderActivity.class);
					break;
				case 10:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					jumpToBusinessDetailActivity(content, BusinessDetailOrderActivity.class);
					break;
				case 11: // 网址导航
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					// This mutates the ContentBean held in contents, so the list entry keeps the
					// new name and url.
					content.name = "网址导航";
					content.url = "http://203.0.113.10/myhotspot/list.do?c=6";
					intent = new Intent(PrivateBizActivity.this, ServiceUseBrowserActivity.class);
					intent.putExtra("param_content", content);
					intent.putExtra("IS_REPORT_LOG", true);
					intent.putExtra("WEB_MID", "4_6");
					startActivity(intent);
					break;
				case 12: // 帮助
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					Intent intent4 = new Intent(PrivateBizActivity.this, ServiceUseHelpActivity.class);
					startActivity(intent4);
					break;
				case 13:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					Intent intent5 = new Intent(PrivateBizActivity.this, MobileNumberActivity.class);
					startActivity(intent5);
					break;
				case 14:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					intent = new Intent(PrivateBizActivity.this, SMSReportActivity.class);
					startActivity(intent);
					break;
				case 15:
					logListItemInfo.item_cid = content.cid;
					LogUtil.optEventLog("4", "3_9", logListItemInfo);
					// No screen is set for this cid: the tap is logged and nothing opens.
					if (intent != null)
						startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 是否已经登陆以及页面跳转
	 */
	public boolean checkLogin(Class<?> cls) {
		// Returns the session state; when false, it also starts LoginActivity with cls as the
		// after-login target.
		Intent intent = null;
		boolean isLogin = pref.isLogin();
		if (!isLogin) {
			intent = new Intent(PrivateBizActivity.this, LoginActivity.class);
			intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", cls);
			startActivity(intent);
		}
		return isLogin;
	}

	/**
	 * 页面跳转到业务详情页面BusinessDetailOrderActivity。
	 */
	public void jumpToBusinessDetailActivity(ContentBean content,
			Class<?> cls) {
		// Maps the cid's iLifeItem index to a type: 0–3 give 1–4, 9 gives 5, 10 gives 6, anything
		// else 0. For example, a cid equal to iLifeItem.get(9) gives type 5.
		int type = 1;
		if (content.cid.compareTo(iLifeItem.get(0)) == 0) {
			type = 1;
		} else if (content.cid.compareTo(iLifeItem.get(1)) == 0) {
			type = 2;
		} else if (content.cid.compareTo(iLifeItem.get(2)) == 0) {
			type = 3;
		} else if (content.cid.compareTo(iLifeItem.get(3)) == 0) {
			type = 4;
		} else if (content.cid.compareTo(iLifeItem.get(9)) == 0) {
			type = 5;
		} else if (content.cid.compareTo(iLifeItem.get(10)) == 0) {
			type = 6;
		} else {
			type = 0;
		}
		
		boolean isLogin = pref.isLogin();
		// cls is used only as the after-login target; the logged-in path always opens
		// BusinessDetailOrderActivity. Both paths use the keys "type" and "content".
		if (!isLogin) {
			Intent intent = new Intent(PrivateBizActivity.this,
					LoginActivity.class);
			intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", cls);
			Bundle args = new Bundle();
			args.putInt("type", type);
			args.putSerializable("content", content);
			intent.putExtra("KEY_ACTION_BUNDLE_AFTER_LOGIN", args);
			startActivity(intent);
		} else {
			Intent intent = new Intent(PrivateBizActivity.this,
					BusinessDetailOrderActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}
	
	/**
	 * 简单接受来自http请求的响应的内容:contents，
	 * 并过滤contents列表中cid并不在iLifeItem列表中的项。
	 */
	private void filterForContentList() {
		// Filters contents in place. On removal, size and i both drop by one so the element
		// shifted into slot i is checked next. For example, with cids [A, X, B] and X unknown, i=1
		// removes X, size becomes 2, and i returns to 1 for B.
		boolean isin = false;
		int size = contents.size();
		int size_ = iLifeItem.size();
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size_; j++) {
				if (iLifeItem.get(j).equals(contents.get(i).cid)) {
					isin = true;
					break;
				}
				// Reset after each miss, so after the inner loop isin is true only if the loop
				// broke on a match.
				isin = false;
			}
			if (!isin) {
				Log.d(TAG, "filter："+contents.get(i).name);
				contents.remove(i);
				size--;
				i--;
			}
		}
	}
	
	public class LoginStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	// The state is only logged; the list is cleared and reloaded whether the user logged
        	// in or out.
        	boolean state = intent.getBooleanExtra("KEY_ACTION_LOGIN_STATE", false);
            Log.d(TAG, "receiver login state changed event:" + state);
            contents = new ArrayList<ContentBean>();
            queryAsyncTask = new QueryILifeListAsyncTask();
            queryAsyncTask.execute();
            // Clears the application-wide flag after the reload has been started.
            BMCCService2xApplication.isNeedRefreshILife = false;
        }
        
    }

	private class QueryILifeListAsyncTask extends AsyncTask<String, Integer, BaseResponse> {

		private Dialog mDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// When hosted inside a parent activity the dialog attaches to the parent; its button
			// cancels this task.
			mDialog = DialogUtil.createWaitDialog(getParent() == null ? PrivateBizActivity.this
					: getParent(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancel(true);
				}
			});
			// The dialog is built on every run but shown only while the flag is set, and clearing
			// the flag keeps later runs silent.
			if (showDialog) {
				showDialog = false;
				mDialog.show();
			}
		}
		
		@Override
		protected BaseResponse doInBackground(String... params) {
			// Reads the token id on the worker thread through its own SessionPreference.
			SessionPreference pref = new SessionPreference(PrivateBizActivity.this);
			String tokenid = pref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
			Log.d(TAG, "do in background:"+tokenid);
			QueryILifeRequestInterface api = new QueryILifeRequestImpl(getBaseContext());
			ContentResponse resp = api.queryILife(tokenid);
			// Both paths return resp unchanged; the check only keeps the count log from touching a
			// missing list.
			if (resp == null || resp.contentBeanList == null) {
				return resp;
			}
			Log.d(TAG, "resp count:"+resp.contentBeanList.size());
			return resp;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			
			// The dialog closes before the result is checked, so it closes on failure too.
			if (mDialog != null) mDialog.cancel();
			// A null response leaves the current list and adapter untouched.
			if (null != result) {
				ContentResponse resp = (ContentResponse)result;
				PrivateBizActivity.this.contents = resp.contentBeanList;
				
				filterForContentList();	// 过滤掉不需要显示项
				// Reversing after filtering shows kept entries in reverse server order; tap
				// routing is unaffected because it matches by cid.
				Collections.reverse(contents);
				PrivateBizActivity.this.adapter.loadData(PrivateBizActivity.this.contents);
				PrivateBizActivity.this.adapter.notifyDataSetChanged();
				
				refreshData();
			}
		}
		

		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			if (mDialog != null) mDialog.cancel();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Nothing publishes progress; this only defers to the superclass.
			super.onProgressUpdate(values);
		}
		
		
	}
}
