/*
 * Declares one operation that takes a phone number, action ID and status, and returns a
 * BizResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.BizResponse;

public interface ChangedBizExRequestInterface {
	BizResponse changedBizEx( String phoneNo, String actionId, String status);

}
