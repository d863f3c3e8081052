/*
 * Declares queryFlowBalance, which takes a phone number and a flag, and returns a
 * FlowBalanceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.FlowBalanceResponse;

public interface QueryFlowBalanceRequestInterface {
	FlowBalanceResponse queryFlowBalance(String phoneNumber, String flag);
}
