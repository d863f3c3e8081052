/*
 * A data balance reply with one combo bean that starts non-null, plus the inherited result info.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.ComboBean;

import java.io.Serializable;

/***
 * 流量余额查询响应实体
 * **/
public class FlowBalanceResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 9085522385967627330L;
	public ComboBean comboBean = new ComboBean();
}
