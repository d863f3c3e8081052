/*
 * Declares queryComboLevels, which takes a phone number, a combo type and a count passed as a
 * String.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryComboLevelsRequestInterface {
	ContentResponse queryComboLevels(String phoneNumber,  String comboType,  String count);
}
