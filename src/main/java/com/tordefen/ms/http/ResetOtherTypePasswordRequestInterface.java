/*
 * Declares resetting a typed password, where externalType "1", "2" or "3" selects the contract,
 * traffic or family password, using the old password, new password and pin.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface ResetOtherTypePasswordRequestInterface {

	/**
	 * 重置合约密码 externalType="1"; 重置流量密码 externalType="2"; 重置家庭密码externalType="3";
	 */
	SubscribeServiceResponse resetOtherTypePassword(String tokenid, String mdn,String externalType, String oldPwd,
			String newPwd, String pin,String mixType);
}
