/*
 * Holds logging helpers and the entry points for tracking events. optLog and optEventLog build a
 * LogActionInfo stamped with the current time in seconds. They hand it, together with a new
 * LogTask, to the LogStatistic singleton, which stores it asynchronously. Both record only when
 * the stored session token is not empty or when isNeedLogin was cleared for one call. In every
 * case isNeedLogin is true again afterwards.
 */
package com.tordefen.ms.util;

import android.util.Log;

import com.tordefen.ms.bean.LogActionInfo;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.bean.LogListItemInfo;
import com.tordefen.ms.bean.LogOrderInfo;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.application.BMCCService2xApplication;

public class LogUtil
{
	
	/**
	 * This is a constant, so isDebugEnabled always returns true.
	 */
	private static final  boolean isDebug = true;
	public final static int OPT_IN_LOG = 0;/**记录mid对应的eid为1**/
	public final static int OPT_OUT_LOG = 1;/**记录mid对应的eid为2**/
	public static  boolean isNeedLogin = true; //为false时本次打点不要求已登录，打点后重置为true
	
	public static boolean isDebugEnabled(){
		return isDebug;
	}
	
	
	public static void LogI(Class clazz , String message){
		// The tag is "MobileService" plus the simple class name, for example
		// "MobileServiceLogUtil", or "MobileServiceUnKnown" for a null class. A null message logs
		// as "null". LogD and LogE build their tags the same way.
		String className = null == clazz ? "UnKnown" : clazz.getSimpleName();
		Log.i("MobileService" + className, "" + message);
	}
	
	public static void LogD(Class clazz , String message){
		String className = null == clazz ? "UnKnown" : clazz.getSimpleName();
		Log.d("MobileService" + className, "" + message);
	}
	
	public static void LogE(Class clazz , String message){
		
		String className = null == clazz ? "UnKnown" : clazz.getSimpleName();
		Log.e("MobileService" + className, "" + message);
		
	}
	
	/**
	 * 打点功能--用户点击某个按钮（在界面跳转中使用）
	 * @param mid 操作ID
	 * @param optType 操作流程进入(0)/离开(1),如果是进入操作流程的话，传递0，如果是离开操作流程，传递1.
	 */
	public static void optLog(String mid,int optType){
		
		//如果不需要登录，或tokenid不为空
		if(!isNeedLogin || !StringUtil.isNull(new SessionPreference(BMCCService2xApplication.instance).
				getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID)))
		{
			// An empty mid records nothing, but isNeedLogin is still reset below.
			if (!StringUtil.isNull(mid)) 
			{
				String type = "";
				LogTask logTask = new LogTask();
				LogActionInfo logActionInfo = new LogActionInfo();
				logActionInfo.mid = mid;
				logActionInfo.time = System.currentTimeMillis()/1000 + "";//单位：秒
				
				// optType 0 gives eid "1" and 1 gives "2". Any other value leaves eid as the empty
				// string.
				switch (optType)
				{
				case OPT_IN_LOG:
					type =  "1";
					break;
				case OPT_OUT_LOG:
					type =  "2";
					break;
				default:
					break;
				}
				logActionInfo.eid = type;
	
				LogStatistic.getUniqueInstance().submitLogTask(logTask,logActionInfo); 
				
			}
			isNeedLogin = true;
		}
	}
	
	
	/**
	 * 打点功能--用户点击某个按钮
	 * @param mid 操作ID
	 * @param eidEvent 事件ID
	 * @param object   该对象为 LogListItemInfo类型对象或者LogOrderInfo类型对象或者LogBussinessInfo类型对象，其他类型忽略
	 */
	public static void optEventLog(String mid,String eidEvent, Object object){
		
		//如果不需要登录，或tokenid不为空
		if(!isNeedLogin || !StringUtil.isNull(new SessionPreference(BMCCService2xApplication.instance).
				getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID)))
		{
		LogTask logTask = new LogTask();
		LogActionInfo logActionInfo = new LogActionInfo();
		
		logActionInfo.mid = mid;
		logActionInfo.eid = eidEvent;
		logActionInfo.time = System.currentTimeMillis()/1000 + "";//单位：秒
		
		if (null != object )
		{
			// Classes must match exactly. A subclass, or any other type, sets no extension field,
			// yet the event is still recorded.
			if(LogListItemInfo.class ==  object.getClass())
			{
				logActionInfo.exlistitem = (LogListItemInfo)object;
			}
			else
				if(LogOrderInfo.class ==  object.getClass())
				{
					logActionInfo.exorder = (LogOrderInfo)object ;
				}
				else
					if (LogBussinessInfo.class ==  object.getClass()) 
					{
						logActionInfo.exbusiness = (LogBussinessInfo)object;
					}
		}
		
		LogStatistic.getUniqueInstance().submitLogTask(logTask,logActionInfo); 
		isNeedLogin = true;
		}
		
	}	
	
}
