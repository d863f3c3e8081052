/*
 * Declares one operation that takes an array of onlyId values and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface GetAgainPaperRequestInterface {
	ContentResponse getAgainPaper(String[] onlyId);
}
