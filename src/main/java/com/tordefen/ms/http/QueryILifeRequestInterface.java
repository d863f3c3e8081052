/*
 * Declares queryILife, which takes only a phone number and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryILifeRequestInterface {
	ContentResponse queryILife(String phoneNumber);
}
