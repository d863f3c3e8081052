/*
 * A "my services" reply whose business bean list starts empty.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.BusinessBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的服务查询响应实体
 * **/
public class ServiceResponse extends BaseResponse{
	public List<BusinessBean> businessBeanList = new ArrayList<BusinessBean>();
}
