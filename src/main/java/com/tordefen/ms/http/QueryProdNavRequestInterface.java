/*
 * Declares queryProdNav, which takes a phone number and a comprehensive value, and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryProdNavRequestInterface {
	ContentResponse queryProdNav(String phoneNumber,  String comprehensive);
}
