/*
 * Declares a keyword search that takes a phone number and key terms, with pageIndex before
 * pageSize, and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryActionListByKeyRequestInterface {
	ContentResponse queryActionListByKey(String phoneNumber, String keyWord, String keyRelated, int pageIndex, int pageSize);
}
