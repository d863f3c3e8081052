/*
 * Declares one call that submits a text and returns a CommonResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

/**
 * 添加流量监控接口
 */
public interface AddFlowMonitorRequestInterface {
	
	public CommonResultResponse addFlowMonitor(String text);
}
