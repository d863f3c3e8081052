/*
 * Declares sharing a business identified by its type code, returning a CommonResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface SharebizRequestInterface {
	
	/**
	 * 业务分享
	 * @param code 业务类型编码
	 */
	CommonResultResponse shareBiz(String tokenid,String code);

}
