/*
 * Provides an abstract activity base that runs a subclass-defined load on a worker thread, shows a
 * wait dialog while it runs, and turns a failed or null Result into an alert or an in-page message
 * before handing the result back to the subclass. onCreate calls prepareForUIWidget first, then
 * logs page entry and picks a window background. It starts the first load only when
 * isNeedBackgroundTask returns true, and refreshData may start later loads, including from a
 * business-status broadcast. The broadcast receiver and onResume share the invalidateData flag and
 * the saved intent, so a reload can wait until the next resume. Page-view and event logs go to
 * LogStatistic using the mid field and the session token.
 */
package com.tordefen.ms.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tordefen.ms.bean.LogActionInfo;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.bean.LogListItemInfo;
import com.tordefen.ms.bean.LogOrderInfo;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.http.LogInterface;
import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogStatistic;
import com.tordefen.ms.util.LogTask;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

public abstract class HB_BaseActivity extends Activity implements LogInterface {
	/**
	 * Created lazily by registerBusinessStatusReciver and unregistered and cleared in onDestroy;
	 * it stays null unless a subclass calls that method.
	 */
	public BusinessStatusReceiver mBusinessStatusReceiver;
	/**
	 * Set only when supportChangeBackground returns true, and onDestroy unregisters it under the
	 * same check, so an override must give the same answer at both times.
	 */
	private BroadcastReceiver receiver;
	private SectionTask sectionTask;
	private AlertDialog alertDialog;
	/**
	 * Cleared when each task starts and set by the wait dialog's cancel button, so subclasses can
	 * read it through isTaskCancel.
	 */
	private boolean taskCancel = false;
	private String mid; // 页面id
	private String tel; // 被叫号码
	private String eidEvent;
	
	/**
	 * 需要重载这个方法的初始化UI元素
	 */
	protected abstract void prepareForUIWidget(Bundle savedInstanceState);
	
	/**
	 * 需要重载此方法确定后台任务执行之前要做的事儿，比如显示东东、隐藏东东等
	 * 
	 */
	protected abstract void prepareForBackgroundTask();
	
	/**
	 * 需要重载此方法实现后台任务要做的事儿，如立即执行耗时的操作，访问网络等等
	 * @return
	 */
	protected abstract Result excuteTaskInBackground();
	
	/**
	 * 需要重载此方法实现在主线程UI中要做的事儿。
	 * @param result
	 */
	protected abstract void finishInUIThread(Result result);
	
	/**
	 * 是否需要显示一个等待框 默认需要
	 * @return
	 */
	protected boolean isShowWaitDialog(){
		return true;
	};
	
	/**
	 * 是否需要后台线程做
	 * @return
	 */
	protected abstract boolean isNeedBackgroundTask();
	
	/**
	 * 是否允许切换背景 默认不允许
	 * @return
	 */
	protected boolean supportChangeBackground(){
		return false;
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// prepareForUIWidget runs before the entry log and the first load, so a subclass can build
		// its views and set mid there.
		super.onCreate(savedInstanceState);
		//init ui widget
		prepareForUIWidget(savedInstanceState);
		//继承一些基本的日志打点操作
		if(isOpenLog()){
			optInLog();
		}
		// init invalidate data flag
		invalidateData = false;
		
		// The stored index is kept as text; an empty value keeps index 0, and a non-numeric one is
		// caught and also leaves 0, which changeBackground shows as the first image.
		if (supportChangeBackground()) {
			int index = 0;
			CommonPreference cp = new CommonPreference(this);
			try {
				if(!StringUtil.isNull(cp.getString(CommonPreference.CommonPreferenceType.CURRENT_BACKGROUND_INDEX))){
					index = Integer.parseInt(cp.getString(CommonPreference.CommonPreferenceType.CURRENT_BACKGROUND_INDEX));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			changeBackground(index);

			// change background logic
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					int index = 0;
					// The index arrives as a string extra. A missing, empty or unparsable value
					// falls back to 0, and a number such as "7" parses but then lands in the
					// default case.
					if (intent.hasExtra("KEY_ACTION_BACKGROUND_INDEX")) {
						try {
							if(!StringUtil.isNull(intent.getStringExtra("KEY_ACTION_BACKGROUND_INDEX"))){
								index = Integer.parseInt(intent.getStringExtra("KEY_ACTION_BACKGROUND_INDEX"));
							}
						} catch (Exception e) {
						}
					}
					if (LogUtil.isDebugEnabled())
						LogUtil.LogD(HB_BaseActivity.class, "change background index is " + index);
					changeBackground(index);
				}
			};
			// Registered only in this branch; without background switching the window gets a plain
			// color instead.
			IntentFilter filter = new IntentFilter("com.bmcc.ms.BackgroundChange");
			this.registerReceiver(receiver, filter);
		} else {
			getWindow().setBackgroundDrawableResource(R.color.bg_view);
		}
		
		// Activities that return false here never start a SectionTask unless refreshData is called
		// later.
		if (isNeedBackgroundTask()) {
			refreshData();// refresh data
		}
	}

