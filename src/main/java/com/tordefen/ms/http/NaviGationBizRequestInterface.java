/*
 * Declares naviGationBiz, which takes a phone number, a query type, combo and combo-detail lists
 * passed as Strings, and a card number.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.BizResponse;

public interface NaviGationBizRequestInterface {

    BizResponse naviGationBiz(String phoneNumber, String queryCondType, String combolist, String comboDetaillist, String cardNo);
}
