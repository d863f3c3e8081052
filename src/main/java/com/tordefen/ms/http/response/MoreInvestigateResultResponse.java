/*
 * A reply for further survey results, carrying one result string.
 */
package com.tordefen.ms.http.response;

/***
 * 更多调查结果响应实体
 * **/
public class MoreInvestigateResultResponse extends BaseResponse{
	public String result;
}
