/*
 * Declares one lookup that takes a phone number, an action ID and a promId, and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryActionTextRequestInterface {
	ContentResponse queryActionText(String phoneNumber, String actionId, String promId);
}
