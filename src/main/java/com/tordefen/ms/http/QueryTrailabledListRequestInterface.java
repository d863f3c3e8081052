/*
 * Declares QueryTrailabledList, which takes only a phone number and returns a
 * SubscribeServiceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface QueryTrailabledListRequestInterface {
	SubscribeServiceResponse QueryTrailabledList(String phoneNumber);
}
