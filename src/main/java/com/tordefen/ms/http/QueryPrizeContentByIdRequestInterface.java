/*
 * Declares queryPrizeContentById, which takes a phone number, a comprehensive value and an lspsId,
 * and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryPrizeContentByIdRequestInterface {
	ContentResponse queryPrizeContentById(String phoneNumber,  String comprehensive, String lspsId);
}
