// Stand-in for the carrier's server (test source root only): login, SMS codes and passwords.
package com.tordefen.ms.stub;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * login.action, sendRandomPwd.action, validateRandomPwd.action,
 * resetmspinnew.action, resetmenew.action, customerService option=useChgMspin.
 * Uses the records {@code account|phone=|pwd=|brand=|area=|vip=|name=|idcard=|contacts=a,b,c|...}.
 */
public class LoginActions {

    static final int WRONG_PASSWORD = 200001;
    static final int NOT_LOCAL = 100002;

    /** The last SMS code sent to each number, until a login or reset uses it. */
    private final Map<String, String> codes = new HashMap<>();
    private final CarrierServer server;
    private int logid;

    private LoginActions(CarrierServer server) {
        this.server = server;
    }

    static void register(CarrierServer s) {
        LoginActions a = new LoginActions(s);
        s.on("login", a::login);
        s.on("sendRandomPwd", a::sendRandomPwd);
        s.on("validateRandomPwd", a::validateRandomPwd);
        s.on("resetmspinnew", a::resetByIdentity);
        s.on("resetmenew", a::resetByContacts);
        s.onSession("customerService/useChgMspin", a::changePassword);
    }

    private String login(Request r) {
        String mdn = r.param("mdn");
        Map<String, String> acc = r.store().find("account", "phone", mdn);
        if (acc == null) {
            return Xml.fail(NOT_LOCAL, "对不起，该号码不是本省移动用户，暂不能登录");
        }
        boolean byCode = "randomPwd".equals(r.param("loginType"));
        String pwd;
        try {
            String cuspwd = r.param("cuspwd");
            pwd = "3DES".equals(r.param("decMode")) ? Codec.tripleDesDecode(cuspwd)
                    : byCode ? Codec.base64Decode(cuspwd) : Codec.xorDecode(cuspwd);
        } catch (IllegalArgumentException e) {
            pwd = null;
        }
        if (byCode) {
            if (pwd == null || !pwd.equals(codes.get(mdn))) {
                return Xml.fail(WRONG_PASSWORD, "动态密码错误或已失效，请重新获取");
            }
            codes.remove(mdn);
        } else if (pwd == null || !pwd.equals(acc.get("pwd"))) {
            return Xml.fail(WRONG_PASSWORD, "服务密码错误，请重新输入");
        }
        Xml x = Xml.ok("登录成功")
                .add("tokenid", server.newToken(mdn))
                .add("usersysid", "U" + mdn)
                .add("logid", "L" + (++logid))
                .add("brand", acc.get("brand"))
                .add("vip_type", acc.get("vip"))
                .add("systime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
                .add("areaCode", acc.get("area"));
        return UpgradeActions.addVersion(x, r).toString();
    }

    private String sendRandomPwd(Request r) {
        String mdn = r.param("mdn");
        if (r.store().find("account", "phone", mdn) == null) {
            return Xml.fail(1, "对不起，该号码不是本省移动用户，无法获取动态密码");
        }
        String code = server.randomDigits(6);
        codes.put(mdn, code);
        String use = "1".equals(r.param("type")) ? "重置服务密码的验证码" : "登录动态密码";
        server.sendSms(mdn, "您本次" + use + "为" + code + "，请勿泄露给他人。【移动服务客户端】");
        return Xml.ok("动态密码已发送，请注意查收").toString();
    }

    private boolean codeMatches(Request r) {
        String code = Codec.param(r, "randomPwd");
        return code != null && code.equals(codes.get(r.param("mdn")));
    }

    private String validateRandomPwd(Request r) {
        Map<String, String> acc = r.store().find("account", "phone", r.param("mdn"));
        if (acc == null || !codeMatches(r)) {
            return Xml.of(1, "验证码错误或已失效，请重新获取").msifdata(1, "验证失败").toString();
        }
        return Xml.ok("").add("brand", acc.get("brand")).msifdata(0, "验证通过").toString();
    }

    /** GoTone reset: name and ID card number checked, a new password sent by SMS. */
    private String resetByIdentity(Request r) {
        String mdn = r.param("mdn");
        Map<String, String> acc = r.store().find("account", "phone", mdn);
        if (acc == null || !codeMatches(r)) {
            return Xml.of(1, "验证码错误或已失效，请重新获取").msifdata(1, "重置失败").toString();
        }
        if (!String.valueOf(acc.get("name")).equals(Codec.param(r, "chkparam1"))
                || !String.valueOf(acc.get("idcard")).equalsIgnoreCase(Codec.param(r, "chkparam2"))) {
            return Xml.of(1, "机主姓名或证件号码不正确，请核对后重新输入").msifdata(1, "重置失败").toString();
        }
        codes.remove(mdn);
        String pwd = server.randomDigits(6);
        acc.put("pwd", pwd);
        server.sendSms(mdn, "您的服务密码已重置为" + pwd + "，请登录后及时修改。【移动服务客户端】");
        return Xml.ok("新密码已通过短信发送，请注意查收").msifdata(0, "您的请求已受理").toString();
    }

    /** Reset by three frequently called numbers (any order), the new password as given. */
    private String resetByContacts(Request r) {
        String mdn = r.param("mdn");
        Map<String, String> acc = r.store().find("account", "phone", mdn);
        if (acc == null || !codeMatches(r)) {
            return Xml.of(1, "验证码错误或已失效，请重新获取").msifdata(1, "重置失败").toString();
        }
        HashSet<String> given = new HashSet<>(Arrays.asList(
                Codec.param(r, "mobile1"), Codec.param(r, "mobile2"), Codec.param(r, "mobile3")));
        String contacts = acc.get("contacts");
        if (contacts == null || !given.equals(new HashSet<>(Arrays.asList(contacts.split(","))))) {
            return Xml.of(1, "常用联系号码验证不通过，请核对后重新输入").msifdata(1, "重置失败").toString();
        }
        codes.remove(mdn);
        acc.put("pwd", Codec.param(r, "newPwd"));
        return Xml.ok("密码重置成功").msifdata(0, "您的请求已受理").toString();
    }

    private String changePassword(Request r) {
        Map<String, String> acc = r.account();
        if (!acc.get("pwd").equals(r.param("oldmspin"))) {
            return Xml.of(1, "原服务密码错误，请重新输入").msifdata(1, "原服务密码错误").toString();
        }
        acc.put("pwd", r.param("newmspin"));
        return Xml.ok("密码修改成功").msifdata(0, "密码修改成功").toString();
    }
}
