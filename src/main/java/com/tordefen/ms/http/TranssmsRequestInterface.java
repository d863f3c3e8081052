/*
 * Declares sending share text and its signature to the server for one target: NPS, TIC, FENXIANG
 * or HUIFU.
 */
package com.tordefen.ms.http;

public interface TranssmsRequestInterface {
	
	/**
	 * 发送短信给服务器
	 * @param text 分享信息
	 * @param sign 分享签名
	 * @param mailway 分享目标（NPS|TIC|FENXIANG|HUIFU）
	 */
	 void transsms(String tokenid,String text,String sign,String mailway);

}
