/*
 * Declares queryPointSprod, which takes a phone number, exchange points as a String, then
 * pageIndex and pageSize.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryPointSprodRequestInterface {
	ContentResponse queryPointSprod(String phoneNumber,  String exchgPoints, int pageIndex,int pageSize);
}
