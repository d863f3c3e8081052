/*
 * A login reply that pairs a login bean with an upgrade bean, both starting non-null.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.LoginBean;
import com.tordefen.ms.bean.UpgradeBean;

/***
 * 应用登陆响应实体对象
 * **/
public class LoginResponse extends BaseResponse{
	public LoginBean loginBean = new LoginBean();
	public UpgradeBean upgradeBean = new UpgradeBean();
}
