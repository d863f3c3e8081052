/*
 * Declares a changePassword call taking a token and three passwords, returning
 * SubscribeServiceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface ChangePasswordRequestInterface {

	SubscribeServiceResponse changePassword(String tokenid, String oldPass, String newPass, String confimPass);

}
