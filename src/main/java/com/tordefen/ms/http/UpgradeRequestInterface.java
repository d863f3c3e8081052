/*
 * Declares a query of client version information for a channel and an integer type.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.UpgradeResponse;

public interface UpgradeRequestInterface {

	/**
	 * 查询客户端版本信息
	 */

	UpgradeResponse upgrade(String tokenid, String channel, int type);

}
