/*
 * Declares queryUserCareFriend, which takes only a phone number and returns a
 * UserCareFriendResponse rather than a ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.UserCareFriendResponse;

public interface QueryUserCareFriendInterface {

    /**
     * 关怀亲情号码
     * @param phoneNumber 电话号
     */
    UserCareFriendResponse queryUserCareFriend(String phoneNumber);
}
