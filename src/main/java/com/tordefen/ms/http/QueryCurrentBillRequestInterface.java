/*
 * Declares queryCurrentBill, which takes a phone number and a month, and returns a
 * CommonResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface QueryCurrentBillRequestInterface {
	CommonResultResponse queryCurrentBill(String phoneNumber,String month);
	
	


}
