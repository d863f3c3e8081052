/*
 * A generic reply carrying one result string beside the inherited result info.
 */
package com.tordefen.ms.http.response;

/***
 * 通用结果响应实体
 * **/
public class CommonResultResponse extends BaseResponse{
	public String result;
}
