/*
 * A home location reply with a location bean that starts non-null.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.HomeLocBean;

/***
 * 用户归属地查询响应实体
 * **/
public class HomeLocResponse extends BaseResponse{
	public HomeLocBean homeLocBean = new HomeLocBean();
}
