/*
 * Declares queryOrderCombo, which takes only a phone number and returns an OrderComboResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.OrderComboResponse;

public interface QueryOrderComboRequestInterface {
	OrderComboResponse queryOrderCombo(String phoneNumber);
}
