/*
 * Background job that fetches new messages for one phone number and stores them. doInBackground
 * reads the last saved version for phoneNum from CommonPreference, using "0" when none is saved,
 * and requests messages with params[0]. onPostExecute runs on the UI thread: it saves each
 * returned ContentBean, logs an event and shows a notification for each one inserted, then stores
 * the server's new version and next request time. Callers must set context and phoneNum before
 * execute. cp is created in doInBackground and reused in onPostExecute.
 */
package com.tordefen.ms.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.http.GetMessageRequestInterface;
import com.tordefen.ms.http.impl.GetMessageRequestImpl;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.NotificationUtil;
import com.tordefen.ms.util.StringUtil;

public class MessageTask extends AsyncTask<String, Integer, ContentResponse> {
    /**
     * Set by the caller before execute; used for the preference, the DAO and the notifications.
     */
    public Context context;
    public String phoneNum;
    public CommonPreference cp;
    public ContentDao contentDao;

    @Override
    protected ContentResponse doInBackground(String... params) {
        Log.d("AlarmReceiver", "请求获取信息接口开始");
        cp = new CommonPreference(context);
        // 上次消息最后cid
        String messageVersion = cp
                .getString(phoneNum + "_" + CommonPreference.CommonPreferenceType.MESSAGE_VERSION);
        if (StringUtil.isNull(messageVersion)) {
            messageVersion = "0";
        }
        GetMessageRequestInterface getMessageRequest = new GetMessageRequestImpl();
        ContentResponse response = getMessageRequest.getMessage(params[0],
                messageVersion);

        return response;
    }

    @Override
    protected void onPostExecute(ContentResponse response) {
        super.onPostExecute(response);

        Log.d("AlarmReceiver", "请求获取信息接口解析开始");
        // On a null or failed response nothing is saved, so the stored version is unchanged and
        // the next run sends the same request.
        if (response != null && response.resultInfoBean.isOK()) {
            Log.d("AlarmReceiver", "新消息数：" + response.contentBeanList.size());
            for (ContentBean contentBean : response.contentBeanList) {
                contentBean.argsName = "message";
                contentBean.phoneNum = this.phoneNum;
                contentDao = new ContentDao(context);
                boolean isInsert = contentDao.insertContent(contentBean);

                // Only beans the DAO reports as inserted get an event log and a notification; the
                // rest are only logged.
                if (isInsert) {
                    LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
                    logBussinessInfo.cid = contentBean.cid;
                    // 日志 存入
                    LogUtil.optEventLog("0_5", "3_11", logBussinessInfo);

                    NotificationUtil.showNotificationByContentBean(context,
                            contentBean);
                }
                Log.d("AlarmReceiver", "消息保存DB:" + isInsert);
            }

            // 保存本次服务器返回的最后一条信息CID
            Log.d("AlarmReceiver", "上次消息最后CID：" + response.resultInfoBean.noticeVersion);
            // The version is stored per phone number under the same key doInBackground reads,
            // while the next request time goes under one shared key.
            cp.setString(phoneNum + "_" + CommonPreference.CommonPreferenceType.MESSAGE_VERSION,
                    response.resultInfoBean.noticeVersion);

            // 保存下次请求消息时间间隔
            cp.setString(CommonPreference.CommonPreferenceType.MESSAGE_NEXT_REQTIME, response.resultInfoBean.nextReqTime);
        }
        Log.d("AlarmReceiver", "请求获取信息接口解析完成");
    };
}