	/**
	 * 在onResume事件中刷新数据，默认关闭
	 * @return
	 */
	protected boolean refreshDataInResume(){
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When reloading on resume is enabled, broadcasts only mark the data stale, and the reload
		// happens here once, using the last intent received. The flag is cleared first so a second
		// resume does not reload again.
		if(refreshDataInResume()){
			// first step for onResume scheme
			if (invalidateData) {
				invalidateData = false;
				InvalidateData(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if(isOpenLog()){
			optOutLog();
		}
		// cancel task
		if(sectionTask!=null){
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no result
			// handling or alert reaches a destroyed page.
			sectionTask.cancel(true);
			sectionTask = null;
		}
		super.onDestroy();

		// release change background resource
		if (supportChangeBackground()) {
			this.unregisterReceiver(receiver);
		}
		
		//cancel business reciver
		if(mBusinessStatusReceiver!=null){
			this.unregisterReceiver(mBusinessStatusReceiver);
			mBusinessStatusReceiver = null;
		}
	}

	/**
	 * 按索引切换窗口背景，未知索引使用第一张背景
	 * @param index
	 */
	private void changeBackground(int index) {
		Window window = this.getWindow();
		// Indexes 1 to 6 each pick their own drawable; 0 and any other value fall to the default
		// and show the first one.
		switch (index) {
			case 1:
				window.setBackgroundDrawableResource(R.drawable.index_bg1);
				break;
			case 2:
				window.setBackgroundDrawableResource(R.drawable.index_bg2);
				break;
			case 3:
				window.setBackgroundDrawableResource(R.drawable.index_bg3);
				break;
			case 4:
				window.setBackgroundDrawableResource(R.drawable.index_bg4);
				break;
			case 5:
				window.setBackgroundDrawableResource(R.drawable.index_bg5);
				break;
			case 6:
				window.setBackgroundDrawableResource(R.drawable.index_bg6);
				break;
			default :	
				window.setBackgroundDrawableResource(R.drawable.index_bg1);
				break;
			}
	}

	/**
	 * 是否需要显示错误信息框 默认需要
	 * @return
	 */
	protected boolean isShowErrorDialog(){
		return true;
	}

	/**
	 * 是否在用户取消任务之后关闭当前页面 默认关闭
	 * @return
	 */
	protected boolean finishWhenTaskCancel(){
		return true;
	}

	/**
	 * 如果任务被用户取消 执行此操作
	 */
	protected void invokeWhenTaskCancel(){

	}
	
	/**
	 * Runs one load cycle. onPreExecute on the main thread prepares the subclass and the wait
	 * dialog, doInBackground calls excuteTaskInBackground on a worker thread, and either
	 * onPostExecute or onCancelled closes the dialog.
	 */
	class SectionTask extends AsyncTask<String, Integer, Result>{

		private Dialog mDailog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prepareForBackgroundTask();
			setTaskCancel(false);
			
			if(isShowWaitDialog()) {
				// The parent activity is used as the dialog context when there is one. Pressing
				// cancel marks the task cancelled and cancels it so onCancelled runs. It then
				// finishes the page if finishWhenTaskCancel allows and calls invokeWhenTaskCancel
				// last.
				mDailog =DialogUtil.createWaitDialog(getParent()==null?HB_BaseActivity.this:getParent(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setTaskCancel(true);
						cancel(true);
						if(finishWhenTaskCancel()){
							finish();
						}
						invokeWhenTaskCancel();
					}
				});
				mDailog.show();
			}
		}

		@Override
		protected Result doInBackground(String... params) {
			setTaskCancel(false);
			return excuteTaskInBackground();
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);

			if (mDailog != null) {
				mDailog.dismiss();
				Log.d("BaseActivity", "onPostExecute~~~~~~~~~~~~~~~~~dialog will dismiss");
			}

			// Only a non-null result whose isOK is false reaches here. A null result takes the
			// branch below, an OK result skips both, and finishInUIThread runs in every case.
			if(isShowErrorDialog() && result != null && !result.isOK()){
				String message = result.getMessage();
				if(StringUtil.isNull(message)){
					message = getString(R.string.common_sync_fail_alert);
				}
				boolean timedOut = false;
				// A message that contains both the timeout and re-login words is treated as an
				// expired session: stored session data is wiped, and the alert's button later
				// opens LoginActivity.
				if(message.indexOf("超时") != -1 && message.indexOf("重新登录")!=-1){
					SessionPreference sessionPref = new SessionPreference(HB_BaseActivity.this);
					sessionPref.clearAllData();
					timedOut = true;
				}
				
				// In-page mode replaces the whole layout with a single TextView, so the subclass's
				// views are gone. Its text prefers customMessageWhenNoData, then the result
				// message, then the generic failure string, and the page is not closed.
				if(showMessageInsidePage()){
					TextView tv = new TextView(HB_BaseActivity.this);
					String msg = customMessageWhenNoData();
					if(msg==null){
						msg = result.getMessage();
					}
					if(StringUtil.isNull(msg)){
						msg = getString(R.string.common_sync_fail_alert);
					}
					tv.setText(msg);				
					tv.setTextColor(Color.BLACK);
					tv.setTextSize(20);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
					tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					tv.setPadding(0,20,0,0);
					tv.setLayoutParams(params);
					setContentView(tv);
				}else {
					// Any alert still showing is dismissed before a new one is made so only one
					// stays on screen; its button closes the alert and finishes this activity.
					if(alertDialog!=null&&alertDialog.isShowing()){
						alertDialog.dismiss();
						alertDialog = null;
					}
					// Copied to a final local so the anonymous listener can read it.
					final boolean timedOut2 = timedOut;
					alertDialog = DialogUtil.createAlertDialog(getParent()==null?HB_BaseActivity.this:getParent(), "提醒", message, "确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,int which) {
							if(timedOut2){
								Intent intent = new Intent(HB_BaseActivity.this,LoginActivity.class);
								startActivity(intent);
							}
							if(alertDialog!=null&&alertDialog.isShowing()){
								alertDialog.dismiss();
								alertDialog = null;
							}
							finish();
						}
					});
					alertDialog.show();
				}
			}else if(isShowErrorDialog() && result == null){
				if(alertDialog!=null&&alertDialog.isShowing()){
					alertDialog.dismiss();
					alertDialog = null;
				}
				alertDialog = DialogUtil.createAlertDialog(getParent()==null?HB_BaseActivity.this:getParent(), "提醒", "网络超时，请稍后重试。", "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {
						if(alertDialog!=null&&alertDialog.isShowing()){
							alertDialog.dismiss();
							alertDialog = null;
						}
						finish();
					}
				});
				alertDialog.show();
			}

			finishInUIThread(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancellation skips onPostExecute, so the wait dialog has to be closed here, and
			// finishInUIThread is not called for this task.
			if(mDailog != null) {
				mDailog.dismiss();
				Log.d("BaseActivity", "onCancelled~~~~~~~~~~~~~~~~~~dialog will dismiss");
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
	
	
	
	/**
	 * Set by BusinessStatusReceiver and read and cleared in onResume; intent keeps the last
	 * broadcast received so a deferred reload can pass it on.
	 */
	private boolean invalidateData = false;
	private Intent intent = null;
	
	/**
	 * 广播接收器
	 * 
	 */
	private class BusinessStatusReceiver extends BroadcastReceiver {
		private static final String TAG = "BusinessStatusReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The flag and intent are stored every time. When reloading on resume is off, the
			// reload also runs right away, and the flag stays set because onResume ignores it in
			// that mode.
			invalidateData = true;
			HB_BaseActivity.this.intent = intent;
			if(!refreshDataInResume()){
				InvalidateData(intent);
				Log.d(TAG, "business status update ok.");
			}
		}
	}

	/**
	 * 注册一个广播接收器
	 */
	protected void registerBusinessStatusReciver(){
		// Repeated calls register only one receiver, and onDestroy unregisters it.
		if (mBusinessStatusReceiver == null) {
			mBusinessStatusReceiver = new BusinessStatusReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.bmcc.ms.data.BusinessStatusReceiver");
			registerReceiver(mBusinessStatusReceiver, filter);
		}
	}
	
	
	/**
	 * 如果数据发生变化 重新刷新数据
	 * 
	 * @param intent
	 */
	protected void InvalidateData(Intent intent) {
		// A null intent does nothing, and any non-null intent triggers refreshData whatever its
		// extras hold.
		if (intent != null) {
			intent.getStringExtra("Broadcast.type.opt");
			intent.getStringExtra("Broadcast.type.object");
			intent.getStringExtra("Broadcast.type.name");
			 // 重新加载业务信息
			refreshData();
		}
	}

	/**
	 * 刷新界面数据
	 */
	protected void refreshData(){
		// Each call cancels the previous task before starting a new one, so the field always
		// holds the only running task, which is cancelled in onDestroy.
		if(sectionTask!=null){
			sectionTask.cancel(true);
		}
		sectionTask = new SectionTask();
		sectionTask.execute();
	}
	
	/**
	 * Returning false turns off both the entry log in onCreate and the exit log in onDestroy;
	 * optEventLog still works when called directly.
	 */
	protected boolean isOpenLog(){
		return true;
	}
	
	@Override
	public void optInLog() {
		// The entry log, with event id "1", is sent only when a session token exists and mid is
		// set; optOutLog sends "2" from onDestroy under the same rule. Time is in whole seconds,
		// so 12345 ms becomes "12".
		String tokenId = new SessionPreference(this).getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		if(!StringUtil.isNull(tokenId) && !StringUtil.isNull(mid)){
			String eid = "1";
			LogTask logTask = new LogTask();
			LogActionInfo logActionInfo = new LogActionInfo();
			logActionInfo.mid = mid;
			logActionInfo.eid = eid;
			logActionInfo.time = "" + System.currentTimeMillis()/1000;
			/* submit to service */
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);
		}
	}

	@Override
	public void optOutLog() {
		String tokenId = new SessionPreference(this).getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		if(!StringUtil.isNull(tokenId) && !StringUtil.isNull(mid)){
			String eid = "2";
			LogTask logTask = new LogTask();
			LogActionInfo logActionInfo = new LogActionInfo();
			logActionInfo.mid = mid;
			logActionInfo.eid = eid;
			logActionInfo.time = "" + System.currentTimeMillis()/1000;
			/* submit to service */
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);
		}
	}

	@Override
	public void optEventLog(String mid, String eidEvent, Object extenal) {
		// Unlike the entry and exit logs, this one needs only a token, and an empty mid argument
		// falls back to this page's mid. The extra object is matched by its exact class, so a
		// subclass of one of the three info types, or any other type, is not attached.
		String tokenId = new SessionPreference(this).getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		if(!StringUtil.isNull(tokenId)){
			String eid = eidEvent;
			LogTask logTask = new LogTask();
			LogActionInfo logActionInfo = new LogActionInfo();
			if(StringUtil.isNull(mid)){
				logActionInfo.mid = this.mid;
			}else {
				logActionInfo.mid = mid;
			}
			logActionInfo.eid = eid;
			logActionInfo.time = "" + System.currentTimeMillis()/1000;
			if(extenal!=null){
				// 日志业务信息
				if(LogBussinessInfo.class == extenal.getClass()){
					logActionInfo.exbusiness = (LogBussinessInfo) extenal;
					/* 日志包信息 */
				}else if(LogOrderInfo.class == extenal.getClass()) {
					logActionInfo.exorder = (LogOrderInfo) extenal;
					/* 日志列表项信息 */
				}else if(LogListItemInfo.class == extenal.getClass()) {
					logActionInfo.exlistitem = (LogListItemInfo) extenal;
				}
			}
			/* submit to service */
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);
		}
	}
	
	@Override
	public void optOrderLog() {
		
	}
	
	@Override
	public void optUnOrderLog() {
		
	}
	
	@Override
	public void optQueryLog() {
		
	}
	
	/**
	 * 是否在没有数据的时候显示页面信息
	 * @return
	 */
	protected boolean showMessageInsidePage(){
		// When true, failures are shown as page text instead of an alert.
		return false;
    }
	
	/**
	 * 在空数据信息页显示自定义信息
	 * @return
	 */
	protected String customMessageWhenNoData(){
		return null;
    }
	
	/**
	 * Read by subclasses to tell a user cancel apart from normal completion.
	 */
	public boolean isTaskCancel() {
		return taskCancel;
	}

	public void setTaskCancel(boolean taskCancel) {
		this.taskCancel = taskCancel;
	}

	public String getMid() {
		return mid;
	}

	/**
	 * The entry log only goes out if this is set before optInLog runs in onCreate, which means
	 * inside prepareForUIWidget.
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEidEvent() {
		return eidEvent;
	}

	public void setEidEvent(String eidEvent) {
		this.eidEvent = eidEvent;
	}

}
