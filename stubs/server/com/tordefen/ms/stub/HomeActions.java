// Stand-in for the carrier's server (test source root only): home tiles, VIP pages, number origin.
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * server-api.md §B1, §B2, §G1, §G4-G6, §H8: customerService option=queryBalance,
 * queryComboBalance, queryPointsBalance (from the account's balance, points and its records
 * {@code plan|phone=|code=|name=|desc=|res=|total=|balance=}, one line a resource, grouped by
 * code), the VIP columns of queryContent (records {@code vip|column=|cid=|name=|title=|text=|outercid=|brand=a,b},
 * those for the qbrand sent), and queryHomeLoc (the place of the longest
 * {@code homeloc|prefix=|p=|c=} the number starts with).
 */
public class HomeActions {

    static void register(CarrierServer s) {
        s.onSession("customerService/queryBalance", HomeActions::balance);
        s.onSession("customerService/queryComboBalance", HomeActions::comboBalance);
        s.onSession("customerService/queryPointsBalance", HomeActions::points);
        s.onSession("customerService/queryHomeLoc", HomeActions::homeLoc);
        for (String column : new String[] {"vipintegration", "vipprivilege", "vipairport"}) {
            ContentActions.COLUMNS.put(column, r -> r.account() == null ? Xml.timeout() : vip(r));
        }
    }

    private static String balance(Request r) {
        String balance = r.account().get("balance");
        return Xml.ok("").add("msifdata", "尊敬的客户，您的话费余额为" + balance + "元")
                .add("bookAmt", balance).add("bookSub", "0").add("bookSubSpec", "0")
                .add("bookCredit", "0").add("bookCreditDate", "").toString();
    }

    private static String comboBalance(Request r) {
        Map<String, List<Map<String, String>>> combos = new LinkedHashMap<>();
        for (Map<String, String> res : r.store().findAll("plan", "phone", r.phone())) {
            combos.computeIfAbsent(res.get("code"), code -> new ArrayList<>()).add(res);
        }
        Xml x = Xml.ok("");
        for (List<Map<String, String>> combo : combos.values()) {
            x.open("combo").add("servicecode", combo.get(0).get("code")).add("name", combo.get(0).get("name"))
                    .add("description", combo.get(0).get("desc"));
            for (Map<String, String> res : combo) {
                x.open("res").add("resname", res.get("res")).add("total", res.get("total"))
                        .add("balance", res.get("balance")).close("res");
            }
            x.close("combo");
        }
        return x.toString();
    }

    private static String points(Request r) {
        return Xml.ok("").add("msifdata", "您的积分为" + r.account().get("points") + "分").toString();
    }

    private static String vip(Request r) {
        Xml x = Xml.ok("");
        for (Map<String, String> rec : r.store().findAll("vip", "column", r.param("column"))) {
            if (rec.get("brand") == null || ("," + rec.get("brand") + ",").contains("," + r.param("qbrand") + ",")) {
                x.item("content", rec, "cid", "column", "outercid", "title", "name", "text");
            }
        }
        return x.toString();
    }

    private static String homeLoc(Request r) {
        String no = r.param("phone_no");
        if (no == null || !no.matches("1\\d{10}")) {
            return Xml.fail(1, "号码格式不正确");
        }
        Map<String, String> best = null;
        List<Map<String, String>> all = r.store().list("homeloc");
        for (Map<String, String> rec : all) {
            if (no.startsWith(rec.get("prefix"))
                    && (best == null || rec.get("prefix").length() > best.get("prefix").length())) {
                best = rec;
            }
        }
        return best == null ? Xml.fail(1, "未找到该号码的归属地信息")
                : Xml.ok("").add("p", best.get("p")).add("c", best.get("c")).toString();
    }
}
