/*
 * Declares setting a new password for mdn from the old password, the new password and a pin.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface ResetPasswordRequestInterface {

	/**
	 * 设置新密码
	 */
	SubscribeServiceResponse resetPassword(String tokenid, String mdn,
			String oldPwd, String newPwd, String pin);
}
