/*
 * Base activity that runs a fixed page lifecycle for its subclasses and reports page events to
 * LogStatistic. onCreate calls prepareForUIWidget, logs the page opening, then either applies a
 * stored background image and listens for background-change broadcasts or sets one fixed colour,
 * and finally starts a SectionTask if isNeedBackgroundTask asks for one. SectionTask shows a
 * cancellable wait dialog and calls excuteTaskInBackground on a worker thread. On the UI thread it
 * turns a status of -1 or a null result into an alert or an in-page message, then hands the result
 * to finishInUIThread. Business-status broadcasts refresh the data at once, or on the next
 * onResume when refreshDataInResume returns true.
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
import com.tordefen.ms.http.LogInterface;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogStatistic;
import com.tordefen.ms.util.LogTask;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

public abstract class BaseActivity extends Activity implements LogInterface {

	//需要后台获取数据时会用到的一个异步任务
	private SectionTask sectionTask;
	
	/**
	 * Stays null until registerBusinessStatusReciver runs; onDestroy unregisters it and sets it
	 * back to null.
	 */
	public BusinessStatusReceiver mBusinessStatusReceiver;
	//标记读取后台数据的任务是否中止
	private boolean taskCancel = false;

	/**
	 * Holds the one error alert; any alert still showing is dismissed before a new one is built,
	 * so only the newest is referenced.
	 */
	private AlertDialog alertDialog;
	
	/**
	 * 本页面的MID
	 */
	private String mid;

	/**
	 * Only stored and returned through getTel and setTel.
	 */
	private String tel;
	
	/**
	 * 由界面事件触发打点的eid标签
	 */
	private String eidEvent;
	/**
	 * 是否在客户业务状态变化的广播中无效界面数据，默认值为false，表示不失效页面数据
	 */
	private Boolean invalidateData = false;
	/**
	 * 广播Action需要保存的Intent
	 */
	private Intent intent = null;
	/**
	 * 当异步请求后台数据出错（错误码是-1），是否在界面上显示错误消息
	 * @return
	 */
	protected boolean showMessageInsidePage(){
		// With the default false, a status -1 error is shown in an alert dialog instead of
		// replacing the page content.
		return false;
	}
	
	
	
	/**
	 * 是否需要打开页面曝光
	 * @return true，表示需要打开页面曝光
	 */
	protected boolean isOpenLog(){
		// With the default true, onCreate and onDestroy call optInLog and optOutLog, which still
		// log nothing without a session token and a mid.
		return true;
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before optInLog, so a mid that the subclass sets here is already in place when
		// optInLog checks it.
		prepareForUIWidget(savedInstanceState);
		if(isOpenLog()){
			optInLog();
		}
		this.invalidateData = false;
		if(supportChangeBackground()){
			//构建广播处理
			int index = 0;
			// An empty or non-numeric stored index leaves index at 0, which changeBackground maps
			// to the first background image.
			CommonPreference cp = new CommonPreference(this);
			try {
				if (!StringUtil.isNull(cp.getString(CommonPreference.CommonPreferenceType.CURRENT_BACKGROUND_INDEX))) {
					index = Integer.parseInt(cp
							.getString(CommonPreference.CommonPreferenceType.CURRENT_BACKGROUND_INDEX));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			changeBackground(index);
			// Kept in a field so that onDestroy can unregister the same instance.
			receiver = new BroadcastReceiver(){

				@Override
				public void onReceive(Context context, Intent backgroundIntent) {
					int index = 0;
					// The extra is read as a String; a missing, empty or unparsable value leaves
					// index 0. For example "3" selects index_bg3, and "x" falls back to index_bg1.
					if(backgroundIntent.hasExtra("KEY_ACTION_BACKGROUND_INDEX")){
						try{
							if (!StringUtil.isNull(backgroundIntent.getStringExtra("KEY_ACTION_BACKGROUND_INDEX"))) {
								index = Integer
										.parseInt(backgroundIntent
												.getStringExtra("KEY_ACTION_BACKGROUND_INDEX"));
							}
						}catch(Exception e){
							
						}
					}
					
					if(LogUtil.isDebugEnabled()){
						LogUtil.LogD(BaseActivity.class, "change background index is " + index);
					}
					BaseActivity.this.changeBackground(index);
				
				}
				
			};
			IntentFilter filter = new IntentFilter("com.bmcc.ms.BackgroundChange"); //一定要先设置要监听的广播, 否则广播无法监听
			this.registerReceiver(receiver, filter);//进行注册, 只有注册后, 才有可能监听广播
		}else{
			// Pages without background switching get the single bg_view colour and register no
			// receiver.
			getWindow().setBackgroundDrawableResource(R.color.bg_view);
		}
		// The task starts only after the widgets, logging and background are set up.
		if (isNeedBackgroundTask()) {
			refreshData();
		}
	}
	
	/**
	 * Indices 1 to 6 select index_bg1 to index_bg6; any other value, including 0 and negatives,
	 * falls back to index_bg1.
	 */
	private void changeBackground(int index){
		Window w = getWindow();
		switch(index){
		case 1:
			w.setBackgroundDrawableResource(R.drawable.index_bg1);
			break;
		case 2:
			w.setBackgroundDrawableResource(R.drawable.index_bg2);
			break;
		case 3:
			w.setBackgroundDrawableResource(R.drawable.index_bg3);
			break;
		case 4:
			w.setBackgroundDrawableResource(R.drawable.index_bg4);
			break;
		case 5:
			w.setBackgroundDrawableResource(R.drawable.index_bg5);
			break;
		case 6:
			w.setBackgroundDrawableResource(R.drawable.index_bg6);
			break;
		default:
			w.setBackgroundDrawableResource(R.drawable.index_bg1);
		}
	}
	
	/**
	 * When overridden to false, no wait dialog is shown, mDailog stays null and the user cannot
	 * cancel the task.
	 */
	protected boolean isShowWaitDialog(){
		return true;
	}
	
	/**
	 * 是否支持动态更换背景色
	 * 如果设置为false，则默认背景色为单一颜色
	 * 这个方法在oncreate中调用
	 * @return
	 */
	protected boolean supportChangeBackground(){
		// onDestroy checks this again to decide whether to unregister, so it must return the same
		// value there as in onCreate.
		return false;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(refreshDataInResume()){
			// invalidateData is set only by the business-status broadcast and is cleared in onCreate
			// and here, so one broadcast refreshes once, using the last received intent.
			if(invalidateData){
				invalidateData = false;
				InvalidateData(intent);
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		//页面销毁，关闭页面曝光
		if(isOpenLog()){
			// The page-close log is submitted before the task is cancelled and the receivers are
			// unregistered.
			optOutLog();
		}
		// Cancelling here makes AsyncTask run onCancelled instead of onPostExecute, so no dialog
		// or finishInUIThread call reaches the destroyed page.
		if(sectionTask!=null){
			sectionTask.cancel(true);
			sectionTask = null;
		}
		super.onDestroy();
		if(supportChangeBackground()){
			//注销广播
			this.unregisterReceiver(receiver);
		}
		if(mBusinessStatusReceiver != null)
		{
			//注销业务状态广播
		    unregisterReceiver(mBusinessStatusReceiver);
		    mBusinessStatusReceiver = null;
		}
	}


	/**
	 * 
	 * 这个函数在OnCreate中调用
	 * 该函数是启动后台线程之前应该被处理的UI事件，如添加监听器等
	 * @param savedInstanceState
	 */
	protected abstract void prepareForUIWidget(Bundle savedInstanceState);
	
	
	/**
	 * 是否需要在后台线程中处理异步事件
	 * @return
	 * 如果返回true，则在页面UI Widget初始化后，会启动后台线程
	 */
	protected abstract boolean isNeedBackgroundTask();
	
	
	/**
	 * 准备后台线程，这时候一般是显示提示
	 * 这个函数在onPreExecute中调用
	 */
	protected abstract void prepareForBackgroundTask();
	
	
	/**
	 * 在后台线程中执行
	 * @return
	 */
	protected abstract BaseResponse excuteTaskInBackground();
	
	
	/**
	 * A null intent does nothing; any non-null intent leads to refreshData. Subclasses can
	 * override this to act on the broadcast extras.
	 */
	protected void InvalidateData(Intent intent){
		if(intent != null)
		{
			String type = intent.getStringExtra("Broadcast.type.opt");
			String object = intent.getStringExtra("Broadcast.type.object");
			String name = intent.getStringExtra("Broadcast.type.name");
			refreshData();
		}
	}

	/**
	 * 发送请求并刷新数据
	 */
	protected void refreshData(){
		// An AsyncTask can execute only once, so each refresh builds a new task. A task that is
		// still running is cancelled first, and only the newest task stays referenced.
		if(sectionTask!=null){
			sectionTask.cancel(true);
		}
		sectionTask = new SectionTask();
		sectionTask.execute();
	}
	
	/**
	 * 在后台线程执行完毕后调用（成功与否对应BaseResponse对象中的status字段）
	 * @param baseResponse
	 */
	protected abstract void finishInUIThread(BaseResponse baseResponse);
	
	
	/**
	 * 标识当后台取数据失败时，是否需要在UI界面中显示一个错误Dialog
	 * @return
	 */
	protected boolean isShowErrorDialog(){
		// When false, neither the status -1 branch nor the null-result branch shows anything, but
		// finishInUIThread still runs.
		return true;
	}
	
	
	/**
	 * 当后台任务被取消时候，是否关闭该页面
	 */
	protected boolean finishWhenTaskCancel(){
		// With the default true, cancelling the wait dialog also closes the page before
		// invokeWhenTaskCancel runs.
		return true;
	}
	
	/**
	 * 当后台任务被取消时候，可以执行该方法
	 */
	protected void invokeWhenTaskCancel(){
		
	}
	
	/**
	 * 注册页面广播监听器
	 */
	protected void registerBusinessStatusReciver(){
		// The null check makes repeated calls register only one receiver.
		if(mBusinessStatusReceiver == null)
		{
		    mBusinessStatusReceiver = new BusinessStatusReceiver();
		    IntentFilter intentFilter = new IntentFilter();
		    intentFilter.addAction("com.bmcc.ms.data.BusinessStatusReceiver");
		    registerReceiver(mBusinessStatusReceiver, intentFilter);
		}
	}
	
	/**
	 * 业务状态广播接收者
	 * note:页面只有在这个方法中注册了当前广播接收者
	 *      当前业务状态变更后，才会作出响应
	 */
	private class BusinessStatusReceiver extends BroadcastReceiver{

		private static final String TAG = "BusinessStatusReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
		
			//提供页面是否需要实时更新数据
			BaseActivity.this.invalidateData = true;
			// Only the latest intent is kept. When refreshDataInResume is false the refresh
			// happens now; otherwise onResume consumes the flag and this intent.
			BaseActivity.this.intent = intent;
			if(!BaseActivity.this.refreshDataInResume()){
				BaseActivity.this.InvalidateData(intent);
				Log.d(TAG, "business status update ok.");
			}
		}
	}
	
	/**
	 * Set only when supportChangeBackground returns true.
	 */
	private BroadcastReceiver receiver;
	/**
	 * 判断页面未白屏时，是否在onResume中重刷页面数据
	 * @return 
	 */
	protected boolean refreshDataInResume(){
		// With the default false, business-status broadcasts refresh the data as soon as they
		// arrive, even if the page is in the background.
		return false;
	}
	
	
	/**
	 * 该异步Task用于在后台刷新页面数据
	 */
	class SectionTask extends AsyncTask<String, Integer, BaseResponse> {

		/**
		 * Stays null when isShowWaitDialog returns false, which is why onPostExecute and
		 * onCancelled check it before dismissing.
		 */
		private Dialog mDailog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the wait dialog is built and shown.
			prepareForBackgroundTask();
			setTaskCancel(false);
			if (isShowWaitDialog()) {
				// When this activity is embedded in a parent activity, the dialog is built on the
				// parent instead.
				mDailog = DialogUtil.createWaitDialog(
						getParent() == null ? BaseActivity.this : getParent(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// cancel(true) makes AsyncTask skip onPostExecute, so no error
								// dialog and no finishInUIThread call follow a user cancel.
								setTaskCancel(true);
								SectionTask.this.cancel(true);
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
		protected BaseResponse doInBackground(String... params) {
			setTaskCancel(false);
			// Runs on the worker thread, so subclass code here must not touch views; its return
			// value, which may be null, goes to onPostExecute.
			return excuteTaskInBackground();
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if (mDailog != null) {
				mDailog.dismiss();
				Log.d("BaseActivity", "onPostExecute~~~~~~~~~~~~~~~~~dialog will dismiss");
			}
			// The outer test needs error display on and a non-null message, and the inner test
			// needs status -1. For example, status 0 with a message shows nothing and goes
			// straight to finishInUIThread.
			if(isShowErrorDialog() && result!=null && result.resultInfoBean!=null && result.resultInfoBean.message!=null){
				if(result!=null && result.resultInfoBean!=null && result.resultInfoBean.status==-1){
					boolean timeout = false;
					// A message that contains both 超时 and 重新登录 clears the session data. In the
					// dialog branch, pressing confirm then also opens LoginActivity, while the
					// in-page branch only clears the session.
					if(result.resultInfoBean.message.indexOf("超时")!=-1 && result.resultInfoBean.message.indexOf("重新登录")!=-1){
						timeout = true;
						SessionPreference sessionPref = new SessionPreference(BaseActivity.this);
						sessionPref.clearAllData();
					}
					if(showMessageInsidePage()){
						TextView textview = new TextView(BaseActivity.this);
						// The text is chosen in this order: a non-null customMessageWhenNoData
						// result, then the server message, then common_sync_fail_alert when
						// StringUtil.isNull reports the chosen text as empty.
						String msg = customMessageWhenNoData();
						if(msg==null){
							msg = result.resultInfoBean.message;
						}
						if(StringUtil.isNull(msg)){
							msg = BaseActivity.this.getString(R.string.common_sync_fail_alert);
						}
						textview.setText(msg);
						textview.setTextColor(Color.BLACK);
						textview.setTextSize(20.0F);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						textview.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						textview.setPadding(0, 20, 0, 0);
				
						textview.setLayoutParams(params);
						
						// Replaces the whole page layout with this single text view.
						setContentView(textview);
					}else{
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
							alertDialog = null;
						}
						// Copied into a final local so that the anonymous click listener can read
						// it.
						final boolean logoutOnConfirm = timeout;
						alertDialog = DialogUtil.createAlertDialog(
								getParent() == null ? BaseActivity.this : getParent(),
								"提醒", result.resultInfoBean.message,
								"确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if(logoutOnConfirm){
											 Intent callIntent = new Intent(BaseActivity.this,LoginActivity.class);
											 startActivity(callIntent);
										}
										if (alertDialog != null && alertDialog.isShowing()) {
											alertDialog.dismiss();
											alertDialog = null;
										}
										// Confirming always closes the page, whether or not a
										// login page was opened first.
										finish();
									}
								});
						alertDialog.show();
					}
				}
			}else if(isShowErrorDialog() && result==null){
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
					alertDialog = null;
				}
				alertDialog = DialogUtil.createAlertDialog(
						getParent() == null ? BaseActivity.this : getParent(),
						"提醒", "网络超时，请稍后重试。",
						"确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (alertDialog != null && alertDialog.isShowing()) {
									alertDialog.dismiss();
									alertDialog = null;
								}
								finish();
							}
						});
				alertDialog.show();
			}
			// Reached on every onPostExecute path, even after an alert or in-page message is
			// shown, so subclasses must handle a null result here.
			finishInUIThread(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Only dismisses the dialog; finishInUIThread is not called for a cancelled task.
			if (mDailog != null) {
				mDailog.dismiss();
				Log.d("BaseActivity", "onCancelled~~~~~~~~~~~~~~~~~~dialog will dismiss");
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	//job log
	
	
	@Override
	public void optInLog() {
		// Logging needs both a non-empty session token and a non-empty mid; otherwise nothing is
		// submitted.
		SessionPreference spp = new SessionPreference(this);
		if(!StringUtil.isNull(spp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID)) 
				&& !StringUtil.isNull(mid)){
			
			String eid = "1"; // 页面打开打点事件ID
			LogTask logTask = new LogTask();
			LogActionInfo logAction = new LogActionInfo();
			logAction.mid = mid;
			logAction.eid = eid;
			// The time is in whole seconds as a string; for example 12345678 ms becomes "12345".
			logAction.time = (System.currentTimeMillis() / 1000) + "";
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logAction);
		}
	}

	@Override
	public void optOutLog() {
		SessionPreference spp = new SessionPreference(this);
		if(!StringUtil.isNull(spp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID)) 
				&& !StringUtil.isNull(mid)){
			
			String eid = "2"; // 页面关闭打点事件ID
			LogTask logTask = new LogTask();
			LogActionInfo logAction = new LogActionInfo();
			logAction.mid = mid;
			logAction.eid = eid;
			logAction.time = (System.currentTimeMillis() / 1000) + "";
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logAction);
		}
	}

	@Override
	public void optOrderLog() {
	}

	@Override
	public void optEventLog(String mid, String eidEvent, Object extraObject) {
		SessionPreference spp = new SessionPreference(this);
		// Unlike optInLog, only the token is required, and an empty mid argument falls back to
		// this page's mid.
		if(!StringUtil.isNull(spp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID))){
			LogTask logTask = new LogTask();
			LogActionInfo logAction = new LogActionInfo();
			if(StringUtil.isNull(mid)){
				logAction.mid = this.mid;
			}else{
				logAction.mid = mid;
			}
			logAction.eid = eidEvent;
			logAction.time = (System.currentTimeMillis() / 1000) + "";
			// Extras are matched by exact class, so a subclass of these types or any other object
			// is left off, though the log is still submitted.
			if(extraObject!=null){
				Class<? extends Object> clas = extraObject.getClass();
				if(LogListItemInfo.class == clas){
					logAction.exlistitem = (LogListItemInfo)extraObject;
				}else{
					clas = extraObject.getClass();
					if(LogOrderInfo.class == clas){
						logAction.exorder = (LogOrderInfo)extraObject;
					}else{
						clas = extraObject.getClass();
						if(LogBussinessInfo.class == clas){
							logAction.exbusiness = (LogBussinessInfo)extraObject;
						}
					} 
				}
			}
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logAction);
		}
	}

	@Override
	public void optUnOrderLog() {
	}

	@Override
	public void optQueryLog() {
	}

	/**
	 * Set to true only by the wait dialog's cancel click, and reset to false at the start of each
	 * task.
	 */
	public boolean isTaskCancel() {
		return taskCancel;
	}

	public void setTaskCancel(boolean taskCancel) {
		this.taskCancel = taskCancel;
	}

	/**
	 * 该页面的MID，子类可修改该值
	 * @return
	 */
	public String getMid() {
		return mid;
	}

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
	
	/**
	 * 页面中主动请求后台数据时，如出现异常：由于获取不到会话id导致无法继续请求
	 * 如返回错误吗时，定制返回给用户的错误消息（多用于页面全要显示业务提示消息时）
	 * @return
	 */
	protected String customMessageWhenNoData(){
		// A non-null return replaces the server message only in the in-page error text, not in the
		// alert dialog.
		return null;
	}
}
