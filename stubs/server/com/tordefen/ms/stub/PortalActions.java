// Stand-in for the carrier's server (test source root only): the older iLife portal and its
// service screens (newspaper reissue, FAQ, useful numbers, business types, care friends).
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * queryContent columns ilife / number / ywpzinfo / dxbfinfo, queryContentType
 * union_bizinfo_category, SMSReissue, queryUserCareFriend (the business detail by name,
 * bizdetails.action, and the column bizinfo, the businesses by type, are BusinessActions').
 * Records (carrier-data.txt): {@code ilife|cid=|name=|title=|text=|img=};
 * {@code usefulnumber|category=|name=|phonelink=}; {@code faq|cid=|category=|title=|st=|p=}
 * (paragraphs split at ';'); {@code bizcategory|name=} in order;
 * {@code paper|name=|code=|style=1 (morning/evening) or 0|order=<SMS order code>};
 * {@code paperorder|phone=|code=|state=open|paused}; {@code carefriend|phone=|friend=|nick=|realname=}.
 * A reissue adds {@code reissue|phone=|code=|date=|zy=}; at most 3 a day.
 */
public class PortalActions {

    static final String[] FIELDS = {"cid", "column", "category", "outercid", "name", "title", "tag",
            "remark", "summary", "summary_fee", "totalname", "text", "img", "url", "phonelink"};
    static final int DAILY_REISSUES = 3;

    static void register(CarrierServer s) {
        ContentActions.CONTENT.put("ilife", r -> list(r, "ilife", "ilife"));
        ContentActions.CONTENT.put("number", r -> list(r, "usefulnumber", "number"));
        ContentActions.CONTENT.put("ywpzinfo", PortalActions::faq);
        ContentActions.CONTENT.put("dxbfinfo", PortalActions::papers);
        s.on("customerService/queryContentType", PortalActions::categories);
        s.onSession("customerService/SMSReissue", PortalActions::reissue);
        s.onSession("customerService/queryUserCareFriend", PortalActions::careFriends);
    }

    private static String list(Request r, String type, String column) {
        Xml x = Xml.ok("");
        for (Map<String, String> rec : r.store().findAll(type)) {
            item(x, rec, column, rec.get("tag"));
        }
        return x.toString();
    }

    private static Xml item(Xml x, Map<String, String> rec, String column, String tag) {
        x.open("content");
        for (String key : FIELDS) {
            String v = "column".equals(key) ? column : "tag".equals(key) ? tag : rec.get(key);
            if (v != null) {
                x.add(key, v);
            }
        }
        return x.close("content");
    }

    /** FAQ items with their one section: the answer heading and its paragraphs. */
    private static String faq(Request r) {
        Xml x = Xml.ok("");
        for (Map<String, String> rec : r.store().findAll("faq")) {
            x.open("content").add("cid", rec.get("cid")).add("column", "ywpzinfo")
                    .add("category", rec.get("category")).add("title", rec.get("title"))
                    .open("sec").add("st", rec.get("st"));
            for (String p : rec.get("p").split(";")) {
                x.add("p", p);
            }
            x.close("sec").close("content");
        }
        return x.toString();
    }

    /** The reissue catalogue: one item whose remark lists name=code=style of every paper. */
    private static String papers(Request r) {
        StringBuilder remark = new StringBuilder();
        for (Map<String, String> p : r.store().findAll("paper")) {
            remark.append(remark.length() == 0 ? "" : "|")
                    .append(p.get("name")).append('=').append(p.get("code")).append('=').append(p.get("style"));
        }
        return Xml.ok("").open("content").add("column", "dxbfinfo").add("name", "手机报补发")
                .add("remark", remark.toString()).close("content").toString();
    }

    /** The names of the business types, '|'-separated, in the first item's text. */
    private static String categories(Request r) {
        if (!"union_bizinfo_category".equals(r.param("column"))) {
            return Xml.fail(-1, "暂不支持该栏目(" + r.param("column") + ")");
        }
        StringBuilder text = new StringBuilder();
        for (Map<String, String> c : r.store().findAll("bizcategory")) {
            text.append(text.length() == 0 ? "" : "|").append(c.get("name"));
        }
        return Xml.ok("").open("content").add("column", "union_bizinfo_category")
                .add("text", text.toString()).close("content").toString();
    }

    /**
     * Re-sends a paper of a day: 7 (with the order SMS code) or 6 (no code: see the business) when
     * the account has not ordered it, 8 when its order is paused, 4 past the daily limit, else 0.
     */
    private static String reissue(Request r) {
        String phone = r.phone();
        Map<String, String> paper = r.store().find("paper", "code", r.param("svcCode"));
        if (paper == null) {
            return Xml.fail(2, "系统繁忙");
        }
        Map<String, String> order = r.store().find("paperorder", "phone", phone, "code", paper.get("code"));
        if (order == null) {
            return paper.containsKey("order")
                    ? Xml.of(7, "您尚未订购" + paper.get("name") + "，是否发送短信开通？").add("code", paper.get("order")).toString()
                    : Xml.fail(6, "您尚未订购" + paper.get("name") + "，是否查看业务详情？");
        }
        if ("paused".equals(order.get("state"))) {
            return Xml.fail(8, "您的" + paper.get("name") + "已暂停，请拨打客服热线10086咨询。");
        }
        String date = r.param("svcDate");
        if (r.store().findAll("reissue", "phone", phone, "date", date).size() >= DAILY_REISSUES) {
            return Xml.fail(4, "您" + date + "的补发次数已达" + DAILY_REISSUES + "条上限。");
        }
        r.store().add("reissue", "phone", phone, "code", paper.get("code"), "date", date,
                "zy", r.param("zyType") == null ? "" : r.param("zyType"));
        return Xml.ok(paper.get("name") + date + "期补发成功，请注意查收。").add("code", "").toString();
    }

    private static String careFriends(Request r) {
        List<Map<String, String>> friends = new ArrayList<>(r.store().findAll("carefriend", "phone", r.phone()));
        Xml x = Xml.ok("").add("num", String.valueOf(friends.size()));
        for (Map<String, String> f : friends) {
            x.open("UserCareFriend").add("phoneNum", f.get("friend")).add("userNickName", f.get("nick"))
                    .add("userRealName", f.get("realname")).close("UserCareFriend");
        }
        return x.toString();
    }
}
