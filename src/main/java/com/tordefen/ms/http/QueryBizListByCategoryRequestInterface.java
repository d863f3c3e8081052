/*
 * Declares a category listing that takes a phone number, a category ID, then pageIndex and
 * pageSize, and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryBizListByCategoryRequestInterface {
	ContentResponse queryBizListByCategory(String phoneNumber,  String categoryId, int pageIndex,  int pageSize);
}
