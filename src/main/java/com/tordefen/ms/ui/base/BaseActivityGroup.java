/*
 * Base for activity groups that load data on a background thread, show a wait dialog while
 * loading, and log screen entry, exit and events. onCreate calls the subclass's prepareForUIWidget
 * first. It then logs entry if enabled, applies a background picked by a stored index, listens for
 * background-change broadcasts, and starts SectionTask if isNeedBackgroundTask is true.
 * SectionTask calls prepareForBackgroundTask, then excuteTaskInBackground off the UI thread, then
 * finishInUIThread, with server-error and null-response dialogs in between. A business-status
 * receiver, registered on request, reruns the task either at once or on the next onResume.
 */
package com.tordefen.ms.ui.base;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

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

public abstract class BaseActivityGroup extends ActivityGroup implements
		LogInterface {

	
	/**
	 * Module id for the entry and exit log records, and for optEventLog when its own mid argument
	 * is empty.
	 */
	private String mid;
	private String eidEvent;
	
	private Boolean invalidateData = false;//接收到广播后，只通知刷新数据，这里管理具体什么时候刷或者刷什么，
	/**
	 * Latest business-status broadcast, kept so onResume can replay it through InvalidateData.
	 */
	private Intent intent = null;
	public BusinessStatusReceiver mBusinessStatusReceiver;
	private BroadcastReceiver receiver;
	/**
	 * One background load. The wait dialog opens in onPreExecute and closes in onPostExecute or
	 * onCancelled. Cancelling from the dialog button or from onDestroy ends the activity through
	 * onCancelled.
	 */
	class SectionTask extends AsyncTask<String, Integer, BaseResponse> {

		private Dialog mDailog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			prepareForBackgroundTask();

			// When this activity is nested in a parent, the parent is used as the dialog's
			// context.
			if (isShowWaitDialog()) {
				mDailog = DialogUtil
						.createWaitDialog(getParent() == null ? BaseActivityGroup.this
								: getParent(),new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// cancel(true) may interrupt excuteTaskInBackground;
										// AsyncTask then skips onPostExecute and runs onCancelled
										// instead.
										SectionTask.this.cancel(true);
									}
								});
				mDailog.show();
			}

		}

		@Override
		protected BaseResponse doInBackground(String... params) {

			return excuteTaskInBackground();
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);

			if (mDailog != null) {
				mDailog.cancel();
			}

			// A dialog is shown here only for status -1 with a non-null message; other non-null
			// results go straight to finishInUIThread.
			if (result != null && result.resultInfoBean != null && result.resultInfoBean.message != null) {
				if (result.resultInfoBean.status == -1) {
					final boolean timedOut;
					// A session timeout is recognised by the message containing both the timeout
					// phrase and the re-login phrase; in that case the stored session is cleared
					// before the dialog is shown.
					if (result.resultInfoBean.message.indexOf("超时") != -1
						&& result.resultInfoBean.message.indexOf("重新登录") != -1) {
						SessionPreference sessionPref = new SessionPreference(BaseActivityGroup.this);
						sessionPref.clearAllData();
						timedOut = true;
					} else {
						timedOut = false;
					}
					DialogUtil.createAlertDialog(getParent() == null ? BaseActivityGroup.this
							: getParent(),
							"提醒", result.resultInfoBean.message, "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// After a timeout, the OK button opens LoginActivity and then
									// closes this screen; for other errors it only closes this
									// screen.
									if (timedOut) {
										Intent intent = new Intent(BaseActivityGroup.this,
											LoginActivity.class);
										startActivity(intent);
									}
									finish();
								}
							}).show();
				}
			} else if (result == null) {
				DialogUtil.createAlertDialog(getParent() == null ? BaseActivityGroup.this
						: getParent(), "提醒",
						"网络超时，请稍后重试。", "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
			}

			// This runs after any completed load, including a null result, so finishInUIThread
			// implementations must accept a null response.
			finishInUIThread(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (mDailog != null) {
				mDailog.cancel();
			}
			
			finish();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}
	}

	protected abstract BaseResponse excuteTaskInBackground();

	protected abstract void finishInUIThread(BaseResponse response);

	protected abstract boolean isNeedBackgroundTask();

	/**
	 * you should UI component assign for class variables in this method
	 * 
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void prepareForUIWidget(Bundle savedInstanceState);
	
	
	private SectionTask sectionTask;
	/**
	 * Each call starts a new SectionTask and keeps only the latest one in sectionTask, which
	 * onDestroy cancels.
	 */
	protected void refreshData() {
				sectionTask = new SectionTask();
				sectionTask.execute(new String[0]);
	}
	
	
	/**
	 * Called with the latest business-status broadcast. A null intent is ignored; otherwise the
	 * data is reloaded through refreshData.
	 */
	protected void InvalidateData(Intent intent){
		if(intent == null){
			return;
		}
		String type = intent.getStringExtra("Broadcast.type.opt");
		String object = intent.getStringExtra("Broadcast.type.object");
		String name = intent.getStringExtra("Broadcast.type.name");
		refreshData();
	}
	
	
	private class BusinessStatusReceiver extends BroadcastReceiver
	{
		private static final String TAG = "BusinessStatusReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The flag and the intent are kept so that a subclass that defers refreshing to
			// onResume can still act on the latest broadcast. onResume resets the flag, so one
			// broadcast refreshes once.
			invalidateData = true;
			BaseActivityGroup.this.intent = intent;
			if(!needToRefreshInResume()){
				InvalidateData(intent);
			}
			Log.d(TAG, "business status update ok.");		
		}
		
	};

	/**
	 * The null check stops repeated calls from registering a second receiver; onDestroy
	 * unregisters it and resets the field.
	 */
	protected void registerBusinessStatusReciver(){
		if(mBusinessStatusReceiver == null){
			mBusinessStatusReceiver = new BusinessStatusReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.bmcc.ms.data.BusinessStatusReceiver");
			registerReceiver(mBusinessStatusReceiver,intentFilter);
		}
	}
	
	/**
	 * Subclasses return true to postpone broadcast-triggered reloads until onResume instead of
	 * reloading when the broadcast arrives.
	 */
	protected boolean needToRefreshInResume(){
		return false;
	} 

	protected abstract void prepareForBackgroundTask();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Widgets are set up before refreshData below because SectionTask.onPreExecute calls
		// prepareForBackgroundTask, which may touch them.
		prepareForUIWidget(savedInstanceState);
				
		if (isOpenInOutLog()){
			optInLog();
		}
		
		// change the ui of background
		if (this.supportChangeBackground()) {
			int index = 0;
			CommonPreference cp = new CommonPreference(this);
			try {
				// A missing or non-numeric stored index makes parseInt throw and leaves index at
				// 0, which changeBackground maps to index_bg1.
				index = Integer.parseInt(cp
						.getString(CommonPreference.CommonPreferenceType.CURRENT_BACKGROUND_INDEX));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			changeBackground(index);
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					int index = 0;

					// Broadcasts without the extra, or with a non-numeric value, fall back to
					// index 0.
					if (intent.hasExtra("KEY_ACTION_BACKGROUND_INDEX")) {
						try {
							index = Integer
									.parseInt(intent
											.getStringExtra("KEY_ACTION_BACKGROUND_INDEX"));
						} catch (Exception e) {
						}
					}

					if (LogUtil.isDebugEnabled()) {
						LogUtil.LogD(BaseActivity.class, "change background index is "+ index);
					}

					changeBackground(index);
				}
			};
			IntentFilter filter = new IntentFilter("com.bmcc.ms.BackgroundChange");
			registerReceiver(receiver, filter);

		} else {
			getWindow().setBackgroundDrawableResource(R.color.bg_view);
		}
	
	if (isNeedBackgroundTask()) {
		refreshData();
	    }
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (needToRefreshInResume() && invalidateData) {
			invalidateData = false;
			InvalidateData(intent);
		}
	}

	@Override
	protected void onDestroy() {
		if (isOpenInOutLog()){
			optOutLog();
		}
		
		// Cancelling triggers SectionTask.onCancelled, which closes the wait dialog.
		if (sectionTask != null) {
			sectionTask.cancel(true);
		}
		
		super.onDestroy();

		// supportChangeBackground must return the same value as in onCreate, because receiver was
		// registered only when it was true.
		if (this.supportChangeBackground()) {
			unregisterReceiver(receiver);
		}
		if(mBusinessStatusReceiver != null)
		{
			unregisterReceiver(mBusinessStatusReceiver);
			mBusinessStatusReceiver = null;
		}
	}
	

	/**
	 * 改变view的背景
	 * 
	 * @param index
	 */
	private void changeBackground(int index) {
		Window window = getWindow();
		// Indexes 1 to 6 pick the matching drawable; any other value, such as 0 or 7, falls back
		// to index_bg1.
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
		default:
			window.setBackgroundDrawableResource(R.drawable.index_bg1);
			break;
		}
	}
	
	protected boolean isShowWaitDialog() {
		return true;
	}
	
	/**
	 * 是否支持背景切换
	 * 此方法为公共方法由子类提供具体实现,确定此activity是否支持背景的更换。
	 * @return
	 */
	protected boolean supportChangeBackground() {
		return false;
	}

	@Override
	public void optInLog() {
		SessionPreference sessionPreference = new SessionPreference(this);
		String tokenId = sessionPreference.getString(
				SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
        // The entry record is built only when StringUtil.isNull is false for the stored session
        // token. It carries mid, eid "1" and the current time, and LogStatistic submits it.
        if (!StringUtil.isNull(tokenId)) {
        	
        	String eidTime = "1";
    		LogTask logTask = new LogTask();
    		
    		LogActionInfo logActionInfo = new LogActionInfo();
			logActionInfo.mid = this.mid;
			logActionInfo.eid = eidTime;
			// Seconds since the epoch, truncated; for example 1234567 ms becomes "1234".
			logActionInfo.time = String.valueOf(System.currentTimeMillis() / 1000);
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);
		}
	}

	@Override
	public void optOutLog() {
		SessionPreference sessionPreference = new SessionPreference(this);
		String tokenId = sessionPreference.getString(
				SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
        if (!StringUtil.isNull(tokenId)) {
        	
        	// Same steps as optInLog; only the eid value "2" differs.
        	String eidTime = "2";
    		LogTask logTask = new LogTask();
    		
    		LogActionInfo logActionInfo = new LogActionInfo();
			logActionInfo.mid = this.mid;
			logActionInfo.eid = eidTime;
			logActionInfo.time = String.valueOf(System.currentTimeMillis() / 1000);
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
	
	@Override
	public void optEventLog(String mid, String eidEvent, Object object) {
		SessionPreference sessionPreference = new SessionPreference(this);
        String tokenId = sessionPreference.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
        if (!StringUtil.isNull(tokenId)) {
    		LogTask logTask = new LogTask();
    		LogActionInfo logActionInfo = new LogActionInfo();
			
    		// An empty mid argument falls back to the field, so callers can log an event under
    		// this screen's module id.
    		if (StringUtil.isNull(mid)) {
    			logActionInfo.mid = this.mid;
    		} else {
    			logActionInfo.mid = mid;
    		}
    		logActionInfo.eid = eidEvent;
			logActionInfo.time = String.valueOf(System.currentTimeMillis() / 1000);
			
			if (null != object) {
				// The object is matched by exact runtime class with ==, so a LogOrderInfo fills
				// exorder. A subclass or any other type adds no extra data, but the record is
				// still submitted.
				Class class_one = object.getClass();
				if (LogListItemInfo.class == class_one) {
					logActionInfo.exlistitem = (LogListItemInfo)object;
				} else {
					class_one = object.getClass();
					if (LogOrderInfo.class == class_one) {
						logActionInfo.exorder = (LogOrderInfo)object;
					} else {
						class_one = object.getClass();
						if (LogBussinessInfo.class == class_one) {
							logActionInfo.exbusiness = (LogBussinessInfo)object;
						}
					}
				}
			}
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);
        }
    }

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getEidEvent() {
		return eidEvent;
	}

	public void setEidEvent(String eidEvent) {
		this.eidEvent = eidEvent;
	}
	
	/**
	 * 此方法由子类提供具体实现,确定此activity是否开启进入退出统计功能。
	 * @return boolean
	 */
	public boolean isOpenInOutLog() {
		return true;
	}

}
