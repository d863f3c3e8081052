/*
 * Stores tracking events and uploads them in a repeating loop, both on one cached thread pool
 * owned by the singleton. submitLogTask runs a LogTask that saves one event. submitUploadLog
 * starts a task that reads up to count saved records, groups their actions by equal basic info
 * through isExist, posts them as JSON, deletes them on a successful reply, sleeps intervalTime and
 * then resubmits itself. destory shuts down and nulls the pool; after that, submitLogTask only
 * logs a failure and submitUploadLog does nothing.
 */
package com.tordefen.ms.util;

import android.content.Intent;
import android.util.Log;

import com.tordefen.ms.bean.LogActionInfo;
import com.tordefen.ms.bean.LogStatisticBean;
import com.tordefen.ms.bean.LogUploadRequest;
import com.tordefen.ms.dao.LogStatisticDao;
import com.tordefen.ms.http.ActionReportInterface;
import com.tordefen.ms.http.impl.ActionReportIml;
import com.tordefen.ms.http.response.ActionReportResponse;
import com.tordefen.ms.service.LogService;
import com.tordefen.ms.ui.application.BMCCService2xApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 实现打点/日志处理的对象
 * */
public class LogStatistic {
	private static LogStatistic uniqueInstance;//实例对象
	private ExecutorService pool;//线程池
	private int count = 20;//读取记录数
	/**
	 * Held in milliseconds, with a default of 600000. It is atomic because the upload task writes
	 * it from the server reply and reads it before each sleep.
	 */
	private AtomicLong  intervalTime = new AtomicLong(10*60*1000);//上传打点信息时间间隔
	LogTask log;
	private LogStatistic() {
		
	}
	
	public static LogStatistic getUniqueInstance(){
		
		if(uniqueInstance == null){
			uniqueInstance = new LogStatistic();
			// The pool is created only on the first call, so every later caller shares this same
			// pool.
			uniqueInstance.pool = Executors.newCachedThreadPool();
		}
		
		return uniqueInstance;
	}
	
	/**
	 * Returns at once. If the pool is null or shut down, the failure is only logged and the event
	 * is lost.
	 */
	public void submitLogTask(final LogTask logTask,final LogActionInfo logActionInfo){
		Log.d("LogStatistic", "开始提交任务啦啦");
		try {
			pool.execute(new Runnable() {
				
				@Override
				public void run() {
					logTask.execute(logActionInfo);
				}
			});
		} catch (Exception e) {
			Log.d("LogStatistic", "" + e.getMessage());
		}
		
	}

