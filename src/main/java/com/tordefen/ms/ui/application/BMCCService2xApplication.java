/*
 * Process-wide application object that publishes itself through a static field. On creation it
 * clears session preferences, arms the message alarm from the stored next-request time, and builds
 * a single-thread task queue and a bitmap memory cache. Other code reaches it through
 * getApplicationInstance to queue background work, check login state, show or remove a persistent
 * notification, and broadcast business status changes; each broadcast first drops related cache
 * entries. onTerminate reverses the setup: it cleans unstructured data, cancels the alarm, stops
 * the queue, removes the notification, wipes caches and session preferences, and then exits the
 * process.
 */
package com.tordefen.ms.ui.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;

import com.tordefen.ms.bean.BusinessUseBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.dao.UnstructDataDao;
import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.util.AlarmUtil;
import com.tordefen.ms.util.BitmapMemoryCacheUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BMCCService2xApplication extends Application {

	/**
	 * Assigned in onCreate, so static callers get null before the framework creates the
	 * application.
	 */
	public static BMCCService2xApplication instance = null;
	
	public static boolean isNeedRefreshILife = false;
	
	/**
	 * Keyed by business name and read by getBusinessUseName.
	 */
	private HashMap<String, BusinessUseBean> businessUseMap = new HashMap<String, BusinessUseBean>();
	
	/**
	 * A single-thread executor, so tasks passed to addCommonTask run one at a time in the order
	 * they were submitted.
	 */
	private ExecutorService mCommonTaskQueue;
	private BitmapMemoryCacheUtil memoryCache;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the remaining setup steps, so getApplicationInstance already returns
		// this object while they run.
		instance = this;
		Log.d(BMCCService2xApplication.class.getSimpleName(), "BMCCService2xApplication onCreate() ... ");
		
		//先清除SP信息
		deleteSP();
		
		initBusinessUse();
		
		initAlarmManager(this);
		 //初始化异步线程
		mCommonTaskQueue = Executors.newSingleThreadExecutor();
		
		// Lives for the whole process: saveImg2SdCard writes its contents to storage, and
		// getMemoryCache hands it to callers.
		memoryCache = new BitmapMemoryCacheUtil();
		
		LogUtil.isNeedLogin = false;
		
		LogUtil.optLog("0_0", 0); 
	}
	
	

	private void initBusinessUse() {
	}


	
	@Override
	public void onTerminate() {
		Log.d(BMCCService2xApplication.class.getSimpleName(), "BMCCService2xApplication onTerminate() ... ");
		super.onTerminate();
		
		UnstructDataDao unstructDao = new UnstructDataDao(this);
		unstructDao.clean();
		unstructDao.close();
		// 取消报警
		AlarmUtil.cancelAlarm(instance, AlarmUtil.messageIntent);
		
		// shutdown lets queued tasks finish but rejects new ones. addCommonTask only recreates the
		// executor when the field is null, so tasks submitted after this point are rejected.
		mCommonTaskQueue.shutdown();
		
		delNotification();
		
		deleteAllCache();
		//删除全部share
		deleteSP();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	
	/*
	 * 保存数据到存储卡中
	 */
	public void saveImg2SdCard(){
		//判断sd卡是否可用
		if(ViewUtil.IsSDCardReady()){
			// Files go into a BMCCService2x folder at the external storage root, and the path is
			// passed with a trailing separator. For example, a root of /sdcard gives
			// /sdcard/BMCCService2x/. Nothing is saved when the SD card is not ready.
			String iPath = Environment.getExternalStorageDirectory().getPath();
			String folder = iPath + File.separatorChar + "BMCCService2x";
			memoryCache.saveAllToFile(folder+File.separatorChar);
		}
	}
	
	
	/***
	 * 取得当前系统 上下文环境
	 **/
	public static BMCCService2xApplication getApplicationInstance() {
		return instance;
	}
	
	/**
	 * 说明：获取业务类型名称
	 */
	public BusinessUseBean getBusinessUseName(String businessName) {
		BusinessUseBean name = null;
		// Both a null name and a name missing from the map yield null, so callers must check the
		// result.
		if(businessName != null && businessUseMap.containsKey(businessName)){
			name = businessUseMap.get(businessName);
		}
		return name;
	}
	
	/**
	 * 启动异步任务处理队列
	 */
	public void addCommonTask(Runnable commond) {
		// The executor is created here if the field is still null, so a task can be queued even if
		// onCreate has not yet built the queue.
		if(mCommonTaskQueue==null) {
			mCommonTaskQueue = Executors.newSingleThreadExecutor();
		}
		mCommonTaskQueue.execute(commond);
	}
	
	/**
	 * 说明：判断用户是否成功登录
	 */
	public boolean isLogin() {
		SessionPreference spf = new SessionPreference(this.getApplicationContext());
		String tokenId = spf.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		// The user counts as logged in when the stored session token is non-empty according to
		// StringUtil.isNull. deleteSP in onCreate clears session data, so each new process starts
		// without a token.
		boolean isLogin = !StringUtil.isNull(tokenId);
		return isLogin;
	}
	
	/**
	 * 设置报警管理
	 */
	@SuppressWarnings("static-access")
	public void initAlarmManager(Context c) {
		CommonPreference commonSpf = new CommonPreference(c);
		String nexttime = commonSpf.getString(CommonPreference.CommonPreferenceType.MESSAGE_NEXT_REQTIME);
		// A missing stored value becomes 0; a stored "300", for example, becomes 300. A
		// non-numeric value throws NumberFormatException, which propagates out of onCreate.
		int reqTime = StringUtil.isNull(nexttime) ? 0 : Integer.parseInt(nexttime);
		// Preferences are read through the Context passed in, but the alarm is always set on the
		// application context.
		AlarmUtil.startAlarm(getApplicationContext(), 0, 0, reqTime);
	}
	
	/**
	 * 初始化，在通知栏“常驻”一个图标
	 */
	public void initNotification() {
		NotificationManager notifyMgr = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		
		Notification notification = new Notification(
				R.drawable.ic_launcher, "欢迎使用河北消费通客户端", System.currentTimeMillis());
		// FLAG_ONGOING_EVENT stops the user from clearing the notification, so it only goes away
		// through delNotification.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
		// CLEAR_TOP brings an existing MainTabActivity to the front and finishes the activities
		// above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
		// Shows the time the notification was built, for example 14:05. The notification is not
		// updated afterwards.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		String time = sdf.format(calendar.getTime());
		contentView.setTextViewText(R.id.current_time, time);
		// The app_name resource id serves as both the request code and the notification id.
		// delNotification cancels by the same id, and FLAG_UPDATE_CURRENT replaces the extras of
		// any existing matching PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.contentView = contentView;
		notification.contentIntent = pendingIntent;
		notifyMgr.notify(R.string.app_name, notification);
	}
	
	/**
	 * 取消在通知栏“常驻”的图标
	 */
	public void delNotification() {
		NotificationManager notifyMgr = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notifyMgr.cancel(R.string.app_name);
	}
	
	/**
	 * 发送广播
	 * @param type_opt 广播操作码
	 * @param type_object 广播通知对象
	 * @param name_object 广播对象名称
	 * @param cid 客户cid号
	 */
	public void sendBroadcast(String type_opt, String type_object, String name_object, String cid) {
		Intent BroadIntent = new Intent();
		BroadIntent.putExtra("Broadcast.type.opt", type_opt);
		BroadIntent.putExtra("Broadcast.type.object", type_object);
		BroadIntent.putExtra("Broadcast.type.name", name_object);
		BroadIntent.putExtra("key.cid.object", cid);
		// Receivers must filter on this action and read the four extras by the keys above.
		BroadIntent.setAction("com.bmcc.ms.data.BusinessStatusReceiver");
		// The cache is cleared before the broadcast is sent, so a receiver that reloads on it
		// finds the old entries already gone.
		deleteCache(type_object);
		sendBroadcast(BroadIntent);
	}
	
	/**
	 * 删除缓存
	 */
	protected void deleteCache(String type_object) {
		CacheDao mCacheDao = new CacheDao(getApplicationContext());
		// Only the object.service type clears the cache; any other type leaves it untouched. The
		// keys are those of deleteAllCache without cache.business.problem.
		if("object.service".equals(type_object)) {
			mCacheDao.deleteCache("mobileService/ilife/");
			mCacheDao.deleteCache("bizDetailsRequest");
			mCacheDao.deleteCache("reccombiz.action/queryRecCombiz/");
			mCacheDao.deleteCache("cantriabledbiz.action/business_to_experience/");
			mCacheDao.deleteCache("triabledbiz.action/experienced_business/");
			mCacheDao.deleteCache("triabledbiz.action/my_business/");
			mCacheDao.deleteCache("triabledbiz.action/my_reccom_business/");
			mCacheDao.deleteCache("biznavigate.action/business_navigation/");
		}
	}
	
	/**
	 * 删除所有缓存
	 */
	public void deleteAllCache() {
		// Runs from onTerminate and covers every key deleteCache handles, plus
		// cache.business.problem.
		CacheDao mCacheDao = new CacheDao(getApplicationContext());
		mCacheDao.deleteCache("mobileService/ilife/");
		mCacheDao.deleteCache("bizDetailsRequest");
		mCacheDao.deleteCache("reccombiz.action/queryRecCombiz/");
		mCacheDao.deleteCache("cantriabledbiz.action/business_to_experience/");
		mCacheDao.deleteCache("triabledbiz.action/experienced_business/");
		mCacheDao.deleteCache("triabledbiz.action/my_business/");
		mCacheDao.deleteCache("triabledbiz.action/my_reccom_business/");
		mCacheDao.deleteCache("biznavigate.action/business_navigation/");
		mCacheDao.deleteCache("cache.business.problem");
	}

	public BitmapMemoryCacheUtil getMemoryCache() {
		return memoryCache;
	}
	
	/**
	 * 删除SP信息
	 */
	public void deleteSP(){
		// Clears all session preferences, including the token that isLogin checks. It runs at both
		// start-up and termination.
		SessionPreference spf = new SessionPreference(this);
		spf.clearAllData();
	}
	
	/***
	 * 主界面未运行时启动主界面
	 */
	public void EnsureMainUIRunning() {
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// context rather than from an activity.
		if(MainTabActivity.isAlive()==false) {
			Intent ackIt = new Intent(this.getApplicationContext(),MainTabActivity.class);
			ackIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(ackIt);
		}
	}
	 
}
