/*
 * Declares queryOrderBizInfo, which takes a phone number and a start location, and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryOrderBizInfoRequestInterface {
	ContentResponse queryOrderBizInfo(String phoneNumber,  String startLoc);
}
