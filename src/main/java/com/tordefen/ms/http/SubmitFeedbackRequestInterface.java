/*
 * Declares submitting user feedback, made of a type fctntype and the text return_content,
 * returning a CommonResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface SubmitFeedbackRequestInterface {

	/**
	 * 提交用户意见反馈
	 */
	public CommonResultResponse submitFeedback(String tokenid, String fctntype,
			String return_content);
}