	/**
	 * <p>Title: submitUploadLog</p>
	 * <p>Description: 上传打点信息</p>
	 * */
	public void submitUploadLog(){
		try {
			if(null != pool){
				// Each call starts one more independent loop, because the task reschedules itself.
				pool.execute(new Runnable(){
					@Override
					public void run() {
						LogStatisticDao dao = LogStatisticDao.getUniqueInstance(BMCCService2xApplication.getApplicationInstance());
						try {
							//获取打点信息
							List<LogStatisticBean> list = dao.getData(count);
							// A null or empty batch skips the upload but still goes on to the
							// sleep and reschedule below.
							if(null != list && list.size() > 0){
								Log.d("TAG", "获取到的数据条数:"+list.size());
								//解析打点信息
								List<LogUploadRequest> logUploadRequestList = new ArrayList<LogUploadRequest>();
								// For example, 20 records carrying two distinct basic infos become
								// two requests, each holding its own actions.
								for(LogStatisticBean logStatisticBean : list){
									logUploadRequestList = isExist(logStatisticBean,logUploadRequestList);
								}
								Log.d("TAG", "解析上传的数据条数:"+logUploadRequestList.size());
								
								//上传打点信息
								ActionReportInterface actionReportIml = new ActionReportIml();
								String result = actionReportIml.actionReport(JsonUtils.toJson(logUploadRequestList));
								
								//删除打点信息
								ActionReportResponse response = JsonUtils.fromJson(result, ActionReportResponse.class);
								Log.d("TAG", "status=" + (null != response ? response.status : "null"));
								//返回成功才删除已经上传的数据
								if(response != null && response.isOK()){
									// Deletes only the records read in this round. If the reply is
									// not OK, they stay stored.
									boolean b = dao.delete(list);
									if(b){
										Log.d("LogStatistic", "完全删除数据成功");
									}else{
										Log.d("LogStatistic", "未能完全删除数据");
									}
									//获取时间
									if(!StringUtil.isNull(response.interval)){
										// The reply gives the interval in seconds, so "300"
										// becomes 300000 ms. A parse failure is caught below and
										// the old value is kept.
										intervalTime.set(Long.parseLong(response.interval)*1000);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						//休眠后继续执行
						if(intervalTime.longValue() > 0){
							try {
								Thread.sleep(intervalTime.longValue());
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
						try {
							// Resubmitting this same Runnable forms the loop. Once destory has
							// nulled the pool, this call throws and the loop ends.
							pool.execute(this);
						} catch (Exception e) {
							Log.d("LogStatistic", "定时上传日志任务被拒啦啦:" + e.getMessage());
						}
					}
				});
			}
		} catch (Exception e) {
			Log.d("LogStatistic", "定时上传日志任务被拒啦啦:" + e.getMessage());
		}
	}
	
	/**
	 * 将读取到的有效的打点信息数据解析成服务器需要的数据格式
	 * 
	 * @param 从数据库获取到的有效数据
	 * @param 解析之前的体信息对象集合
	 * @return resultList 解析完成的体信息对象集合
	 */
	private List<LogUploadRequest> isExist(LogStatisticBean logStatisticBean,
			List<LogUploadRequest> logUploadRequestList) {

		// The first record always opens a new request, with tel, os, version, uuid and brand
		// copied to its top level.
		if (logUploadRequestList.size() == 0) {
			LogUploadRequest logUploadRequest = new LogUploadRequest();
			logUploadRequest.logBasicInfo = logStatisticBean.basicInfo;
			logUploadRequest.tel = logStatisticBean.basicInfo.tel;
			logUploadRequest.os = logStatisticBean.basicInfo.os;
			logUploadRequest.version = logStatisticBean.basicInfo.version;
			logUploadRequest.uuid = logStatisticBean.basicInfo.uuid;
			logUploadRequest.brand = logStatisticBean.basicInfo.brand;
			logUploadRequest.actions.add(logStatisticBean.actionInfo);
			logUploadRequestList.add(logUploadRequest);
		} else {
			boolean isFound = false;
			for (int i = 0; i < logUploadRequestList.size(); i++) {
				boolean isSame = logStatisticBean.basicInfo
						.equals(logUploadRequestList.get(i).logBasicInfo);
				if (isSame) {
					logUploadRequestList.get(i).actions.add(logStatisticBean.actionInfo);
					isFound = true;
					break;
				}
			}
			//没有相同的基本信息时新建一条
			if (!isFound) {
				LogUploadRequest logUploadRequest = new LogUploadRequest();
				logUploadRequest.logBasicInfo = logStatisticBean.basicInfo;
				logUploadRequest.tel = logStatisticBean.basicInfo.tel;
				logUploadRequest.os = logStatisticBean.basicInfo.os;
				logUploadRequest.version = logStatisticBean.basicInfo.version;
				logUploadRequest.uuid = logStatisticBean.basicInfo.uuid;
				logUploadRequest.brand = logStatisticBean.basicInfo.brand;
				logUploadRequest.actions.add(logStatisticBean.actionInfo);
				logUploadRequestList.add(logUploadRequest);
			}
		}
		return logUploadRequestList;
	}
	
	/**
	 * <p>Title: destory</p>
	 * <p>Description:关闭线程池</p>
	 * */
	public void destory(){
		// Only the first call does anything; it also stops LogService.
		if(null != pool){
			Log.d("LogStatistic", "线程池要销毁");
			pool.shutdown();
			pool = null;
			BMCCService2xApplication.getApplicationInstance().stopService(new Intent(BMCCService2xApplication.getApplicationInstance(), LogService.class));
		}
	}
}
