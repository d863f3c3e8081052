/*
 * A local app version reply with an upgrade bean that starts non-null.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.UpgradeBean;

/***
 * 本地应用版本查询响应实体
 * **/
public class UpgradeResponse extends BaseResponse{
	public UpgradeBean upgradeBean = new UpgradeBean();
}
