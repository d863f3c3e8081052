/*
 * Declares creation of a user from cid, the phone number mdn and the client's operation time,
 * returning a CommonResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface RegisterRequestInterface {

	/**
	 * 创建用户
	 * @param mdn
	 *            手机号码
	 * @param optionTime
	 *            客户的操作的时间
	 */
	CommonResultResponse register(String cid, String mdn,
			String optionTime);
}
