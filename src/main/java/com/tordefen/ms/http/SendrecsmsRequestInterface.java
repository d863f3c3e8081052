/*
 * Declares sending an SMS text to the server, with no result returned to the caller.
 */
package com.tordefen.ms.http;

public interface SendrecsmsRequestInterface {
	
	/**
	 * 发送或者短信给服务器
	 */
	 void sendrecsms(String tokenid,String sms);

}
