/*
 * Pairs a phone number with SMS text pieces; textList stays null until it is assigned.
 */
package com.tordefen.ms.bean;

import java.util.List;

public class SmsDataBean extends BaseBean{
    private static final long serialVersionUID = 5365303393812582390L;
    /**
     * 手机号码
     */
    public String   number;

    /**
     * 短信内容
     */
    public List<String> textList;
}
