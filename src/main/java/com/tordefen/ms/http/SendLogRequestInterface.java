/*
 * Declares uploading a log entry to the server; it returns nothing, so callers get no result.
 */
package com.tordefen.ms.http;

public interface SendLogRequestInterface {
	
	/**
	 * 发送日志给服务器
	 */
	 void sendLog(String tokenid,String logType,String clientattr,String content);

}
