/*
 * Saves one tracking event. execute pairs the given action info with a LogBasicInfo built from the
 * application context, inserts the pair through LogStatisticDao and logs the outcome. A null
 * action saves nothing.
 */
package com.tordefen.ms.util;

import android.util.Log;

import com.tordefen.ms.bean.LogActionInfo;
import com.tordefen.ms.bean.LogBasicInfo;
import com.tordefen.ms.bean.LogStatisticBean;
import com.tordefen.ms.dao.LogStatisticDao;
import com.tordefen.ms.ui.application.BMCCService2xApplication;

/**
 * 打点存储对象
 * */
public class LogTask {
	
    /**
     * Replaced by a fresh LogBasicInfo on every execute call.
     */
    private LogBasicInfo logBasicInfo;

	public void execute(final LogActionInfo logActionInfo) {

		LogStatisticBean bean = new LogStatisticBean();
		LogStatisticDao dao = LogStatisticDao.getUniqueInstance(BMCCService2xApplication.getApplicationInstance());

		if (null != logActionInfo) {

			logBasicInfo = new LogBasicInfo(BMCCService2xApplication.getApplicationInstance());
			//日志操作信息
			bean.actionInfo = logActionInfo;
			if(null != logBasicInfo){
				bean.basicInfo  = logBasicInfo;
			}
			//插入数据库数据
			boolean b = dao.insert(bean);
			if(b){
		  		Log.d("LogTask", "插入数据成功");
			}else{
		  		Log.d("LogTask", "");
			}
		}

	}
}
