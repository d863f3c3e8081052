/*
 * Declares queryNavigationInfo, which takes no arguments and returns a NavigationInfoResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.NavigationInfoResponse;

public interface QueryNavigationInfoInterface {
    /**
     * 获取客户端导航信息
     */
    NavigationInfoResponse queryNavigationInfo();
}
