/*
 * Declares queryComboBalance, which takes only a phone number and returns a ComboBalanceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ComboBalanceResponse;

public interface QueryComboBalanceRequestInterface {
	ComboBalanceResponse queryComboBalance(String phoneNumber);
}
