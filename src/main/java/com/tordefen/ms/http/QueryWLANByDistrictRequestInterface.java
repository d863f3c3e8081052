/*
 * Declares a query for WLAN access points filtered by area, city, type and keyword, with paging
 * passed as strings.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryWLANByDistrictRequestInterface {
	/**
	 * 按地区查WLAN接入点
	 */
	ContentResponse queryWLANByDistrict(String tokenid,String area,String participant,String type,String page,String pageSize,String keyword,
			String city);
}
