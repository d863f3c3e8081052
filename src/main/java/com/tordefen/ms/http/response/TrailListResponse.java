/*
 * A message center reply with a result string and a list of message beans that starts empty.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.ExecMobileBizBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息中心消息列表响应
 * **/
public class TrailListResponse extends BaseResponse{
	public String result;//业务响应结果
	public List<ExecMobileBizBean> execMobileBizBeanList = new ArrayList<ExecMobileBizBean>();//消息中心消息列表
}
