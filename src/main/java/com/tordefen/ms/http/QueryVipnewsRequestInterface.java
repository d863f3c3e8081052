/*
 * Declares a paged query of VIP news for mdn, given page number and page size.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryVipnewsRequestInterface {
	/**
	 * 分页查询VIP喜讯
	 */
	ContentResponse queryVipnews(String mdn,int pageno,int pagesize);
}
