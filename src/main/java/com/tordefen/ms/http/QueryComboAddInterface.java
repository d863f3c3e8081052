/*
 * Declares queryComboAdd, which takes a phone number and a category ID, and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryComboAddInterface {
	ContentResponse queryComboAdd(String phoneNumber, String categoryId);
}
