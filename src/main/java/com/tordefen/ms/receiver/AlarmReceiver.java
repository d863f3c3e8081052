/*
 * Runs on each alarm broadcast and dispatches on the intent action. "messageIntent" runs
 * MessageTask through executeMsgTask, but only when ViewUtil.isBackground is false and a token is
 * stored. "noticeIntent" runs NoticeTask. Each task fetches content off the main thread, then on
 * the main thread shows notifications, saves the returned version and next request time, and
 * reschedules through AlarmUtil. The tasks read fields filled by onReceive (context, cp, phoneNum,
 * contentDao), so onReceive must run before any task finishes. The message version is stored per
 * phone number, while the notice version is one global value.
 */
package com.tordefen.ms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.http.GetMessageRequestInterface;
import com.tordefen.ms.http.GetNoticeRequestInterface;
import com.tordefen.ms.http.LoginRequestInterface;
import com.tordefen.ms.http.impl.GetMessageRequestImpl;
import com.tordefen.ms.http.impl.GetNoticeRequestImpl;
import com.tordefen.ms.http.impl.LoginRequestImpl;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.http.response.LoginResponse;
import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.LoginPreference.LoginPreferenceType;
import com.tordefen.ms.preference.LoginPreference.LoginSecrecyPreferenceType;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.preference.SessionPreference.SessionSecrecyPreferenceType;
import com.tordefen.ms.util.AlarmUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.NotificationUtil;
import com.tordefen.ms.util.ParamsUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.TripleDES;
import com.tordefen.ms.util.ViewUtil;

