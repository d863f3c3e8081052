/*
 * Declares queryCanTriabledBiz, which takes a phone number, a condition type and a condition
 * value, and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryCanTriabledBizRequestInterface {
	ContentResponse queryCanTriabledBiz(String phoneNumber, String queryCondType, String queryCondValue);
}
