// Stand-in for the carrier's server (test source root only): the account's ordered businesses.
package com.tordefen.ms.stub;

import java.util.Map;

/**
 * customerService option=queryService lists the account's
 * {@code ordered|phone=|cid=} records (BusinessActions' orders) as {@code <biz>}: code = the
 * ordered item's outercid, name, desc = its fee (remark1, else summary_fee, e.g. 3元/月) split into
 * fee and feetype; option=unsubscribMyService removes the order of the bizcode, so the next query no
 * longer lists it.
 */
public class MyBusinessActions {

    static void register(CarrierServer s) {
        s.onSession("customerService/queryService", MyBusinessActions::queryService);
        s.onSession("customerService/unsubscribMyService", MyBusinessActions::unsubscribe);
    }

    private static String queryService(Request r) {
        Xml x = Xml.ok("");
        for (Map<String, String> order : r.store().findAll("ordered", "phone", r.phone())) {
            Map<String, String> item = BusinessActions.orderable(r.store(), "cid", order.get("cid"));
            String desc = item.getOrDefault("remark1", item.get("summary_fee"));
            String[] fee = desc.split("元/?", 2);
            x.open("biz").add("code", item.get("outercid")).add("name", item.get("name")).add("desc", desc)
                    .add("fee", fee.length == 2 ? fee[0] : "0").add("feetype", fee.length == 2 ? fee[1] : "")
                    .close("biz");
        }
        return x.toString();
    }

    private static String unsubscribe(Request r) {
        Map<String, String> item = BusinessActions.orderable(r.store(), "outercid", r.param("bizcode"));
        if (item == null || r.store().remove("ordered", "phone", r.phone(), "cid", item.get("cid")) == 0) {
            return Xml.fail(1, "您未订购该业务");
        }
        return Xml.ok("退订成功").msifdata(0, "您已成功退订" + item.get("name")).toString();
    }
}
