/*
 * Declares a paged SMS listing that takes a phone number and a category ID, with pageIndex before
 * pageSize.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QuerySmsListByCategoryRequestInterface {
	ContentResponse querySmsListByCategory(String phoneNumber, String categoryId, int pageIndex, int pageSize);
}
