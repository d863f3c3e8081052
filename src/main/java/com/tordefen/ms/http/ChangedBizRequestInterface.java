/*
 * Declares changedBiz, with the same parameters and BizResponse result as changedBizEx.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.BizResponse;

public interface ChangedBizRequestInterface {
	BizResponse changedBiz( String phoneNo, String actionId, String status);

}
