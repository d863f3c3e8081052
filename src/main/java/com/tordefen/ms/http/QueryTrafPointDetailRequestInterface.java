/*
 * Declares queryTrafPointDetail, which takes a phone number, a step and a limit line, all as
 * Strings.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryTrafPointDetailRequestInterface {
	ContentResponse queryTrafPointDetail(String phoneNumber,  String step,  String limitLine);
}
