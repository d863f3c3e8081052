/*
 * Declares queryVIP, which takes a phone number, a start location and a destination location, and
 * returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryVIPRequestInterface {
	ContentResponse queryVIP( String phoneNumber, String  startLoc,  String destLoc);
}
