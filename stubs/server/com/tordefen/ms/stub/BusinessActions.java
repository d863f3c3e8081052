// Stand-in for the carrier's server (test source root only): the business catalogue, orders and trials.
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * The one catalogue,
 * records {@code biz|cid=|column=|category=<big>/<small>|kind=|outercid=|name=|brand=|area=|tag=|remark=|...|st=|p=}
 * filtered by brand, area, tag, navigation category or kind, and each account's
 * {@code ordered|phone=|cid=} and {@code tried|phone=|cid=} records, which the other areas read too
 * (MyBusinessActions lists and cancels the ordered ones, UnstartedActions leaves them out of the
 * changeable plans). Answers add the account's state to an item's tag ({@link #state}). The
 * free-trial offers (tag trial+mytrial) an account has ordered or tried are its tried ones (the
 * product detail screen orders them by the same request as any business). The add-on packs
 * ({@code extrabiz}, FlowActions) and the plans of the plan tree ({@code changedbizex},
 * ComboActions) are ordered, listed as ordered and cancelled by cid like the catalogue. An order the
 * account already has is refused with a desc holding 已开通, as the detail screens expect.
 */
public class BusinessActions {

    /** The record types that can be ordered, looked up in this order. */
    private static final String[] ORDERABLE = {"biz", "extrabiz", "changedbizex"};

    static final String[] FIELDS = {"cid", "column", "category", "outercid", "name", "title", "tag", "remark",
            "remark1", "remark2", "summary", "summary_fee", "totalname", "text"};

    static void register(CarrierServer s) {
        ContentActions.CONTENT.put("bizinfodetail", BusinessActions::queryContent);
        ContentActions.CONTENT.put("combodetail", BusinessActions::queryContent);
        ContentActions.CONTENT.put("bizinfo", r -> page(r, ofKind(r, "bizinfodetail")));
        ContentActions.CONTENT.put("combo", r -> page(r, ofKind(r, "combodetail")));
        s.onSession("customerService/queryBusiNavigation", BusinessActions::navigation);
        s.onSession("customerService/subscribeService", BusinessActions::subscribe);
        s.onSession("customerService/subNavigationTrialServiceOpt", BusinessActions::trial);
        s.on("bizdetails", r -> details(r, r.store().findAll("biz", "name", r.param("biznames"))));
        s.on("packagedetails", r -> details(r, Stream.ofNullable(item(r)).toList()));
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
        return page(r, items);
    }

    /** Column bizinfo / combo: the businesses / plans filed under the kind the category names (all when none). */
    private static List<Map<String, String>> ofKind(Request r, String column) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> item : catalogue(r, column, null, null)) {
            String kind = r.param("category");
            if (kind == null || item.get("kind") != null && has(item.get("kind"), kind)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The items from sid (default 0), at most psize of them, with maxCount = all that matched. */
    private static String page(Request r, List<Map<String, String>> items) {
        return ContentActions.page(r, items, Xml.ok("").add("maxCount", String.valueOf(items.size())),
                (x, item) -> content(x, "content", r, item)).toString();
    }

    /** Catalogue items of the column (null: all) offered to the request's brand and area, with the tag and category given. */
    private static List<Map<String, String>> catalogue(Request r, String column, String tag, String category) {
        String brand = r.param("qbrand") != null ? r.param("qbrand") : r.param("Qbrand");
        brand = "all".equalsIgnoreCase(brand) ? null : brand;
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> item : column == null ? r.store().findAll("biz") : r.store().findAll("biz", "column", column)) {
            if (has(item.get("brand"), brand) && has(item.get("area"), r.param("outercid"))
                    && (tag == null || has(item.get("tag"), tag)) && !disabled(item)
                    && (category == null || item.get("category") != null && item.get("category").startsWith(category))) {
                out.add(item);
            }
        }
        return out;
    }

    /** True when the comma list is absent (= all), the value is not given, or the list holds it. */
    static boolean has(String list, String value) {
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

    /**
     * The account's state of the item as tag flags: "", "ordered", "ordered,trialed", or
     * "trialed,trialing" for a tried item not ordered (its trial runs: the stand-in keeps no end).
     */
    static String state(Request r, Map<String, String> item) {
        String phone = r.phone();
        if (phone == null) {
            return "";
        }
        String cid = item.get("cid");
        boolean ordered = r.store().find("ordered", "phone", phone, "cid", cid) != null;
        boolean tried = r.store().find("tried", "phone", phone, "cid", cid) != null;
        return ordered ? (tried ? "ordered,trialed" : "ordered") : tried ? "trialed,trialing" : "";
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
        if (small != null) {
            rec.put("category", small.substring(small.indexOf('/') + 1));
        }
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

    /** The tree big category / small category / items of the subcolumn with a category, in catalogue order. */
    private static String navigation(Request r) {
        Map<String, Map<String, List<Map<String, String>>>> tree = new LinkedHashMap<>();
        for (Map<String, String> item : catalogue(r, r.param("subcolumn"), null, null)) {
            if (item.get("category") == null) {
                continue;
            }
            String[] cat = item.get("category").split("/", 2);
            tree.computeIfAbsent(cat[0], k -> new LinkedHashMap<>())
                    .computeIfAbsent(cat[1], k -> new ArrayList<>()).add(item);
        }
        return categories(tree, (x, item) -> content(x, "biz", r, item));
    }

    /** The tree big category / small category / items as bigCategory and smallCategory elements, each item written by the writer. */
    static String categories(Map<String, Map<String, List<Map<String, String>>>> tree, BiConsumer<Xml, Map<String, String>> writer) {
        Xml x = Xml.ok("");
        for (Map.Entry<String, Map<String, List<Map<String, String>>>> big : tree.entrySet()) {
            x.open("bigCategory").add("bigCategoryName", big.getKey());
            for (Map.Entry<String, List<Map<String, String>>> small : big.getValue().entrySet()) {
                x.open("smallCategory").add("smallCategoryName", small.getKey());
                for (Map<String, String> item : small.getValue()) {
                    writer.accept(x, item);
                }
                x.close("smallCategory");
            }
            x.close("bigCategory");
        }
        return x.toString();
    }

    /** The first orderable record whose field has the value; null when none. */
    static Map<String, String> orderable(Store store, String field, String value) {
        for (String type : ORDERABLE) {
            Map<String, String> rec = value == null ? null : store.find(type, field, value);
            if (rec != null) {
                return rec;
            }
        }
        return null;
    }

    /** The orderable item of the request's cid, else of its bizcode, else of its cname; null when none. */
    private static Map<String, String> item(Request r) {
        Map<String, String> item = orderable(r.store(), "cid", r.param("cid"));
        item = item != null ? item : orderable(r.store(), "outercid", r.param("bizcode"));
        return item != null ? item : orderable(r.store(), "name", r.param("cname"));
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
        r.store().add("ordered", "phone", r.phone(), "cid", item.get("cid"));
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

    /** bizdetails / packagedetails (by cid, else cname): the matching items (tokenid optional). */
    private static String details(Request r, List<Map<String, String>> items) {
        Xml x = Xml.ok("");
        for (Map<String, String> item : items) {
            content(x, "content", r, item);
        }
        return x.toString();
    }
}
