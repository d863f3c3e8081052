/*
 * On a shutdown broadcast, calls destory on the LogStatistic singleton, then calls onTerminate on
 * the application through its static instance.
 */
package com.tordefen.ms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.LogStatistic;

/**
 * 
 * ShutdownReceiver
 * <p>关机广播接收器
 */
public class ShutdownReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogStatistic.getUniqueInstance().destory();
		BMCCService2xApplication.instance.onTerminate();
	}
}
