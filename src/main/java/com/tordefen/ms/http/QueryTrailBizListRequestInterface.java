/*
 * Declares queryTrailBizList, which puts pageSize before pageIndex, so argument order matters.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryTrailBizListRequestInterface {
	ContentResponse queryTrailBizList(String phoneNumber,  int pageSize,  int pageIndex);
}
