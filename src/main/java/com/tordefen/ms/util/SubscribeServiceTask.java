package com.tordefen.ms.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryServiceByContentRequestInterface;
import com.tordefen.ms.http.SubscribeComboServiceRequestInterface;
import com.tordefen.ms.http.SubscribeServiceRequestInterface;
import com.tordefen.ms.http.impl.QueryServiceByContentRequestImpl;
import com.tordefen.ms.http.impl.SubscribeComboServiceRequestImpl;
import com.tordefen.ms.http.impl.SubscribeServiceRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.ui.application.BMCCService2xApplication;

import java.util.Map;

/**
 * 定购业务类
 */
public class SubscribeServiceTask extends
		AsyncTask<Map<String, Object>, String, BaseResponse> {
	private Handler handler;
	private String resultDes;
	private int resultStatus;
	private String bizcode;
	private String cid;
	private String remark;

	/**
	 * params[0] must hold "handler" and "firstStep", and may hold "tokenid" and "key", or
	 * "bizcode", "cid" and "remark". Results go into fields, and the return value is always null.
	 */
	@Override
	protected BaseResponse doInBackground(Map<String, Object>... params) {

		// 默认业务搜索成功
		boolean searchFlag = true;
		Map<String, Object> param = params[0];
		handler = (Handler) param.get("handler");
		// firstStep must be present. A null value fails when it is unboxed.
		if ((Boolean) param.get("firstStep")) {
			if (LogUtil.isDebugEnabled()) {
				LogUtil.LogD(SubscribeServiceTask.class, "订购业务时去搜索业务");
			}
			// 首先去搜索业务
			QueryServiceByContentRequestInterface request = new QueryServiceByContentRequestImpl();

			ContentResponse searchResponse = request
					.queryServiceByContent((String) param.get("tokenid"),
							(String) param.get("key"));
			if (searchResponse != null) {
				// The search status is kept even when the search fails, so onPostExecute reports
				// it.
				resultStatus = searchResponse.resultInfoBean.status;
			}
			if (searchResponse != null && searchResponse.resultInfoBean.isOK()
					&& !searchResponse.contentBeanList.isEmpty()) {
				searchFlag = true;
				// Only the first search result is used. An empty list is treated as a failed search.
				ContentBean contentBean = searchResponse.contentBeanList.get(0);
				this.bizcode = contentBean.outercid;
				this.cid = contentBean.cid;
				this.remark = contentBean.remark;
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogD(SubscribeServiceTask.class, "搜索业务成功");
				}
			} else {
				searchFlag = false;
				if (searchResponse == null) {
					resultDes = "网络超时，请稍候重试。";
				} else {
					resultDes = searchResponse.resultInfoBean.message;
				}
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogD(SubscribeServiceTask.class, resultDes);
				}
			}
		} else {
			if (LogUtil.isDebugEnabled()) {
				LogUtil.LogD(SubscribeServiceTask.class, "业务订购时不需要业务搜索");
			}
			// Without a search, these come straight from the caller's map.
			this.bizcode = (String) param.get("bizcode");
			this.cid = (String) param.get("cid");
			this.remark = (String) param.get("remark");
		}
		// 如果准备工作没问题，才执行真正的业务订购
		if (searchFlag) {
			SubscribeServiceResponse response = null;
			// The remark marker picks the endpoint. ISCOMBO=YES means combo, ISCOMBO=NO means
			// single. If neither is present, nothing is sent and the timeout message is reported.
			if (remark != null
					&& remark
							.indexOf("ISCOMBO=YES") != -1) {
				SubscribeComboServiceRequestInterface inter = new SubscribeComboServiceRequestImpl(
						BMCCService2xApplication.instance
								.getApplicationContext());
				response = inter.subscribeComboService(
						(String) param.get("tokenid"), null, bizcode, cid);
				if (response != null) {
					resultStatus = response.resultInfoBean.status;
					resultDes = response.resultInfoBean.message;
				}
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogD(SubscribeServiceTask.class, "尝试订购套餐业务");
					LogUtil.LogD(SubscribeServiceTask.class, "remark字段的值:"
							+ remark);
				}
			} else {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogD(SubscribeServiceTask.class, "尝试订购业务");
					LogUtil.LogD(SubscribeServiceTask.class, "remark字段的值:"
							+ remark);
				}
				if (remark != null
						&& remark
								.indexOf("ISCOMBO=NO") != -1) {
					SubscribeServiceRequestInterface inter = new SubscribeServiceRequestImpl(
							BMCCService2xApplication.instance
									.getApplicationContext());
					response = inter.subscribeService(
							(String) param.get("tokenid"), null, bizcode, cid);
					if (response != null) {
						resultStatus = response.resultInfoBean.status;
						resultDes = response.resultInfoBean.message;
					}
				}
			}
			if (response != null) {
				if (response.resultInfoBean != null) {
					resultStatus = response.resultInfoBean.status;
				}
			}
			// The message is taken from whichever response exists. A null response always yields
			// the timeout text.
			if (response != null && response.resultInfoBean.isOK()) {
				resultDes = response.resultInfoBean.message;
			} else {
				if (response == null) {
					resultDes = "网络超时，请稍候重试。";
				} else {
					resultDes = response.resultInfoBean.message;
				}
			}
			if (LogUtil.isDebugEnabled()) {
				LogUtil.LogD(SubscribeServiceTask.class, resultDes);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(BaseResponse result) {
		// This runs on the main thread. It uses the handler taken from params in doInBackground,
		// with what=1, the text in obj and the status in arg1. If no status was ever set, arg1 is
		// 0.
		Message message = handler.obtainMessage();
		message.what = 1;
		message.obj = resultDes;
		message.arg1 = resultStatus;
		handler.sendMessage(message);
		super.onPostExecute(result);
	}
}
