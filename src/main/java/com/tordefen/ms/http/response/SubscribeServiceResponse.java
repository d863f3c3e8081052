/*
 * A subscription reply adding a msifdata bean that starts non-null.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.MsifdataBean;

/***
 * 提交订购业务响应实体
 * **/
public class SubscribeServiceResponse extends BaseResponse{
	public MsifdataBean msifdataBean = new MsifdataBean();
}
