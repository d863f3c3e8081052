/*
 * Declares one lookup that takes a phone number and a message ID, and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface GetMessageRequestInterface {
	ContentResponse getMessage(String phoneNumber, String messageId);
}