/**
 * 闹钟广播接收器
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * 封装SharedPereferences
	 */
	private SessionPreference sp;
	/**
	 * 权限Token
	 */
	private String customTokenId;
	/**
	 * Shared preferences used for the notice and message version cursors and the next request
	 * times.
	 */
	private CommonPreference cp;
	/**
	 * Login credentials, read and cleared only by LoginTask.
	 */
	private LoginPreference lp;
	/**
	 * 上次获取信息或通知的CID
	 */
	private String noticeVersion;
	/**
	 * The last message version for the current phone number, read in executeMsgTask and sent with
	 * the message request.
	 */
	private String messageVersion;
	/**
	 * Kept so onPostExecute can show notifications after onReceive has returned.
	 */
	private Context context;
	/**
	 * Used only for messages; notices are shown without being stored.
	 */
	private ContentDao contentDao;
	/**
	 * 请求计数，每次闹钟触发时重置
	 */
	private int requestMaxNum = 0;
	/**
	 * 客户端当前版本
	 */
	private String curverVersion;
	private ParamsUtil pu;
	/**
	 * Read from the session on every broadcast; it prefixes the message-version key and is stamped
	 * on every stored message.
	 */
	private String phoneNum;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AlarmReceiver", "闹钟启动");
		this.context = context;
		requestMaxNum = 0;
		// The helpers are rebuilt on every broadcast, so the tasks started below use the values
		// loaded by this call.
		sp = new SessionPreference(context);
		cp = new CommonPreference(context);
		lp = new LoginPreference(context);
		contentDao = new ContentDao(context);
		pu = new ParamsUtil(context);
		// 读取通知版本
		noticeVersion = cp
				.getString(CommonPreference.CommonPreferenceType.NOTICE_VERSION);
		// An absent version is sent as "0", so on a first run the notice request goes out as
		// (curverVersion, "0").
		if (StringUtil.isNull(noticeVersion)) {
			noticeVersion = "0";
		}
		phoneNum = sp.getSecrecyString(SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);

		curverVersion = pu.getVersionString();

		// A null or other action does nothing. A message broadcast with no stored token, or while
		// ViewUtil.isBackground is true, also does nothing.
		if (intent.getAction() != null
				&& "messageIntent".equals(intent.getAction())
				&& !ViewUtil.isBackground(this.context)) {
			String tokenId = sp
					.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
			// 判断Token可用性
			if (!StringUtil.isNull(tokenId)) {
				// 获取信息
				executeMsgTask(tokenId);
			}
		} else if (intent.getAction() != null
				&& "noticeIntent".equals(intent.getAction())) {
			// Fetching notices needs no token; the task sends the client version first and the
			// last notice version second.
			NoticeTask task = new NoticeTask();
			task.execute(curverVersion, noticeVersion);
		}
	}

	/**
	 * 执行获取消息任务
	 * 
	 * @param tokenId
	 */
	private void executeMsgTask(String tokenId) {
		// An empty token returns without a request.
		if (!StringUtil.isNull(tokenId)) {
			// 读取消息版本
			messageVersion = cp.getString(phoneNum + "_"
					+ CommonPreference.CommonPreferenceType.MESSAGE_VERSION);
			if (StringUtil.isNull(messageVersion)) {
				messageVersion = "0";
			}
			// A new task is created on every call because an AsyncTask instance can be executed
			// only once.
			MessageTask task = new MessageTask();
			task.execute(tokenId, messageVersion);
		}
	}

	/**
	 * 私有内部类：登录异步线程
	 */
	class LoginTask extends AsyncTask<String, Integer, LoginResponse> {
		/** 手机号 */
		private String number;
		/** 密码 */
		private String pwd;
		/**
		 * 判断是否能登录
		 */
		private boolean isCanLogin = false;

		/**
		 * 登录设置
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			// Credentials are read on the main thread before the background step. A login is
			// attempted only when both the number and the password are non-empty.
			number = lp
					.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
			pwd = lp.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD);
			if (!StringUtil.isNull(number) && !StringUtil.isNull(pwd)) {
				isCanLogin = true;
				Log.d("AlarmReceiver", "重新登录获取TokenID");
			}
			super.onPreExecute();
		}

		/**
		 * 发请求登录
		 * 
		 * @param params
		 * @return
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected LoginResponse doInBackground(String... params) {

			Log.d("AlarmReceiver", "重新登录接口开始");
			LoginResponse response = null;
			// When login was not allowed, null is returned, and onPostExecute treats null as a
			// failure.
			if (isCanLogin) {
				LoginRequestInterface loginReq = new LoginRequestImpl();
				try {
					// The password is sent 3DES-encrypted and Base64-encoded, together with the
					// client version and channel. Any exception leaves response null.
					response = loginReq.login(number, TripleDES
							.encryptAndBase64(pwd), null, pu.getVersionString(),		
							pu.getChannelString(), "userPwd", "3DES");
				} catch (Exception e) {
				}
			}
			return response;
		}

		/**
		 * 解析登录接口返回的内容
		 * 
		 * @param response
		 * @see android.os.AsyncTask#onPostExecute(Object)
		 */
		@Override
		protected void onPostExecute(LoginResponse response) {
			super.onPostExecute(response);
			Log.d("AlarmReceiver", "重新登录接口解析开始");
			// Status 0, -3 or 1 with a login bean counts as success; the new token immediately
			// starts a message fetch.
			if (response != null && response.resultInfoBean != null
					&& response.loginBean != null
					&& (response.resultInfoBean.status == 0
						|| response.resultInfoBean.status == -3
						|| response.resultInfoBean.status == 1)) {
				customTokenId = response.loginBean.tokenid;
				executeMsgTask(customTokenId);
			} else {
				// On any other outcome the number is kept, the password is cleared, and remember
				// and auto-login are set to "false". A later LoginTask then skips the request
				// because the password is empty.
				lp.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER, number);
				lp.setSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD, "");
				lp.setString(LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD, "false");
				lp.setString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN, "false");
			}
			Log.d("AlarmReceiver", "重新登录接口开始解析完成");
		}
	}

	/**
	 * 私有内部类：获取信息异步线程
	 */
	class MessageTask extends AsyncTask<String, Integer, ContentResponse> {
		/**
		 * 发请求
		 * 
		 * @param params
		 * @return
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected ContentResponse doInBackground(String... params) {
			Log.d("AlarmReceiver", "请求获取信息接口开始");
			GetMessageRequestInterface getMessageRequest = new GetMessageRequestImpl();
			// params[0] is the token and params[1] is the message version, in the order passed by
			// executeMsgTask.
			ContentResponse response = getMessageRequest.getMessage(
					params[0], params[1]);
			return response;
		}

		/**
		 * 解析返回的内容
		 * 
		 * @param response
		 * @see android.os.AsyncTask#onPostExecute(Object)
		 */
		@Override
		protected void onPostExecute(ContentResponse response) {
			super.onPostExecute(response);
			Log.d("AlarmReceiver", "请求获取信息接口解析开始");
			// Only an OK result is processed. Otherwise no version is saved and this path
			// schedules nothing.
			if (response != null && response.resultInfoBean.isOK()) {
				Log.d("AlarmReceiver",
						"新消息数：" + response.contentBeanList.size());
				boolean isInsert;
				for (ContentBean contentBean : response.contentBeanList) {
					// Each item is tagged "message" and stamped with the current phone number
					// before it is inserted.
					contentBean.argsName = "message";
					contentBean.phoneNum = phoneNum;
					isInsert = contentDao.insertContent(contentBean);
					// The event log and notification happen only when insertContent returns true,
					// so a bean the DAO does not insert shows nothing.
					if (isInsert) {
						LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
						logBussinessInfo.cid = contentBean.cid;
						LogUtil.optEventLog("0_5", "3_11", logBussinessInfo);
						NotificationUtil.showNotificationByContentBean(context, contentBean);
					}
					Log.d("AlarmReceiver", "消息保存DB:" + isInsert);
				}
				Log.d("AlarmReceiver", "上次消息最后CID："
						+ response.resultInfoBean.noticeVersion);
				// The response's noticeVersion field becomes this number's message version, so the
				// next request resumes from it.
				cp.setString(phoneNum + "_"
						+ CommonPreference.CommonPreferenceType.MESSAGE_VERSION,
						response.resultInfoBean.noticeVersion);
				cp.setString(
						CommonPreference.CommonPreferenceType.MESSAGE_NEXT_REQTIME,
						response.resultInfoBean.nextReqTime);
				AlarmUtil.cancelAlarm(context, AlarmUtil.noticeIntent);
				// nextReqTime must be numeric, or parseInt throws here after the versions above
				// are already saved.
				int time = Integer.parseInt(response.resultInfoBean.nextReqTime);
				AlarmUtil.startAlarm(context, 1, time, time);
			}
			Log.d("AlarmReceiver", "请求获取信息接口解析完成");
		}
	}

	/**
	 * 私有内部类：获取通知异步线程
	 */
	class NoticeTask extends AsyncTask<String, Integer, ContentResponse> {
		/**
		 * 发请求
		 * 
		 * @param params
		 * @return
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected ContentResponse doInBackground(String... params) {
			Log.d("AlarmReceiver", "请求获取通知接口开始");
			GetNoticeRequestInterface getNoticeRequest = new GetNoticeRequestImpl();
			// params[0] is the client version and params[1] is the last notice version, as passed
			// from onReceive.
			ContentResponse response = getNoticeRequest.getNotice(params[0],
					params[1]);
			return response;
		}

		/**
		 * 解析返回的内容
		 * 
		 * @param response
		 * @see android.os.AsyncTask#onPostExecute(Object)
		 */
		@Override
		protected void onPostExecute(ContentResponse response) {
			super.onPostExecute(response);
			Log.d("AlarmReceiver", "请求获取通知接口解析开始");
			if (response != null && response.resultInfoBean.isOK()) {
				Log.d("AlarmReceiver",
						"新通知数：" + response.contentBeanList.size());
				// Notices are not written to the database; every returned item is logged and
				// shown.
				for (ContentBean contentBean : response.contentBeanList) {
					LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
					logBussinessInfo.cid = contentBean.cid;
					LogUtil.optEventLog("0_5", "3_11", logBussinessInfo);
					NotificationUtil.showNotificationByContentBean(context,
							contentBean);
				}
				Log.d("AlarmReceiver", "上次通知最后CID："
						+ response.resultInfoBean.noticeVersion);
				// Saved under a key with no phone prefix, so every user on the device shares the
				// notice cursor.
				cp.setString(
						CommonPreference.CommonPreferenceType.NOTICE_VERSION,
						response.resultInfoBean.noticeVersion);
				cp.setString(
						CommonPreference.CommonPreferenceType.NOTICE_NEXT_REQTIME,
						response.resultInfoBean.nextReqTime);
				// The notice alarm is cancelled before it is restarted with nextReqTime (the message
				// alarm keeps running); a non-numeric value makes parseInt throw.
				AlarmUtil.cancelAlarm(context, AlarmUtil.noticeIntent);
				int time = Integer.parseInt(response.resultInfoBean.nextReqTime);
				AlarmUtil.startAlarm(context, 1, time, time);
			}
			Log.d("AlarmReceiver", "请求获取通知接口解析完成");
		}
	}
}
