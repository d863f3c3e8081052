/*
 * Declares queryGTNBalance, which takes only a phone number and returns a GTNBalanceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.GTNBalanceResponse;

public interface QueryGTNBalanceRequestInterface {
	GTNBalanceResponse queryGTNBalance(String phoneNumber);
}
