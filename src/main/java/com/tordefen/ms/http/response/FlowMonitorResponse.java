/*
 * A real-time data usage reply whose flow info bean list starts empty and is filled entry by entry
 * during parsing.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.FlowinfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 实时流量查询响应实体
 * **/
public class FlowMonitorResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 5508877121058038228L;
	public List<FlowinfoBean> flowinfoBeanList = new ArrayList<FlowinfoBean>();
}
