/*
 * A navigation bar reply holding a count that starts at 0 and a string-to-string info map that
 * starts empty.
 */
package com.tordefen.ms.http.response;

import java.util.HashMap;
import java.util.Map;

/***
 * 导航条信息查询响应实体
 * **/
public class NavigationInfoResponse extends BaseResponse{

	private static final long serialVersionUID = 393551186313469737L;
	public int maxCount = 0;
	public Map<String,String> infoMap = new HashMap<String,String>();
}
