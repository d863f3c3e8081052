/*
 * Declares queryActionList, which puts pageSize before pageIndex, the reverse of the keyword
 * variant, so callers must not swap them.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryActionListRequestInterface {
	ContentResponse queryActionList(String phoneNumber, String categoryId, int pageSize, int pageIndex);
}
