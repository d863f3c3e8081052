/*
 * Declares checking the verification code sent for a business operation, from optcode and
 * optepassword.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface ValidateRandomPwdRequestInterface {

	/**
	 * 业务发送验证码验证
	 */
	SubscribeServiceResponse validateRandomPwd(String tokenid, String optcode, String optepassword);
}
