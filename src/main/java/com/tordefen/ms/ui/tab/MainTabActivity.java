/*
 * Hosts the main screen: five tab activities are started inside this group's LocalActivityManager,
 * and their window views become the pages of a ViewPager, with a five-button RadioGroup kept in
 * step with the pager. Selecting a page, by swipe or by button, records the new tab in the static
 * TAG_CURRENT_SHOW, submits leave and enter log events, syncs the radio group and calls refresh.
 * refresh asks the visible tab to reload and stops the index tab's timers whenever another tab is
 * shown. onCreate builds all this through _onCreate, may open the guide or the login screen on
 * top, and posts shortcut, log-service and notification-routing work to the handler.
 */
package com.tordefen.ms.ui.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tordefen.ms.bean.LogActionInfo;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SynchronizingSP;
import com.tordefen.ms.receiver.ShutdownReceiver;
import com.tordefen.ms.service.ServiceUtil;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.custom.MyPagerAdapter;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.util.AppManagerUtil;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogStatistic;
import com.tordefen.ms.util.LogTask;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.ShortCutUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.UpgradeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:主界面
 * </p>
 */

@SuppressLint("ParserError")
public class MainTabActivity extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Static, so it outlives this instance; isAlive reports on it, and it is assigned in
	 * _onCreate.
	 */
	public static ViewPager mPager;// 页卡内容
	private List<View> listViews = null;
	private RadioGroup radioGroup;
	
	public static final String TAG_TAB_INDEX = "TAG_TAB_INDEX";
	public static final String TAG_TAB_INFO_SEARCH = "TAG_TAB_INFO_SEARCH";
	public static final String TAG_TAB_BUSINESS_MANAGE = "TAG_TAB_BUSINESS_MANAGE";
	public static final String TAG_TAB_I_LIFE = "TAG_TAB_I_LIFE";
	public static final String TAG_TAB_MORE = "TAG_TAB_MORE";
	
	private LocalActivityManager manager = null;
	
	private Intent mTabIndexIntent;
	private Intent mTabInfoSearchIntent;
	private Intent mTabBusinessManage;
	private Intent mTabILife;
	private Intent mTabMore;
	
	private MyPagerAdapter mpAdapter;
	
	private SessionPreference sp;
	
	/**
	 * Index i of this array is the radio button for pager page i, in the same order the tab views
	 * are added in initViewPager.
	 */
	public int[] mTabIds = new int[] { R.id.radio_button1, R.id.radio_button2,
			R.id.radio_button3, R.id.radio_button4, R.id.radio_button5 };

	/**
	 * Set to true by onCheckedChanged when a button becomes checked, so that the following
	 * setCurrentTab does not check the group again; setCurrentTab always resets it to false.
	 */
	private boolean isChecked;
	/**
	 * Makes the first refresh of the I-Life tab pass true, true to refreshDataForView; later
	 * refreshes pass false, false.
	 */
	private boolean isFirstCheck = true;

	// _log相关

	private String eid;
	private LogTask logTask;
	/**
	 * Module id of the tab currently shown, sent with every enter and leave log event; "1" to "5"
	 * match pages 0 to 4.
	 */
	private static String mid_ = "1";
	/**
	 * Tab shown before the latest page change; it starts as the index tab to match page 0, and
	 * OptOutLog compares it with TAG_CURRENT_SHOW.
	 */
	private static String TAG_HISTROY_SHOW = "TAG_TAB_INDEX";
	/**
	 * One of the TAG_TAB_* ids of the page now selected, or null before any pager is built; it is
	 * shared by every instance in the process.
	 */
	public static String TAG_CURRENT_SHOW = null;
	
	protected boolean isOpenLog() {
		return false;
	}
	
	private boolean isMainActivityShow = false;
	
	/*升级任务*/
	static class UpgradeTask extends AsyncTask<Object, String, Result> {
		/**
		 * Filled in on the worker thread from params[0] and read back on the UI thread in
		 * onPostExecute; params[1] is an Integer mode passed on to UpgradeUtil.
		 */
		Context context;

		@Override
		protected Result doInBackground(Object... params) {
			context = (Context) params[0];
			return UpgradeUtil.doInBackGround(context, (Integer) params[1]);
		}
		
		@Override
		protected void onPostExecute(Result result) {
			UpgradeUtil.doInUIThread(context, result);
			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Each tab is a full activity hosted by the group's manager, which hands the tabs their
		// activity results; only one of them is treated as resumed at a time. ActivityGroup.onCreate
		// has already passed any saved state on to them.
		manager = getLocalActivityManager();
		
		BMCCService2xApplication.instance.initNotification();
		
		//新版本提示
		new UpgradeTask().execute(this, 1);
		
		boolean isUpdate = UpgradeUtil.isUpdateApp(this);
		// The main screen is always built; on a first start or after an update the guide opens
		// over it (it records that it was shown and finishes itself).
		if(checkSplash() || isUpdate){
			isMainActivityShow = true;
			_onCreate();
			startActivity(new Intent(this, FirstGuideActivity.class));
		}else {
			isMainActivityShow = true;
			_onCreate();
		}
		
		AppManagerUtil.getExistAppList(this);
		// Shortcut setup, the log service start and the routing of a notification that started
		// the app are posted to the handler so they run after onCreate returns, on the main thread.
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessage(3);
		handler.sendEmptyMessage(4);
	}
	
	/**
	 *  判断软件是否是第一次启动
	 * @return true 第一次启动 false 不是第一次
	 */
	private boolean checkSplash(){
		// "Splash" defaults to false, so this returns true until something stores true under that
		// key in the "checkSplash" file.
		SharedPreferences mSharedPreferences = getBaseContext().getSharedPreferences("checkSplash", Activity.MODE_PRIVATE);
		boolean isFirst = mSharedPreferences.getBoolean("Splash", false);
		return !isFirst;
	} 
	
	/**
	 * 创建快捷方式的方法封装
	 */
	private void setShortcut(){
	
		// The existing shortcut is only removed and recreated when hasShortcut reports none.
		if(!ShortCutUtil.hasShortcut(this)){
			ShortCutUtil.delShortcut(MainTabActivity.this);
			ShortCutUtil.createShortCut(MainTabActivity.this);
		}
	}
	
	private void startLogService(){
		ServiceUtil serviceUtil = new ServiceUtil(MainTabActivity.this.getApplicationContext());
		// The service is looked up by its class name, so it is started only when it is not already
		// running.
		boolean isStart = serviceUtil.serviceWeatherStart("com.tordefen.ms.service.LogService");
		if(!isStart){
			serviceUtil.startLogService();
		}
	}

	private void _onCreate() {
		// The layout must be set before the views are looked up; the pager is built first, because
		// initTabHost and initRadios then work on the radio group that drives it.
		setContentView(R.layout.main_tab_activity);
		mPager = (ViewPager) findViewById(R.id.vPager);
		
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		
		sp = new SessionPreference(this);
		initViewPager();
		// initTabHost checks the first button before initRadios attaches the listeners, so this
		// check does not fire onCheckedChanged or move the pager.
		initTabHost();
		initRadios();
		
		checkAutoLogin();

		// The receiver is registered here and unregistered in onDestroy; both depend on _onCreate
		// having run.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bmcc.ms.LoginStateChange");
		loginBroadcastReceiver = new LoginStateBroadcastReceiver();
		registerReceiver(loginBroadcastReceiver, filter);
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("MainTabActivity", "onResume()");
		
		// isMainActivityShow is set before every _onCreate call in the shown code, so the visible
		// tab reloads on each resume.
		if(isMainActivityShow) {
			refresh();
		}
		// Restarts the index tab's timer that onPause stopped, but only when the index tab is the
		// one shown.
		if (TAG_TAB_INDEX.equals(TAG_CURRENT_SHOW)) {
			startIndexHomeTimer();
		}
				// The More and I-Life tabs get a second refresh here, after the one from refresh;
				// I-Life gets false, false.
				if (isMainActivityShow && !TextUtils.isEmpty(TAG_CURRENT_SHOW)) {
					if (TAG_TAB_MORE.equals(TAG_CURRENT_SHOW)) {
						Activity temp_activity = manager.getActivity(TAG_TAB_MORE);
						if (temp_activity != null)
							((TabMoreHomeActivity) temp_activity).refreshDateForView();
					} else if (TAG_TAB_I_LIFE.equals(TAG_CURRENT_SHOW)) {
						Activity temp_activity = manager
								.getActivity(TAG_TAB_I_LIFE);
						if (temp_activity != null)
							((TabILifeHomeActivity) temp_activity).refreshDataForView(false, false);
					}
				}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// All four index-tab timers are stopped while the group is paused, whatever tab is shown.
		stopIndexHomeTime();
		stopIndexHomeHotAppTimer();
		stopIndexHomeGoodAppTimer();
		stopIndexHomeBizTimer();
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {	
		
		// Passes false so that an upgrade notice arriving at a running activity starts its own
		// upgrade check with mode 2.
		formNoticeIntent(intent, false);
		super.onNewIntent(intent);
	}
	
	private void formNoticeIntent(Intent intent, boolean isOnCreat) {
		// Both notice actions log event "3_7" in module "0_5" with the notice's cid before
		// switching tab.
		if ("versionUpgrade".equals(intent.getAction())) {
			
			LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
			logBussinessInfo.cid = intent.getStringExtra("log_msg_notice_cid");
			LogUtil.optEventLog("0_5", "3_7", logBussinessInfo);
			// Checking radio button 5 runs onCheckedChanged, which moves the pager to page 4 and
			// so runs onPageSelected.
			setCurrentTab(4);
			// On the onCreate path it is skipped, because onCreate has already started an
			// UpgradeTask with mode 1.
			if (!isOnCreat) {
				new UpgradeTask().execute(this, 2);
			} 
		
		} else if ("billReminders".equals(intent.getAction())) {
			
			LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
			logBussinessInfo.cid = intent.getStringExtra("log_msg_notice_cid");
			LogUtil.optEventLog("0_5", "3_7", logBussinessInfo);
			setCurrentTab(0);
			// The index activity is cast without a null check; it exists once _onCreate has built
			// the pager.
			Activity temp_activity = manager.getActivity(TAG_TAB_INDEX);
			((TabIndexHomeActivity)temp_activity).performClick(true);
		}
	}

	/**
	 * 更新
	 */
	private void synchronizing() {
		SynchronizingSP sp = new SynchronizingSP(this);
		sp.synchronizing();
	}
	
	/**
	 * ViewPager初始化 监听事件
	 */
	private void initViewPager() {
		listViews = new ArrayList<View>();
		
		mTabIndexIntent = new Intent(this, TabIndexHomeActivity.class);
		mTabIndexIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		listViews.add(getView(TAG_TAB_INDEX, mTabIndexIntent));// 添加Intent的标识和Intent,转换为View类型
		
		mTabInfoSearchIntent = new Intent(this,TabInfoSearchHomeActivity.class);
		mTabInfoSearchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		listViews.add(getView(TAG_TAB_INFO_SEARCH, mTabInfoSearchIntent));

		mTabBusinessManage = new Intent(this,TabBusinessManageHomeActivity.class);
		mTabBusinessManage.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		listViews.add(getView(TAG_TAB_BUSINESS_MANAGE, mTabBusinessManage));

		mTabILife = new Intent(this, TabILifeHomeActivity.class);
		mTabILife.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The I-Life tab is started with its "showdialog" extra set to false.
		mTabILife.putExtra("showdialog", false);
		listViews.add(getView(TAG_TAB_I_LIFE, mTabILife));

		mTabMore = new Intent(this,TabMoreHomeActivity.class);
		mTabMore.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		listViews.add(getView(TAG_TAB_MORE, mTabMore));

		mpAdapter = new MyPagerAdapter(listViews);
		mPager.setAdapter(mpAdapter);
		// The pager already starts at page 0 and the listener is attached afterwards, so no
		// onPageSelected fires here; for that reason TAG_CURRENT_SHOW is set by hand on the next
		// line.
		mPager.setCurrentItem(0);
		TAG_CURRENT_SHOW = TAG_TAB_INDEX;
		mPager.setOnPageChangeListener(new MyOnPagerChangeListener());
	}

	private View getView(String id, Intent intent) {
		// Starts (or reuses) the activity under this id in the group's manager and returns its
		// window's root view as a pager page; the same id later lets manager.getActivity find the
		// tab.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 初始化TabHost
	 */
	private void initTabHost() {
		// Checks the first radio button so that the button state matches page 0.
		setCurrentTab(0);
	}

	/**
	 * 初始化单选框
	 */
	private void initRadios() {
		((RadioButton) findViewById(R.id.radio_button1))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button3))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button4))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button5))
				.setOnCheckedChangeListener(this);
	}
	
	/**
	 * TabHost切换Tab
	 * 
	 * @param index
	 *            Tab索引
	 */
	public void setCurrentTab(int index) {
		// From a swipe, isChecked is false, so the group is checked and onCheckedChanged moves the
		// pager to the page it is already on. From a button tap, isChecked is already true and the
		// group is left alone. For example, tapping button 3 sets isChecked, moves to page 2,
		// onPageSelected(2) calls setCurrentTab(2), the check is skipped and isChecked is cleared.
		if(!isChecked){
			radioGroup.check(mTabIds[index]);
		}
		isChecked = false;
	}

	/**
	 * 刷新当前TAB页
	 */
	public void refresh() {
		// Nothing happens while TAG_CURRENT_SHOW is null or empty; the index, info-search,
		// business and I-Life activities are cast without null checks.
		if (!TextUtils.isEmpty(TAG_CURRENT_SHOW)) {
			if (TAG_CURRENT_SHOW.equals(TAG_TAB_INDEX)) {
				Activity temp_activity = manager.getActivity(TAG_TAB_INDEX);
				((TabIndexHomeActivity) temp_activity).refreshDateForView();
			} else if (TAG_CURRENT_SHOW.equals(TAG_TAB_INFO_SEARCH)) {
				// The index tab's four timers are stopped for every tab other than the index tab.
				stopIndexHomeTime();
				stopIndexHomeHotAppTimer();
				stopIndexHomeGoodAppTimer();
				stopIndexHomeBizTimer();
				Activity temp_activity = manager
						.getActivity(TAG_TAB_INFO_SEARCH);
				((TabInfoSearchHomeActivity) temp_activity).refreshDateForView();
			} else if (TAG_CURRENT_SHOW.equals(TAG_TAB_BUSINESS_MANAGE)) {
				stopIndexHomeTime();
				stopIndexHomeHotAppTimer();
				stopIndexHomeGoodAppTimer();
				stopIndexHomeBizTimer();
				Activity temp_activity = manager
						.getActivity(TAG_TAB_BUSINESS_MANAGE);
				((TabBusinessManageHomeActivity) temp_activity).refreshDateForView();
			} else if (TAG_CURRENT_SHOW.equals(TAG_TAB_I_LIFE)) {
				stopIndexHomeTime();
				stopIndexHomeHotAppTimer();
				stopIndexHomeGoodAppTimer();
				stopIndexHomeBizTimer();
				Activity temp_activity = manager
						.getActivity(TAG_TAB_I_LIFE);
				((TabILifeHomeActivity) temp_activity).refreshDataForView(isFirstCheck, isFirstCheck);
				// Cleared only after the first I-Life refresh, so true, true is passed once per
				// activity instance.
				isFirstCheck = false;
			} else if (TAG_CURRENT_SHOW.equals(TAG_TAB_MORE)) {
				Activity temp_activity = manager
						.getActivity(TAG_TAB_MORE);
				if (temp_activity != null)
					((TabMoreHomeActivity) temp_activity).refreshDateForView();
				stopIndexHomeTime();
				stopIndexHomeHotAppTimer();
				stopIndexHomeGoodAppTimer();
				stopIndexHomeBizTimer();
			}
		}
	}
	
	/**
	 * Each timer helper fetches the index activity by its id and does nothing when the manager has
	 * no activity under it.
	 */
	public void stopIndexHomeTime() {
		Activity temp_activity = manager.getActivity(TAG_TAB_INDEX);
		if(temp_activity != null)
			((TabIndexHomeActivity) temp_activity).stopTimer();
	}
	
	private void startIndexHomeTimer() {
		Activity temp_activity = manager.getActivity(TAG_TAB_INDEX);
		if (temp_activity != null)
			((TabIndexHomeActivity) temp_activity).startTimer();
	}
	
	private void startIndexHomeHotTimer() {
		Activity temp_activity = manager.getActivity(TAG_TAB_INDEX);
		if (temp_activity != null)
			((TabIndexHomeActivity) temp_activity).startHotAppTimer();
	}
	
	private void stopIndexHomeHotAppTimer() {
		Activity temp_activity = manager.getActivity(TAG_TAB_INDEX);
		if (temp_activity != null)
			((TabIndexHomeActivity) temp_activity).stopHotAppTimer();
	}
	
	private void stopIndexHomeGoodAppTimer() {
		Activity temp_activity = manager.getActivity(TAG_TAB_INDEX);
		if (temp_activity != null)
			((TabIndexHomeActivity) temp_activity).stopGoodAppTimer();
	}
	
	private void stopIndexHomeBizTimer() {
		Activity temp_activity = manager.getActivity(TAG_TAB_INDEX);
		if (temp_activity != null)
			((TabIndexHomeActivity) temp_activity).stopBizTimer();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking events, sent for the previously checked button, are ignored; only the newly
		// checked button moves the pager.
		if (isChecked) {
			this.isChecked = isChecked;
			switch (buttonView.getId()) {
			case R.id.radio_button1:
				mPager.setCurrentItem(0);
				break;
			case R.id.radio_button2:
				mPager.setCurrentItem(1);
				break;
			case R.id.radio_button3:
				mPager.setCurrentItem(2);
				break;
			case R.id.radio_button4:
				mPager.setCurrentItem(3);
				break;
			case R.id.radio_button5:
				mPager.setCurrentItem(4);
				break;
			}
		}
	}
	
	/**
	 * 检查是否需要自动登录 如果需要自动登录则跳转至登录界面
	 */
	private void checkAutoLogin() {
		// Opens the login screen on top of the main screen, which has already been built.
		if (checkLoginCondition()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 判断是否需要自动登录 条件: PHONE_NUMBER、PASSWORD
	 * 不能为null或NULL(String),且IS_AUTO_LOGIN为true
	 * 
	 * @return 上述条件达成时返回true
	 */
	private boolean checkLoginCondition() {
		boolean success = true;
		LoginPreference lp = new LoginPreference(this);
		String phone = lp
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
		String password = lp
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD);
		// The result is true only when the auto-login preference is the exact string "true" and
		// StringUtil.isNull rejects neither the phone nor the password; if any of the three fails,
		// it is false.
		if (!"true".equals(lp.getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN))
				|| StringUtil.isNull(phone)
				|| StringUtil.isNull(password)) {
			success = false;
		}
		return success;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Only the down event of Back is handled here; the up event and every other key go to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// On the index tab, or before any tab is set, Back asks whether to quit; on any other
			// tab it returns to page 0.
			if (TextUtils.isEmpty(TAG_CURRENT_SHOW)
					||TAG_CURRENT_SHOW.equals(TAG_TAB_INDEX)) {
				DialogUtil.createDialog(this, "提醒",
						"确定退出河北消费通客户端吗？", "退出", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
								// The intent names ShutdownReceiver directly, so the broadcast
								// goes only to that receiver.
								Intent shutdownBrooadCast = new Intent(MainTabActivity.this,ShutdownReceiver.class);
								sendBroadcast(shutdownBrooadCast);
								
								
								LogUtil.isNeedLogin = false;
								/* 退出app埋点 */
								LogUtil.optLog("0_1", 1);
									
								BMCCService2xApplication.getApplicationInstance().delNotification();
									
									finish();
									} catch (Exception e){
										// If any exit step throws, the notification is still
										// removed, but finish is not reached.
										BMCCService2xApplication.getApplicationInstance().delNotification();
									}
							}
						}).show();
			} else {
				// Moving the pager runs onPageSelected, which logs the tab change and syncs the
				// radio group.
				mPager.setCurrentItem(0);
			}
			// Back is reported as consumed in both branches, so the superclass never handles the
			// down event.
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
	
	private void runInBack() {
		/* 点击退出操作 */
		final PackageManager pm = getPackageManager();
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo ri = pm.resolveActivity(i, 0);
		ActivityInfo ai = ri.activityInfo;
		Intent startIntent = new Intent(Intent.ACTION_MAIN);
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(startIntent);
		} 
		catch (ActivityNotFoundException ex) {
			Log.v(TAG_CURRENT_SHOW, ex.getMessage());
		}
		catch (SecurityException ex) {
			Log.v(TAG_CURRENT_SHOW,ex.getMessage());
		}
	}
	
	

	@Override
	protected void onDestroy() {
		// Removes the notification that onCreate's initNotification set up, and unregisters the
		// receiver from _onCreate.
		BMCCService2xApplication.instance.delNotification();
		unregisterReceiver(loginBroadcastReceiver);
		super.onDestroy();
	}
	
	private void OptInLog() {
		
		String eid = "1";
		LogTask logTask = new LogTask();
		LogActionInfo logActionInfo = new LogActionInfo();
		// Event "1" marks entering module mid_; the time is whole seconds since the epoch, sent as
		// a string.
		logActionInfo.mid = mid_;
		logActionInfo.eid = eid;
		logActionInfo.time = System.currentTimeMillis()/1000 + "" ;
		
	
		LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);

		
	}
	
	private void OptOutLog() {
		
		// mid_ still holds the previous tab's id here. For example, going from page 0 to page 2
		// with history INDEX sends a leave event with mid "1" and eid "2"; the caller then sets
		// mid_ to "3" and sends the enter event. Nothing is sent when the history equals the tab
		// now shown.
		if (!TAG_CURRENT_SHOW.equals(TAG_HISTROY_SHOW)) {
			String eid = "2";
			LogTask logTask = new LogTask();
			LogActionInfo logActionInfo = new LogActionInfo();
			logActionInfo.mid = mid_;
			logActionInfo.eid = eid;
			logActionInfo.time = System.currentTimeMillis()/1000 + "" ;
			
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);
		}
		
	}
	
	public class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// In each case the order matters: the current tag is set first, the leave event is
			// logged with the old mid_, mid_ is updated, the enter event is logged, and only then
			// is the history updated.
			switch (position) {
			case 0:
				TAG_CURRENT_SHOW = TAG_TAB_INDEX;
				OptOutLog();
				mid_ = "1";
				Log.e("vic", "mid_" + mid_);
				OptInLog();
				TAG_HISTROY_SHOW = TAG_TAB_INDEX;
				break;
			case 1:
				TAG_CURRENT_SHOW = TAG_TAB_INFO_SEARCH;
				OptOutLog();
				mid_ = "2";
				OptInLog();
				TAG_HISTROY_SHOW = TAG_TAB_INFO_SEARCH;
				break;
			case 2:
				TAG_CURRENT_SHOW = TAG_TAB_BUSINESS_MANAGE;
				OptOutLog();
				mid_ = "3";
				OptInLog();
				TAG_HISTROY_SHOW = TAG_TAB_BUSINESS_MANAGE;
				break;
			case 3:
				TAG_CURRENT_SHOW = TAG_TAB_I_LIFE;
				OptOutLog();
				mid_ = "4";
				OptInLog();
				TAG_HISTROY_SHOW = TAG_TAB_I_LIFE;
				break;
			case 4:
				TAG_CURRENT_SHOW = TAG_TAB_MORE;
				OptOutLog();
				mid_ = "5";
				OptInLog();
				TAG_HISTROY_SHOW = TAG_TAB_MORE;
				break;

			default:
				break;
			}
			// Keeps the radio group in step with a swiped page, and then reloads the newly shown
			// tab.
			setCurrentTab(position);
			refresh();
		}
	}
	
	private LoginStateBroadcastReceiver loginBroadcastReceiver;
		
	public class LoginStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("MainTabActivity","LoginStateBroadcastReceiver ... ");
			// Any "com.bmcc.ms.LoginStateChange" broadcast clears the application's
			// isNeedRefreshILife flag.
			BMCCService2xApplication.isNeedRefreshILife = false;
		}
	}
	
	
	public static boolean isAlive() {
		// True once _onCreate has assigned the static pager in this process; nothing in this class
		// sets it back to null.
		return mPager != null;
	}
	
	/**
	 * Created when the activity is constructed on the main thread, so its messages run on the main
	 * thread after onCreate returns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1) {
				isMainActivityShow = true;
				_onCreate();
			} else if(msg.what == 2){
				// Message 2 ensures the launcher shortcut exists.
				setShortcut();
			}else if(msg.what == 3){
				// Message 3 starts the log service if it is not already running.
				startLogService();
			} else if(msg.what == 4) {
				// Message 4 routes a notification intent that launched the activity; it passes
				// true, so no second upgrade check is started.
				formNoticeIntent(getIntent(), true);
			
			}
		}
	};

}
