/*
 * Declares queryPointPrizeTitle, which takes a phone number and a prize category, and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryPointPrizeTitleRequestInterface {
	ContentResponse queryPointPrizeTitle(String phoneNumber,  String prizeCategory);
}
