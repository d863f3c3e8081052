/*
 * Declares queryDistricts, which takes a phone number and a condition value, and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryDistrictsRequestInterface {
	ContentResponse queryDistricts(String phoneNumber,  String queryCondValue);
}
