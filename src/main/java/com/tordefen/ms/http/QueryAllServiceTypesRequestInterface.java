package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryAllServiceTypesRequestInterface {
    /**
     * 查询服务分类标签列表
     * @param phoneNumber 电话号
     * @param loginFlag 登陆标识
     */
    ContentResponse queryAllServiceTypes(String phoneNumber, String loginFlag);
}
