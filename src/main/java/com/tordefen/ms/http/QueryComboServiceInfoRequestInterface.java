/*
 * Declares queryComboServiceInfo, which takes a phone number, a combo type and a detail level, and
 * returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryComboServiceInfoRequestInterface {
	ContentResponse queryComboServiceInfo(String phoneNumber,  String comboType,  String detailLevel);
}
