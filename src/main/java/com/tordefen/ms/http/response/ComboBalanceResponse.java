/*
 * A cross-month data carry-over reply whose combo bean list starts empty.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.ComboBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 流量跨月结转查询响应实体
 * **/
public class ComboBalanceResponse extends BaseResponse{
	public List<ComboBean> comboBeanList = new ArrayList<ComboBean>();
}
