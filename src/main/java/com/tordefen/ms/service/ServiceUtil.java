/*
 * Helper that holds a Context. It can check whether a named service is among the running services,
 * and it can start LogService. Because it is a Thread, its run method waits three seconds and then
 * calls startPushService.
 */
package com.tordefen.ms.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ServiceUtil extends Thread {
	
	private Context mContext = null;
	
	public ServiceUtil(Context context){
		this.mContext = context;
	}
	
	/**
	 * 用于检查应用程序的后台服务是否在正常运行
	 *
	 */
	public synchronized boolean serviceWeatherStart(String serviceName){
		ActivityManager manger = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only up to 60 running services are listed, so a service outside that list is reported as
		// not running.
		List<ActivityManager.RunningServiceInfo> mServiceList = manger.getRunningServices(60);
		for(int i = 0;i <mServiceList.size();i++){
			// serviceName must be the fully qualified class name that getClassName returns. A null
			// name throws here.
			if(serviceName.equals(mServiceList.get(i).service.getClassName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 开启日志服务
	 *
	 */
	public synchronized void startLogService(){
		Intent intentPush = new Intent(mContext,LogService.class);
		mContext.startService(intentPush);
	}
	
	public synchronized void startPushService(){
	}
	

	@Override
	public void run() {
		try {
			Thread.sleep(3 * 1000);//延迟三秒钟
			startPushService();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
