/*
 * Declares queryFormatServiceList, which takes a phone number and a condition type, and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryFormatServiceListRequestInterface {
	ContentResponse queryFormatServiceList(String phoneNumber,String queryCondType);
}
