/*
 * Declares queryFlowMonitor, which takes a phone number and a condition type, and returns a
 * FlowMonitorResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.FlowMonitorResponse;

public interface QueryFlowMonitorRequestInterface {
	FlowMonitorResponse queryFlowMonitor(String phoneNumber, String queryCondType);
}
