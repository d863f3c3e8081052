// Stand-in for the carrier's server (test source root only): data flow of the month, help texts, add-on packs.
package com.tordefen.ms.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * customerService option=queryFlowBalance: the month's data flow, the sum
 * of the account's data allowances (ComboActions, in MB or GB), in M; only the current month.
 * queryContent column=navigationinfo: the help texts {@code navinfo|name=|text=}, maxCount first;
 * column=extrabizinfo: the add-on packs {@code extrabiz|brand=all|<brand>|cid=|...content fields}
 * for qbrand, paged by sid/psize.
 */
public class FlowActions {

    static void register(CarrierServer s) {
        s.onSession("customerService/queryFlowBalance", FlowActions::flowBalance);
        ContentActions.CONTENT.put("navigationinfo", FlowActions::navigationInfo);
        ContentActions.CONTENT.put("extrabizinfo", CarrierServer.session(FlowActions::extraBiz));
    }

    private static String flowBalance(Request r) {
        if (!new SimpleDateFormat("yyyyMM").format(new Date()).equals(r.param("flowMonth"))) {
            return Xml.fail(1, "仅可查询当月流量");
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal left = BigDecimal.ZERO;
        String name = null;
        for (Map<String, String> res : r.store().findAll("allowance", "phone", r.phone())) {
            if (ComboActions.unit(res.get("total")).matches("[MG]B?")) {
                total = total.add(megabytes(res.get("total")));
                left = left.add(megabytes(ComboActions.left(res)));
                name = name == null ? res.get("res") : name;
            }
        }
        if (name == null) {
            return Xml.fail(1, "您未订购数据流量套餐");
        }
        return Xml.ok("").add("name", name).add("total", ComboActions.plain(total) + "M")
                .add("balance", ComboActions.plain(left) + "M").toString();
    }

    private static BigDecimal megabytes(String amount) {
        BigDecimal n = ComboActions.number(amount);
        return ComboActions.unit(amount).startsWith("G") ? n.multiply(BigDecimal.valueOf(1024)) : n;
    }

    private static String navigationInfo(Request r) {
        List<Map<String, String>> infos = r.store().list("navinfo");
        Xml x = Xml.ok("").add("maxCount", String.valueOf(infos.size()));
        for (Map<String, String> rec : infos) {
            x.open("info").add("name", rec.get("name")).add("text", rec.get("text")).close("info");
        }
        return x.toString();
    }

    private static String extraBiz(Request r) {
        List<Map<String, String>> packs = new ArrayList<>();
        for (Map<String, String> rec : r.store().list("extrabiz")) {
            if ("all".equals(rec.get("brand")) || rec.get("brand").equals(r.param("qbrand"))) {
                packs.add(rec);
            }
        }
        return ContentActions.page(r, packs, Xml.ok(""), (x, rec) -> x.item("content", rec, "cid", "column",
                "outercid", "name", "tag", "remark", "summary", "summary_fee", "text")).toString();
    }
}
