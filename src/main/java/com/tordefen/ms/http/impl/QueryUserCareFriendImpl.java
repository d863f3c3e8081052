/*
 * Fetches the user's care-friend list over HTTP and parses the XML reply into a
 * UserCareFriendResponse. The num tag sets the count. Each UserCareFriend element becomes a
 * UserCareFriendBean filled from phoneNum, userNickName and userRealName, and its closing tag
 * appends it to the response list. Every start tag is also offered to ResultInfoBean.getResultIno
 * for the shared result fields.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.bean.UserCareFriendBean;
import com.tordefen.ms.http.QueryUserCareFriendInterface;
import com.tordefen.ms.http.response.UserCareFriendResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryUserCareFriendImpl extends BaseRequest implements QueryUserCareFriendInterface {

    private static final String TAG_NUM = "num";
    private static final String TAG_USERCAREFRIEND = "UserCareFriend";
    private static final String TAG_PHONENUM = "phoneNum";
    private static final String TAG_USERNICKNAME = "userNickName";
    private static final String TAG_USERREALNAME = "userRealName";


    @Override
    public UserCareFriendResponse queryUserCareFriend(String tokenid) {
        // The action name comes first, then name/value pairs: tokenid and
        // option=queryUserCareFriend.
        String[] paramNames = new String[]{"customerService.action", //方法名
                "tokenid", tokenid, "option", "queryUserCareFriend"};

        UserCareFriendResponse userCareFriendResponse = null;
        UserCareFriendBean userCareFriendBean = null;
        HttpUtil hu = new HttpUtil();
        String response = hu.doGetHttpString(parseUrl(paramNames));
        if (response != null) {
            StringReader reader = new StringReader(response);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(reader);

                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    String tagName = null;
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            // Created on the initial START_DOCUMENT event so that every start tag
                            // has a response to write into.
                            userCareFriendResponse = new UserCareFriendResponse();
                            break;

                        case XmlPullParser.START_TAG:
                            tagName = parser.getName();
                            //解析公共标签信息
                            userCareFriendResponse.resultInfoBean = ResultInfoBean.getResultIno(parser,
                                    userCareFriendResponse.resultInfoBean, tagName);

                            if (TAG_NUM.equals(tagName)) {

                                // The count comes from the element text, so "3" gives 3;
                                // non-numeric text throws, which ends parsing in the outer catch.
                                userCareFriendResponse.num = Integer.parseInt(parser.nextText());
                            } else if (TAG_USERCAREFRIEND.equals(tagName)) {
                                // A fresh bean is made for each element, so fields from one friend
                                // never carry over to the next.
                                userCareFriendBean = new UserCareFriendBean();
                            } else if (TAG_PHONENUM.equals(tagName)) {
                                userCareFriendBean.phoneNum = parser.nextText();
                            } else if (TAG_USERNICKNAME.equals(tagName)) {
                                userCareFriendBean.userNickName = parser.nextText();
                            } else if (TAG_USERREALNAME.equals(tagName)) {
                                userCareFriendBean.userRealName = parser.nextText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            if (TAG_USERCAREFRIEND.equals(tagName)) {
                                // The bean is added on the closing tag after all its child tags
                                // are read; the count in num is taken as given and not compared
                                // with the list size.
                                userCareFriendResponse.userCareFriends.add(userCareFriendBean);
                            }
                            break;
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // Parse errors stop the loop and are logged only when debug logging is enabled;
                // the partly built response is returned, and a null HTTP reply returns null.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }
        }

        return userCareFriendResponse;
    }
}
