/*
 * A prepaid balance reply holding a result string and a charge detail bean that starts non-null.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.ChargeDetailBean;

/***
 * 预付费用户余额查询响应实体
 * **/
public class BalanceResponse extends BaseResponse{
	public String result;
	public ChargeDetailBean chargeDetailBean = new ChargeDetailBean();
	
}
