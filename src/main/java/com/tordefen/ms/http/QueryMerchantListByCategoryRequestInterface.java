/*
 * Declares a paged merchant listing that takes a phone number and a category ID, with pageIndex
 * before pageSize, and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryMerchantListByCategoryRequestInterface {
	ContentResponse queryMerchantListByCategory(String phoneNumber, String categoryId , int pageIndex,
                                                int pageSize);
}
