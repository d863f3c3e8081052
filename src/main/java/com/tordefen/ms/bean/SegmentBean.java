/*
 * Carries one fragment of a module: descriptive text, a click action string and a list of string
 * parameters that starts empty rather than null.
 */
package com.tordefen.ms.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块中的片段VO
 */
public class SegmentBean extends BaseBean
{
    private static final long serialVersionUID = 8072427536132230669L;

    /**
     * 模块介绍文本
     */
    public String   desc;

    /**
     * 模块点击事件
     */
    public String   guide;

    /**
     * 模块中放入数据的链表
     */
    public List<String> paramList       = new ArrayList<String>();
}
