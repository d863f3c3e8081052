// Stand-in for the carrier's server (test source root only): points balance and exchange items.
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * customerService option=queryPointsBalance answers the account's points as
 * the text of {@code <msifdata>}, or status 1 for an account with no points record;
 * queryContent column=pointsprod lists the records
 * {@code pointsprod|brands=GOTONE,MZONE|cid=|name=|title=|text=|phonelink=|suboutercid=} of the
 * brand Qbrand, paged (phonelink and suboutercid: the number and text of the exchange SMS).
 */
public class PointsActions {

    static void register(CarrierServer s) {
        s.onSession("customerService/queryPointsBalance", PointsActions::balance);
        ContentActions.CONTENT.put("pointsprod", CarrierServer.session(PointsActions::prizes));
    }

    private static String balance(Request r) {
        String points = r.account().get("points");
        return points == null ? Xml.fail(1, "未查询到积分信息")
                : Xml.ok("").add("msifdata", "您的积分为" + points + "分").toString();
    }

    private static String prizes(Request r) {
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> item : r.store().list("pointsprod")) {
            if (Arrays.asList(item.get("brands").split(",")).contains(r.param("Qbrand"))) {
                items.add(item);
            }
        }
        return ContentActions.page(r, items).toString();
    }
}
