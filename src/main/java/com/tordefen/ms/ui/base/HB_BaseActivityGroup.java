/*
 * Base activity group that builds its screen through subclass hooks, can load data on a background
 * task behind a wait dialog, and submits entry, exit and event logs to LogStatistic while a
 * session token exists. onCreate calls prepareForUIWidget first, then logs entry, then sets up the
 * background, then calls refreshData when isNeedBackgroundTask is true. SectionTask calls
 * prepareForBackgroundTask on the UI thread, excuteTaskInBackground on a worker thread, then
 * finishInUIThread. Once registered, a business-status broadcast marks the data stale and
 * refreshes either at once or on the next onResume, depending on needToRefreshInResume. onDestroy
 * logs exit, cancels the task and unregisters the receivers.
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

public abstract class HB_BaseActivityGroup extends ActivityGroup implements LogInterface{
	/**
	 * Set by BusinessStatusReceiver and cleared in onResume; together with intent it carries a
	 * pending refresh over to the next resume.
	 */
	private Boolean invalidateData = false;
	private BroadcastReceiver receiver;
	public BusinessStatusReceiver mBusinessStatusReceiver;
	/**
	 * Last intent received by BusinessStatusReceiver, handed to InvalidateData when the deferred
	 * refresh runs.
	 */
	private Intent intent = null;
	/**
	 * Sent as the mid of every log record; it stays null until setMid is called.
	 */
	private String mid;
	private String eidEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UI setup runs before refreshData, so views touched by prepareForBackgroundTask already
		// exist when SectionTask starts.
		prepareForUIWidget(savedInstanceState);
		if (isOpenInOutLog()) {
			optInLog();
		}
		if (supportChangeBackground()) {
			int index = 0;
			CommonPreference cp = new CommonPreference(this);
			// A non-numeric or missing preference value throws NumberFormatException, leaving
			// index 0, which changeBackground maps to index_bg1.
			try {
				index = Integer.parseInt(cp
						.getString(CommonPreference.CommonPreferenceType.CURRENT_BACKGROUND_INDEX));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			changeBackground(index);

			// Lets other screens switch the background while this one is open; a missing or
			// unparsable extra falls back to 0, i.e. index_bg1.
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					int index = 0;
					if (intent.hasExtra("KEY_ACTION_BACKGROUND_INDEX")) {
						try {
							index = Integer.parseInt(intent
									.getStringExtra("KEY_ACTION_BACKGROUND_INDEX"));
						} catch (Exception e) {
						}
					}
					if (LogUtil.isDebugEnabled()) {
						LogUtil.LogD(BaseActivity.class, "change background index is " + index);
					}
					changeBackground(index);
				}
			};
			IntentFilter filter = new IntentFilter(
					"com.bmcc.ms.BackgroundChange");
			// onDestroy unregisters this only under the same supportChangeBackground check, so
			// that method must return the same value for the whole life of the instance.
			registerReceiver(receiver, filter);
		}else {
			getWindow().setBackgroundDrawableResource(R.color.bg_view);
		}
		
		if (isNeedBackgroundTask()) {
			refreshData();
		}
	}

	// 刷新数据，预留参数暂未使用
	protected void InvalidateData(Intent intent)
	{
		if (intent == null)
		{
			return ;
		}
		// The three extras are read, but refreshData runs whatever their values are.
		String nOpt = intent.getStringExtra("Broadcast.type.opt");
		String nObj = intent.getStringExtra("Broadcast.type.object");
		String nName = intent.getStringExtra("Broadcast.type.name");
		refreshData();		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Several broadcasts received before a resume cause only one refresh, using the last
		// intent; the flag is cleared first so the next resume does not repeat it.
		if (needToRefreshInResume()) {
			if (invalidateData) {
				invalidateData = false;
				InvalidateData(intent);
			}
		}		
	}

	@Override
	protected void onDestroy() {
		if (isOpenInOutLog()) {
			optOutLog();
		}
		// Interrupts a load still in progress; cancel has no effect on a task that has already
		// completed.
		if (sectionTask != null) {
			sectionTask.cancel(true);
		}
		
		super.onDestroy();
		if (supportChangeBackground()) {
			unregisterReceiver(receiver);
		}
		if (mBusinessStatusReceiver != null) {
			unregisterReceiver(mBusinessStatusReceiver);
			mBusinessStatusReceiver = null;
		}
	}

	/**
	 * Indexes 1 to 6 pick index_bg1 to index_bg6; any other value, such as 0, 7 or a negative,
	 * falls back to index_bg1.
	 */
	private void changeBackground(int index) {
		Window window = getWindow();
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

	protected boolean supportChangeBackground() {
		return false;
	}

	protected void refreshData() {
		// A new SectionTask is made on every call because an AsyncTask instance can execute only
		// once; the field keeps only the latest one for onDestroy.
		this.sectionTask = new SectionTask();
		this.sectionTask.execute();
	}

	// 注册广播
	protected void registerBusinessStatusReciver()
	{
		// The null check keeps repeated calls to a single registration; onDestroy unregisters it
		// and resets the field to null.
		if (mBusinessStatusReceiver == null)
		{
			mBusinessStatusReceiver = new BusinessStatusReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BusinessStatusReceiver.ACTION);
			registerReceiver(mBusinessStatusReceiver, filter);
		}
		
	}
	
	protected boolean needToRefreshInResume() {
		return false;
	}
	
	private class BusinessStatusReceiver extends BroadcastReceiver {
		private static final String TAG = "BusinessStatusReceiver";
		public static final String ACTION = "com.bmcc.ms.data.BusinessStatusReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			invalidateData = true;
			HB_BaseActivityGroup.this.intent = intent;
			// The flag stays set on an immediate refresh, but onResume reads it only when
			// needToRefreshInResume is true, so no second refresh follows.
			if (!needToRefreshInResume()) {
				InvalidateData(intent);
			}
			Log.d(TAG, "business status update ok.");
		}
	}
	
	@Override
	public void optInLog() {
		SessionPreference sessionPref = new SessionPreference(this);
		String tokenId = sessionPref
				.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		// Entry is only logged with a session token; eid "1" marks entry here and "2" marks exit
		// in optOutLog.
		if (!StringUtil.isNull(tokenId)) {
			
			String eid = "1";
			LogTask logTask = new LogTask();
			LogActionInfo logActionInfo = new LogActionInfo();

			logActionInfo.mid = mid;
			logActionInfo.eid = eid;
			// Seconds since the epoch, truncated: for example 12,999 ms becomes "12".
			logActionInfo.time = "" + (System.currentTimeMillis() / 1000);
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);
		}
	}

	@Override
	public void optOutLog() {
		SessionPreference sessionPref = new SessionPreference(this);
		String tokenId = sessionPref
				.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		if (!StringUtil.isNull(tokenId)) {
			String eid = "2";
			LogTask logTask = new LogTask();
			LogActionInfo logActionInfo = new LogActionInfo();

			logActionInfo.mid = mid;
			logActionInfo.eid = eid;
			logActionInfo.time = "" + (System.currentTimeMillis() / 1000);
			LogStatistic.getUniqueInstance().submitLogTask(logTask, logActionInfo);
		}
	}

	@Override
	public void optEventLog(String mid, String eidEvent,Object object) {
		SessionPreference sessionPref = new SessionPreference(this);
		String tokenId = sessionPref
				.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		if (!StringUtil.isNull(tokenId)) {
			LogTask logTask = new LogTask();
			LogActionInfo logActionInfo = new LogActionInfo();

			// A null or empty mid falls back to the page mid set through setMid.
			if(StringUtil.isNull(mid)){
				logActionInfo.mid = this.mid;
			}else{
				logActionInfo.mid = mid;
			}
			
			logActionInfo.eid = eidEvent;
			logActionInfo.time = "" + (System.currentTimeMillis() / 1000);
			

			// Classes are compared exactly, so subclasses of the three info types, like any other
			// type, are not attached.
			if (object != null) {
				if (LogListItemInfo.class == object.getClass()) {
					logActionInfo.exlistitem = (LogListItemInfo) object;
				} else if (LogOrderInfo.class == object.getClass()) {
					logActionInfo.exorder = (LogOrderInfo) object;
				} else if (LogBussinessInfo.class == object.getClass()) {
					logActionInfo.exbusiness = (LogBussinessInfo) object;
				}
			}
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
     * Returning true makes onCreate and onDestroy log entry and exit unless a subclass overrides
     * it.
     */
    public boolean isOpenInOutLog() {
        return true;
    }

	// sub-class

	class SectionTask extends AsyncTask<String, Integer, Result> {

		/**
		 * Stays null when isShowWaitDialog returns false; the null checks in onPostExecute and
		 * onCancelled rely on that.
		 */
		private Dialog mDailog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prepareForBackgroundTask();
			if (isShowWaitDialog()) {
				// Uses the parent activity as the dialog context when this activity is hosted
				// inside another, otherwise itself; the dialog's button cancels the task, which
				// leads to onCancelled and finish.
				mDailog = DialogUtil.createWaitDialog(getParent()==null?HB_BaseActivityGroup.this:getParent(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SectionTask.this.cancel(true);
					}
				});
				mDailog.show();
			}
		}

		@Override
		protected Result doInBackground(String... args) {
			return excuteTaskInBackground();
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (mDailog != null) {
				mDailog.cancel();
			}
			
			// A failed result shows its own message or a default text, and a null result shows a
			// fixed network-timeout alert; confirming either alert finishes this activity.
			if (result != null && !result.isOK()) {
				String message = result.getMessage();
				boolean timedOut = false;
				if (StringUtil.isNull(message)) {
					message = getString(R.string.common_sync_fail_alert);
				}
				// A message containing both the "timeout" and "log in again" phrases is treated as
				// an expired session: session data is cleared and confirming opens LoginActivity
				// before finishing.
				if (message.indexOf("超时") != -1&&message.indexOf("重新登录")!=-1) {
					SessionPreference sessionPref = new SessionPreference(HB_BaseActivityGroup.this);
					sessionPref.clearAllData();
					timedOut = true;
				}
				// Copied into a final local so the anonymous listener can capture it.
				final boolean temp = timedOut;

				DialogUtil.createAlertDialog(getParent()==null?HB_BaseActivityGroup.this:getParent(), "提醒", message, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (temp) {
							Intent intent = new Intent(HB_BaseActivityGroup.this, LoginActivity.class);
							startActivity(intent);
						}
						HB_BaseActivityGroup.this.finish();
					}
				}).show();
			} else if (result == null) {
				DialogUtil.createAlertDialog(getParent()==null?HB_BaseActivityGroup.this:getParent(), "提醒", "网络超时，请稍后重试。", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HB_BaseActivityGroup.this.finish();
					}
				}).show();
			}
			// Runs for every outcome, including null and failed results, so finishInUIThread
			// implementations must cope with a null argument.
			finishInUIThread(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mDailog != null) {
				mDailog.cancel();
			}
			// The activity is finished after any cancellation, whether it came from the wait
			// dialog or from onDestroy.
			finish();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Latest task started by refreshData; it stays null when no refresh has been requested.
	 */
	private SectionTask sectionTask;

	protected abstract boolean isNeedBackgroundTask();

	protected abstract void prepareForUIWidget(Bundle savedInstanceState);

	protected abstract void prepareForBackgroundTask();

	/**
	 * Runs on a worker thread, so it must not touch views; returning null brings up the
	 * network-timeout alert.
	 */
	protected abstract Result excuteTaskInBackground();

	protected abstract void finishInUIThread(Result response);
}
