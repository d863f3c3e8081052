/*
 * Declares queryServiceStatus, which takes a phone number, a condition value and a goPages String,
 * and returns a SubscribeServiceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface QueryServiceStatusRequestInterface {
	SubscribeServiceResponse queryServiceStatus(String phoneNumber, String queryCondValue, String goPages);
}
