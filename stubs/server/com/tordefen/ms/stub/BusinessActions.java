// Stand-in for the carrier's server (test source root only): the business catalogue, orders and trials.
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * server-api.md §D1, §D3, §E8-§E10, §E12-§E14: the catalogue records
 * {@code biz|cid=|column=|category=<big>/<small>|outercid=|name=|brand=|area=|tag=|remark=|...|st=|p=}
 * filtered by brand, area, tag and category, and each account's {@code ordered|phone=|cid=|code=|name=|desc=}
 * and {@code tried|phone=|cid=} records. Answers add the account's state to an item's tag
 * (ordered, trialed). The free-trial offers (tag trial+mytrial) an account has ordered or tried are
 * its tried ones (the product detail screen orders them by the same request as any business). An
 * order the account already has is refused with a desc holding 已开通, as the detail screens expect.
 */
public class BusinessActions {

    static final String[] FIELDS = {"cid", "column", "category", "outercid", "name", "title", "tag", "remark",
            "remark1", "remark2", "summary", "summary_fee", "totalname", "text"};

    static void register(CarrierServer s) {
        ContentActions.CONTENT.put("bizinfodetail", BusinessActions::queryContent);
        ContentActions.CONTENT.put("combodetail", BusinessActions::queryContent);
        s.onSession("customerService/queryBusiNavigation", BusinessActions::navigation);
        s.onSession("customerService/subscribeService", BusinessActions::subscribe);
        s.onSession("customerService/subNavigationTrialServiceOpt", BusinessActions::trial);
        s.on("bizdetails", r -> details(r, r.store().findAll("biz", "name", r.param("biznames"))));
        s.on("packagedetails", r -> details(r, r.store().findAll("biz", "cid", r.param("cid"))));
    }

