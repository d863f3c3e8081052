/*
 * Declares queryComboServiceTitles, which takes a phone number, a combo type and a market, and
 * returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryComboServiceTitlesRequestInterface {
	ContentResponse queryComboServiceTitles(String phoneNumber, String comboType, String market);

}
