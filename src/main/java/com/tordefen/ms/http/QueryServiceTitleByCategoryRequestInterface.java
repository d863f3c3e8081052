/*
 * Declares queryServiceTitleByCategory, which takes a phone number and a category ID, and returns
 * a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryServiceTitleByCategoryRequestInterface {
	ContentResponse queryServiceTitleByCategory(String phoneNumber, String categoryId);
}
