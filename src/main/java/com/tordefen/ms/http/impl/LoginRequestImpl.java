/*
 * Sends the login request and parses the XML reply into a LoginResponse. The request array carries
 * userId as sysuid, curVer as curver, phoneNumber as mdn, password as cuspwd, and channel,
 * loginType and decMode under their own names. The pull-parser loop gives every start tag to
 * ResultInfoBean.getResultIno. It then matches known tag names to fields of
 * loginResponse.loginBean (vip type, log id, brand, system time, user id, token) or
 * loginResponse.upgradeBean (version, package address and size, change log, force flag). After
 * parsing, brand is read again from the raw string when still null, using getValueByAttr. A null
 * HTTP reply returns null.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.LoginRequestInterface;
import com.tordefen.ms.http.response.LoginResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 登录请求实现类
 * 
 */
public class LoginRequestImpl extends BaseRequest implements
        LoginRequestInterface {

    /**
     * Tag names whose text goes into loginResponse.loginBean.
     */
    private static final String TAG_VIP_TYPE = "vip_type";
    private static final String TAG_LOGID = "logid";
    private static final String TAG_BRAND = "brand";
    private static final String TAG_SYS_TIME = "systime";
    private static final String TAG_USER_SYS_ID = "usersysid";
    private static final String TAG_TOKEN_ID = "tokenid";

    /**
     * Tag names whose text goes into loginResponse.upgradeBean.
     */
    private static final String TAG_VER_NUM = "ver_num";
    private static final String TAG_PKG_URL = "pkg_url";
    private static final String TAG_PKG_SIZE = "pkg_size";
    private static final String TAG_CHANGE_LOG = "change_log";
    private static final String TAG_FORCE_UPDATE = "force_update";

    @Override
    public LoginResponse login(String phoneNumber, String password,
            String userId, String curVer, String channel,
            String loginType, String decMode) {
        String[] serviceVo = { "login.action", "sysuid",userId,"curver", curVer, "mdn",
                phoneNumber,"cuspwd", password, "channel", channel, "loginType", loginType,"decMode",decMode };

        LoginResponse loginResponse = null;
        HttpUtil httpUtil = new HttpUtil();

        String xml = httpUtil.doGetHttpString(parseUrl(serviceVo));
        if (xml != null) {
            StringReader stringReader = new StringReader(xml);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(stringReader);

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // setInput leaves the parser on START_DOCUMENT, so the response is created
                        // before the first start tag writes into it.
                        loginResponse = new LoginResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // getResultIno sees every start tag before the field branches, so result
                        // fields are collected regardless of which branch matches.
                        loginResponse.resultInfoBean = ResultInfoBean
                                .getResultIno(parser,
                                        loginResponse.resultInfoBean, tag);
                        if (TAG_VIP_TYPE.equals(tag)) {
                            loginResponse.loginBean.vipType = parser.nextText();
                            break;
                        } else if (TAG_LOGID.equals(tag)) {
                            loginResponse.loginBean.logid = parser.nextText();
                            break;
                        } else if (TAG_BRAND.equals(tag)) {
                            // brand reads getText on the start tag instead of nextText, so the
                            // parser is not moved past the element's text here; when this yields
                            // null, the fallback after the loop fills brand.
                            loginResponse.loginBean.brand = parser.getText();
                            break;
                        } else if (TAG_SYS_TIME.equals(tag)) {
                            loginResponse.loginBean.sysTime = parser
                                    .nextText();
                            break;
                        }  else if (TAG_USER_SYS_ID.equals(tag)) {
                            loginResponse.loginBean.usersysid = parser
                                    .nextText();
                            break;
                        }  else if (TAG_TOKEN_ID.equals(tag)) {
                            loginResponse.loginBean.tokenid = parser
                                    .nextText();
                            break;
                        }else if (TAG_VER_NUM.equals(tag)) {
                            // All upgrade fields are stored as the raw text strings, force_update
                            // included.
                            loginResponse.upgradeBean.ver_num = parser
                                    .nextText();

                            break;
                        } else if (TAG_PKG_URL.equals(tag)) {
                            loginResponse.upgradeBean.pkg_url = parser
                                    .nextText();
                            break;
                        } else if (TAG_PKG_SIZE.equals(tag)) {
                            loginResponse.upgradeBean.pkg_size = parser
                                    .nextText();

                            break;
                        } else if (TAG_CHANGE_LOG.equals(tag)) {
                            loginResponse.upgradeBean.change_log = parser
                                    .nextText();

                            break;
                        } else if (TAG_FORCE_UPDATE.equals(tag)) {
                            loginResponse.upgradeBean.force_update = parser
                                    .nextText();
                            break;
                        }
                        // Tags that match no branch only pass through getResultIno.
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                if (LogUtil.isDebugEnabled()) {
                    // In debug builds the stack trace is printed as well as logged; otherwise the
                    // exception is dropped and the partial response is returned.
                    e.printStackTrace();
                    LogUtil.LogE(getClass(), e.getMessage());
                }
            }

            // brand may still be unset after parsing; read it from the raw response text
            if (loginResponse != null && loginResponse.loginBean != null) {
                // A brand set during parsing is kept; the raw-text lookup runs only for a null
                // value, and it may itself return null.
                if (loginResponse.loginBean.brand == null) {
                    String brand = getValueByAttr(xml, TAG_BRAND);
                    loginResponse.loginBean.brand = brand;
                }
            }
        }
        return loginResponse;
    }

    /**
     * Returns the text between the first <attr> in itemStr and the next </attr> after it, or null.
     * For "<r><brand>X</brand></r>" and "brand", the open tag is at 3, the text starts at 3 + 7 =
     * 10, the close tag is at 11, and substring(10, 11) gives "X". When either tag is absent,
     * indexOf yields -1, substring throws, the exception is swallowed and null is returned.
     * Attributes and nested elements of the same name are not considered.
     */
    public static String getValueByAttr(String itemStr, String attr) {
        if (itemStr == null) {
            return null;
        }

        String value = null;
        int attrPos = itemStr.indexOf("<" + attr + ">");
        try {
            int attrStartPos = itemStr.indexOf("<" + attr + ">")
                    + ("<" + attr + ">").length();
            int attrEndPos = itemStr.indexOf("</" + attr + ">", attrPos);
            value = itemStr.substring(attrStartPos, attrEndPos);
        } catch (Exception e) {
        }

        return value;
    }

}
