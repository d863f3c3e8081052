/*
 * Declares queryService, which takes only a phone number and returns a ServiceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ServiceResponse;

public interface QueryServiceRequestInterface {
	ServiceResponse queryService(String phoneNumber);
}
