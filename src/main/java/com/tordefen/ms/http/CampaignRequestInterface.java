/*
 * Declares one call taking a token, type and activityCode, returning BaseResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.BaseResponse;

public interface CampaignRequestInterface {

	BaseResponse campaign(String tokenId, String type, String activityCode);

}