    /**
     * Items of the column for the brand; tag=recommended lists the hot items of both columns (the
     * screen splits them by column); tag=trial lists the offers left to try (actionId 2) or those
     * ordered or tried (1).
     */
    private static String queryContent(Request r) {
        String tag = r.param("tag");
        List<Map<String, String>> items = catalogue(r, "recommended".equals(tag) ? null : r.param("column"), tag, r.param("category"));
        if ("trial".equals(tag)) {
            if (r.account() == null) {
                return Xml.timeout();
            }
            boolean tried = "1".equals(r.param("actionId"));
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> item : tried ? r.store().findAll("biz", "column", r.param("column")) : items) {
                if (isTrialOffer(item) && state(r, item).isEmpty() != tried) {
                    out.add(item);
                }
            }
            items = out;
        }
        int sid = r.param("sid") == null ? 0 : Integer.parseInt(r.param("sid"));
        int psize = r.param("psize") == null ? items.size() : Integer.parseInt(r.param("psize"));
        Xml x = Xml.ok("").add("maxCount", String.valueOf(items.size()));
        items = items.subList(Math.min(sid, items.size()), Math.min(sid + psize, items.size()));
        for (Map<String, String> item : items) {
            content(x, "content", r, item);
        }
        return x.toString();
    }

    /** Catalogue items of the column (null: all) offered to the request's brand and area, with the tag and category given. */
    private static List<Map<String, String>> catalogue(Request r, String column, String tag, String category) {
        String brand = r.param("qbrand") != null ? r.param("qbrand") : r.param("Qbrand");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> item : column == null ? r.store().findAll("biz") : r.store().findAll("biz", "column", column)) {
            if (has(item.get("brand"), brand) && has(item.get("area"), r.param("outercid"))
                    && (tag == null || has(item.get("tag"), tag)) && !disabled(item)
                    && (category == null || item.get("category").startsWith(category))) {
                out.add(item);
            }
        }
        return out;
    }

    /** True when the comma list is absent (= all), the value is not given, or the list holds it. */
    private static boolean has(String list, String value) {
        if (list == null || value == null) {
            return true;
        }
        for (String v : list.split(",")) {
            if (v.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** A withdrawn item: listed nowhere but among those already tried, and not to be ordered. */
    private static boolean disabled(Map<String, String> item) {
        return String.valueOf(item.get("tag")).contains("disable");
    }

    private static boolean isTrialOffer(Map<String, String> item) {
        String tag = item.get("tag");
        return tag != null && tag.contains("mytrial");
    }

    /** The account's state of the item as tag flags ("", "ordered", "trialed" or both). */
    private static String state(Request r, Map<String, String> item) {
        String phone = r.phone();
        if (phone == null) {
            return "";
        }
        String cid = item.get("cid");
        String state = r.store().find("ordered", "phone", phone, "cid", cid) != null ? "ordered" : "";
        if (r.store().find("tried", "phone", phone, "cid", cid) != null) {
            state += state.isEmpty() ? "trialed" : ",trialed";
        }
        return state;
    }

    /** Adds one item with the account's state in its tag, and its detail section. */
    private static Xml content(Xml x, String tag, Request r, Map<String, String> item) {
        Map<String, String> rec = new LinkedHashMap<>(item);
        rec.putIfAbsent("title", item.get("name"));
        String state = state(r, item);
        if (!state.isEmpty()) {
            rec.put("tag", item.get("tag") + "," + state);
        }
        String small = item.get("category");
        rec.put("category", small.substring(small.indexOf('/') + 1));
        x.open(tag);
        for (String key : FIELDS) {
            if (rec.containsKey(key)) {
                x.add(key, rec.get(key));
            }
        }
        if (item.containsKey("st")) {
            x.open("sec").add("st", item.get("st")).add("p", item.get("p")).close("sec");
        }
        return x.close(tag);
    }

    /** The tree big category / small category / items of the subcolumn, in catalogue order. */
    private static String navigation(Request r) {
        Map<String, Map<String, List<Map<String, String>>>> tree = new LinkedHashMap<>();
        for (Map<String, String> item : catalogue(r, r.param("subcolumn"), null, null)) {
            String[] cat = item.get("category").split("/", 2);
            tree.computeIfAbsent(cat[0], k -> new LinkedHashMap<>())
                    .computeIfAbsent(cat[1], k -> new ArrayList<>()).add(item);
        }
        Xml x = Xml.ok("");
        for (Map.Entry<String, Map<String, List<Map<String, String>>>> big : tree.entrySet()) {
            x.open("bigCategory").add("bigCategoryName", big.getKey());
            for (Map.Entry<String, List<Map<String, String>>> small : big.getValue().entrySet()) {
                x.open("smallCategory").add("smallCategoryName", small.getKey());
                for (Map<String, String> item : small.getValue()) {
                    content(x, "biz", r, item);
                }
                x.close("smallCategory");
            }
            x.close("bigCategory");
        }
        return x.toString();
    }

    /** The item of the request's cid, else of its bizcode; null when none. */
    private static Map<String, String> item(Request r) {
        Map<String, String> item = r.store().find("biz", "cid", r.param("cid"));
        return item != null || r.param("bizcode") == null ? item : r.store().find("biz", "outercid", r.param("bizcode"));
    }

    private static String subscribe(Request r) {
        Map<String, String> item = item(r);
        if (item == null || disabled(item) || !"1".equals(r.param("actionID"))) {
            return Xml.of(1, "该业务暂不能办理").msifdata(1, "该业务暂不能办理").toString();
        }
        if (state(r, item).contains("ordered")) {
            String had = "您已开通" + item.get("name") + "，无需重复订购";
            return Xml.of(0, had).msifdata(1, had).toString();
        }
        r.store().add("ordered", "phone", r.phone(), "cid", item.get("cid"), "code", item.get("outercid"),
                "name", item.get("name"), "desc", item.get("remark1"));
        return Xml.ok("订购成功").msifdata(0, "您已成功订购" + item.get("name")).toString();
    }

    private static String trial(Request r) {
        Map<String, String> item = item(r);
        if (item == null || !isTrialOffer(item) || disabled(item) || !"1".equals(r.param("actionID"))) {
            return Xml.of(1, "该业务暂不提供免费体验").msifdata(1, "该业务暂不提供免费体验").toString();
        }
        if (!state(r, item).isEmpty()) {
            return Xml.of(1, "您已体验或开通" + item.get("name") + "，不能再次体验").msifdata(1, "不能再次体验").toString();
        }
        r.store().add("tried", "phone", r.phone(), "cid", item.get("cid"));
        return Xml.ok("体验成功").msifdata(0, item.get("name") + "免费体验已开通，体验期7天").toString();
    }

    /** bizdetails / packagedetails: the matching items (tokenid optional). */
    private static String details(Request r, List<Map<String, String>> items) {
        Xml x = Xml.ok("");
        for (Map<String, String> item : items) {
            content(x, "content", r, item);
        }
        return x.toString();
    }
}
