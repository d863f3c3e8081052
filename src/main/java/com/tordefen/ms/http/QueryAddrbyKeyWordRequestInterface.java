/*
 * Declares a keyword search that takes a phone number, a keyword and an area code, and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryAddrbyKeyWordRequestInterface {

	ContentResponse queryAddrbyKeyWord(String phoneNumber, String keyWord, String areaCode);
}
