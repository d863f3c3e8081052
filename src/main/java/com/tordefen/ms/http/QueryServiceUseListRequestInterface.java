/*
 * Declares queryServiceUseList, which takes only an array of product IDs and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryServiceUseListRequestInterface {
	ContentResponse queryServiceUseList(String[] prodIds);
}
