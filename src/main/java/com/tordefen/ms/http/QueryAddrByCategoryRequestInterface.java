/*
 * Declares queryAddrByCategory, which takes a phone number, start and destination locations, then
 * pageIndex and pageSize, and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryAddrByCategoryRequestInterface {
	ContentResponse queryAddrByCategory(String phoneNumber,  String startLoc,  String destLoc,  int pageIndex, int pageSize);
}
