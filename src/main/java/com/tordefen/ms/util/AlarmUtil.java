package com.tordefen.ms.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tordefen.ms.receiver.AlarmReceiver;

/**
 * Schedules and cancels the repeating broadcasts to AlarmReceiver; each alarm type has its own
 * action and request code, so the two types never replace each other.
 */
public class AlarmUtil {

	/**
	 * 闹钟工具类，
	 * 1 取消
	 * * TYPE_MESSAGE
	 * * TYPE_NOTICE
	 * 2 开始
	 * * TYPE_MESSAGE
	 * * TYPE_NOTICE
	 */
	public static final int TYPE_MESSAGE = 0;
	public static final int TYPE_NOTICE = 1;
	
	/**
	 * Holds the last PendingIntent built by startAlarm, so cancelAlarm can take it; it stays null
	 * until that type has been started.
	 */
	public static PendingIntent messageIntent;
	public static PendingIntent noticeIntent;
	
	/**
	 * AlarmManager matches by action, component and request code, so an equal PendingIntent built
	 * again cancels the same alarm. A type never started (null) has nothing to cancel: old
	 * platforms ignored a null PendingIntent, newer ones throw.
	 */
	public static void cancelAlarm(Context context, PendingIntent intent) {
		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (intent != null)
			alarmMgr.cancel(intent);
	}
	

	/**
     * 启动闹钟服务
     * @param context 上下文对象
     * @param AlarmType 闹钟类型
     * @param startHour 开始时间
     * @param intervalHour 间隔时间
     * */
	public static void  startAlarm(Context context,int AlarmType,int startHour,int intervalHour) {
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);

		switch(AlarmType){//闹钟类型
		case TYPE_MESSAGE:
			{
				intent.setAction("messageIntent");
				// Request code 0 with FLAG_UPDATE_CURRENT reuses the existing PendingIntent, so
				// calling startAlarm again reschedules and never adds a second alarm.
				messageIntent = PendingIntent.getBroadcast(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				
				long tempTriggerAtTime = 0;
				if(startHour == 0){//为0表示一分钟后开始，不为0表示按用户设置的小时数开始
					tempTriggerAtTime = SystemClock.elapsedRealtime()+60000;
				}
				else
					tempTriggerAtTime = SystemClock.elapsedRealtime()+startHour*60*60*1000;
				
				long tempInterval = 0;
				if(intervalHour == 0)//为0表示默认间隔30分钟
					tempInterval = 30*60*1000;
				else
					tempInterval = intervalHour*60*60*1000;
				
				// Elapsed-realtime wakeup ignores wall-clock changes and wakes the device; the
				// first firing comes after the delay, then every interval.
				alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,tempTriggerAtTime,tempInterval,messageIntent);
			}
			break;
		case TYPE_NOTICE:
			{
				intent.setAction("noticeIntent");
				// Request code 1 and the action "noticeIntent" keep this alarm apart from the
				// message alarm.
				noticeIntent = PendingIntent.getBroadcast(context, 1, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				
				long tempTriggerAtTime = 0;
				if(startHour == 0){//为0表示一分钟后开始，不为0表示按用户设置的小时数开始
					tempTriggerAtTime = SystemClock.elapsedRealtime()+60000;
				}
				else
					tempTriggerAtTime = SystemClock.elapsedRealtime()+startHour*60*60*1000;
				
				long tempInterval = 0;
				if(intervalHour == 0)//为0表示默认间隔30分钟
					tempInterval = 30*60*1000;
				else
					tempInterval = intervalHour*60*60*1000;
				
				alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,tempTriggerAtTime,tempInterval,noticeIntent);
			}
			break;
		}
	}
}
