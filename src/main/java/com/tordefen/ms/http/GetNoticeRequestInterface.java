/*
 * Declares getNotice, which takes an onlyId and a total count as a String and returns a
 * ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface GetNoticeRequestInterface {
	ContentResponse getNotice(String onlyId,String noticeTOtalNum);
}
