/*
 * Declares canalSurvey, which takes a phone number, a query condition type and value, and a
 * category ID, and returns a MoreInvestigateResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.MoreInvestigateResultResponse;

public interface MoreInvestigateRequestInterface {
	MoreInvestigateResultResponse canalSurvey(String phoneNumber, String queryCondType, String queryCondValue, String categoryId);

}
