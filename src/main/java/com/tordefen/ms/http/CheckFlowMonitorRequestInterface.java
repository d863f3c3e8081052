/*
 * Declares one check operation that takes only a phone number and returns a CommonResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface CheckFlowMonitorRequestInterface {
	CommonResultResponse checkFlowMonitor(String phoneNumber);
}
