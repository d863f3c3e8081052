/*
 * Declares myReccomBiz, which takes a phone number and returns a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface MyReccomBizRequestInterface {
	ContentResponse myReccomBiz(String phoneNumber);
}
