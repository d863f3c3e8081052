/*
 * Declares one delete operation that takes only a phone number and returns a CommonResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface DelFlowMonitorRequestInterface {
	CommonResultResponse delFlowMonitor(String phoneNumber);

}
