/*
 * Declares one call that sends a report text and returns the reply as a string.
 */
package com.tordefen.ms.http;

/**
 * 上报行为的接口
 */
public interface ActionReportInterface {

	public String actionReport(String reportText);
}
