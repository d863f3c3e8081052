/*
 * Declares a paged notice listing that takes a phone number, then pageIndex and pageSize.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryNoticeListRequestInterface {
	ContentResponse queryNoticeList(String phoneNumber,  int pageIndex,  int pageSize);

}
