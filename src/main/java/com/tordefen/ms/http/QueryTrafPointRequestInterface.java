/*
 * Declares queryTrafPoint, which takes a phone number, a point ID and a limit line, and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryTrafPointRequestInterface {
	ContentResponse queryTrafPoint(String phoneNumber, String pointId, String limitLine);
}
