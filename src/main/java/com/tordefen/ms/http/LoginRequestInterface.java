package com.tordefen.ms.http;

import com.tordefen.ms.http.response.LoginResponse;

public interface LoginRequestInterface {
	/**
	 * 用户登录
	 * @param phoneNumber 手机号
	 * @param pwd 密码
	 * @param passtype 密码类型
	 * @param callback 回调id
	 * @param accRole 账户角色
	 * @param type 登录类型
	 * @param flagRule 登录标识
	 */
	LoginResponse login(String phoneNumber, String pwd, String passtype, String callback, String accRole, String type, String flagRule);

}
