/*
 * Declares queryPnotes, which takes a phone number and a date flag, and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryPnotesRequestInterface {
	ContentResponse queryPnotes(String phoneNumber,  String dateFlag);
}
