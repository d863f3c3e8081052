/*
 * Declares a weather forecast query that takes a city and an area.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryWeatherRequestInterface {

	/**
	 * 查询天气预报
	 */
	ContentResponse queryWeather(String city,String area);
}
