/*
 * Declares queryIm, which takes only a phone number and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryImRequestInterface {
	ContentResponse queryIm(String phoneNumber);
}
