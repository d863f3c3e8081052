/*
 * A recommended data package reply whose order combo bean list starts empty.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.OrderComboBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 推荐流量包查询响应实体
 * **/
public class OrderComboResponse extends BaseResponse{
	public List<OrderComboBean> comboBeanList = new ArrayList<OrderComboBean>();
}
