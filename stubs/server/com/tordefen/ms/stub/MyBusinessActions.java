// Stand-in for the carrier's server (test source root only): the account's ordered businesses.
package com.tordefen.ms.stub;

import java.util.Map;

/**
 * server-api.md §D5-D6: customerService option=queryService lists the account's records
 * {@code mybiz|phone=|code=|name=|desc=|fee=|feetype=} as {@code <biz>}; option=unsubscribMyService
 * removes the one of the bizcode, so the next query no longer lists it.
 */
public class MyBusinessActions {

    static void register(CarrierServer s) {
        s.onSession("customerService/queryService", MyBusinessActions::queryService);
        s.onSession("customerService/unsubscribMyService", MyBusinessActions::unsubscribe);
    }

    private static String queryService(Request r) {
        Xml x = Xml.ok("");
        for (Map<String, String> biz : r.store().findAll("mybiz", "phone", r.phone())) {
            x.item("biz", biz, "code", "name", "desc", "fee", "feetype");
        }
        return x.toString();
    }

    private static String unsubscribe(Request r) {
        String code = r.param("bizcode");
        Map<String, String> biz = r.store().find("mybiz", "phone", r.phone(), "code", code);
        if (biz == null) {
            return Xml.fail(1, "您未订购该业务");
        }
        r.store().remove("mybiz", "phone", r.phone(), "code", code);
        return Xml.ok("退订成功").msifdata(0, "您已成功退订" + biz.get("name")).toString();
    }
}
