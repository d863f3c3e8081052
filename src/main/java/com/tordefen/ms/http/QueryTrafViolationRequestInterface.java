/*
 * Declares queryTrafViolation, which takes a phone number, a plantNo and a card number, and
 * returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryTrafViolationRequestInterface {
	ContentResponse queryTrafViolation(String phoneNumber, String plantNo, String cardNo);
}
