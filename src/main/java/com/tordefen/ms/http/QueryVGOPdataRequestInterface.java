/*
 * Declares queryVGOPdata, which takes a phone number and a flag, and returns a
 * SubscribeServiceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface QueryVGOPdataRequestInterface {
	SubscribeServiceResponse queryVGOPdata(String phoneNum, String flag);

}
