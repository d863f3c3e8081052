/*
 * Declares queryBalance, which takes only a phone number and returns a BalanceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.BalanceResponse;

public interface QueryBalanceRequestInterface {
	BalanceResponse queryBalance(String phoneNumber);
}
