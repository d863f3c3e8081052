/*
 * Background service that, once created, asks the shared LogStatistic instance to submit its
 * upload log. It does no other work and cannot be bound.
 */
package com.tordefen.ms.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tordefen.ms.util.LogStatistic;

public class LogService extends Service {

	private LogStatistic logStatistic;

	@Override
	public void onCreate() {
		Log.d("LogService", "BMCC LogService start");
		super.onCreate();
		logStatistic = LogStatistic.getUniqueInstance();
		logStatistic.submitUploadLog();
	}

	@Override
	public void onDestroy() {
		Log.d("LogService", "BMCC LogService onDestroy");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means callers can only start this service, not bind to it.
		return null;
	}

}
