/*
 * Declares queryLinkbiz, which takes a phone number, a condition type and a condition value, and
 * returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryLinkbizRequestInterface {
	ContentResponse queryLinkbiz(String phoneNumber,  String queryCondType,  String queryCondValue);
}
