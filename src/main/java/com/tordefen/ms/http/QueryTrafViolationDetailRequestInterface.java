/*
 * Declares queryTrafViolationDetail, with the same plantNo and cardNo parameters as
 * queryTrafViolation.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryTrafViolationDetailRequestInterface {
	ContentResponse queryTrafViolationDetail(String phoneNumber, String plantNo, String cardNo);
}
