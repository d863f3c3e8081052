package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface PackageDetailsRequestInterface {

    /**
     * 套餐详情
     * @param phoneNumber 电话号
     * @param loginFlag 登陆标识
     * @param packageId 套餐编号
     */
    ContentResponse packageDetails(String phoneNumber, String loginFlag, String packageId);
}
