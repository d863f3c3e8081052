package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QueryServiceInfoByIdRequestInterface {

    /**
     *  服务信息详情查询
     * @param phoneNumber 电话号
     * @param categoryId 服务分类编号
     */
    ContentResponse queryServiceInfoById(String phoneNumber, String categoryId);
}
