/*
 * Declares queryHomeLoc, which takes a phone number and a service type, and returns a
 * HomeLocResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.HomeLocResponse;

public interface QueryHomeLocRequestInterface {
	HomeLocResponse queryHomeLoc(String phoneNumber,  String serviceType);
}
