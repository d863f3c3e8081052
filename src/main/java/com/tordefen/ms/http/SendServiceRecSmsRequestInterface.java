/*
 * Declares sending an SMS text and its time to the server, with nothing returned.
 */
package com.tordefen.ms.http;

public interface SendServiceRecSmsRequestInterface {
	
	/**
	 * 发送或者短信给服务器
	 */
	 void sendServiceRecSms(String tokenid,String sms,String time);

}
