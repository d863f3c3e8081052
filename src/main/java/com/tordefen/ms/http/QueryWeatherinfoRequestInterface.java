/*
 * Declares a weather forecast query keyed only by area, returning ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryWeatherinfoRequestInterface {

	/**
	 * 查询天气预报
	 */
	ContentResponse queryWeatherinfo(String area);
}
