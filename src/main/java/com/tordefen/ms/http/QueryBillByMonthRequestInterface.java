/*
 * Declares queryBillByMonth, which takes a phone number, a condition type, a condition value and a
 * flag, all as Strings, and returns a BillByMonthResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.BillByMonthResponse;

public interface QueryBillByMonthRequestInterface {
	BillByMonthResponse queryBillByMonth(String phoneNumber,  String queryCondType, String queryCondValue , String flag);
}
