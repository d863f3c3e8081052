/*
 * Declares queryServiceByContent, which takes two phone-number Strings, the caller's number and a
 * resource number, and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryServiceByContentRequestInterface {
	ContentResponse queryServiceByContent(String phoneNumber, String phoneNumberResource);
}
