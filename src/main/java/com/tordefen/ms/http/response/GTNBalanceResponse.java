/*
 * A marketing account balance reply whose balances bean list starts empty.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.BalancesBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 营销账户余额查询响应实体
 * **/
public class GTNBalanceResponse extends BaseResponse{
	public List<BalancesBean> balancesBeanList = new ArrayList<BalancesBean>();
}
