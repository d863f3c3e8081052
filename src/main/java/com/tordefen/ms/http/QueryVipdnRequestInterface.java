/*
 * Declares a lookup of a VIP's home region by the number mdn.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryVipdnRequestInterface {
	/**
	 * 查询VIP归属地
	 */
	ContentResponse queryVipdn(String mdn);
}
