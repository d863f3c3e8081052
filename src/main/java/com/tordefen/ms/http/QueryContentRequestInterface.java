/*
 * Declares queryContent, which takes only an array of condition values and no phone number.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryContentRequestInterface {
	ContentResponse queryContent(String[] queryCondValue);
}
