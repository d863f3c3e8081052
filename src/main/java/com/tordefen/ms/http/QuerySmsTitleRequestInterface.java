package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface QuerySmsTitleRequestInterface {

    /**
     * 短信信息分类列表的标题查询
     * @param phoneNumber 电话号码
     * @param typeId 类型编号
     * @param pageIndex 页码
     * @param pageSize 每页条数
     */
    ContentResponse querySmsTitle(String phoneNumber, String typeId, int pageIndex, int pageSize);
}
