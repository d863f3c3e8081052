/*
 * Groups content beans under a named small category; the list starts empty, so callers can add to
 * it without a null check.
 */
package com.tordefen.ms.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 小分类VO
 */
public class SmallCategoryBean extends BaseBean
{
    private static final long           serialVersionUID = -4276767093322815045L;

    /**
     * 小分类名称
     */
    public String                       title;

    /**
     * 小分类所包含的数据模块链表
     */
    public List<ContentBean> contentBeans   = new ArrayList<ContentBean>();
}
