/*
 * Declares one lookup that takes a phone number and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface ComboDetailByTypeRequestInterface {
	ContentResponse comboDetailByType(String phoneNumber);
	
}
