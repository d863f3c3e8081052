// Stand-in for the carrier's server (test source root only): promotions and notices.
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * queryContent column=actinfo lists the records {@code actinfo|...} whose
 * outercid is ALL or the area outercid (the logged-in account's area when none is sent, ALL only
 * when logged out): the promotions list and the coupon grid (their pictures, img); column=notice lists the
 * records {@code notice|...} of the area outercid. Both keep to the brand Qbrand (or qbrand): a
 * record with {@code brands=A,B} is listed only for those brands or for "all", a record without
 * brands for everyone; a notice with {@code areas=311,312} likewise only for those areas. Paged.
 */
public class NoticeActions {

    static void register(CarrierServer s) {
        ContentActions.CONTENT.put("actinfo", NoticeActions::actinfo);
        ContentActions.CONTENT.put("notice", NoticeActions::notice);
    }

    private static String actinfo(Request r) {
        String area = r.param("outercid") != null && !r.param("outercid").isEmpty() ? r.param("outercid")
                : r.account() == null ? null : r.account().get("area");
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> item : forBrand(r, "actinfo")) {
            if ("ALL".equalsIgnoreCase(item.get("outercid")) || item.get("outercid").equals(area)) {
                items.add(item);
            }
        }
        return ContentActions.page(r, items).toString();
    }

    private static String notice(Request r) {
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> item : forBrand(r, "notice")) {
            if (allows(item.get("areas"), r.param("outercid"))) {
                items.add(item);
            }
        }
        return ContentActions.page(r, items).toString();
    }

    private static List<Map<String, String>> forBrand(Request r, String type) {
        String brand = r.param("Qbrand") != null ? r.param("Qbrand") : r.param("qbrand");
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> item : r.store().list(type)) {
            if ("all".equals(brand) || allows(item.get("brands"), brand)) {
                items.add(item);
            }
        }
        return items;
    }

    /** True when the record has no such restriction, or the value is one it names. */
    private static boolean allows(String restriction, String value) {
        return restriction == null || value != null && Arrays.asList(restriction.split(",")).contains(value);
    }
}
