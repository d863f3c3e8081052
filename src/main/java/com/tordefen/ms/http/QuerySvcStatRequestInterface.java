/*
 * Declares querySvcStat, which takes a phone number, an area code and a region value, and returns
 * a SvcStatResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SvcStatResponse;

public interface QuerySvcStatRequestInterface {
	SvcStatResponse querySvcStat(String phoneNumber,  String areaCode, String regionVar);
}
