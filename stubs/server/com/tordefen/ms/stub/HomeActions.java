// Stand-in for the carrier's server (test source root only): VIP pages, number origin.
package com.tordefen.ms.stub;

import java.util.List;
import java.util.Map;

/**
 * The VIP columns of queryContent (records {@code vip|column=|cid=|name=|title=|text=|outercid=|brand=a,b},
 * those for the qbrand sent), and queryHomeLoc (the place of the longest
 * {@code homeloc|prefix=|p=|c=} the number starts with).
 */
public class HomeActions {

    static void register(CarrierServer s) {
        s.onSession("customerService/queryHomeLoc", HomeActions::homeLoc);
        for (String column : new String[] {"vipintegration", "vipprivilege", "vipairport"}) {
            ContentActions.CONTENT.put(column, CarrierServer.session(HomeActions::vip));
        }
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
