// Stand-in for the carrier's server (test source root only): app catalogue, changeable plans,
// and survey.
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * changedbiz.action, option=queryContent with column splendidapplist /
 * splendidapp, Option=CanaSurvey. Records (carrier-data.txt): {@code appcategory} and
 * {@code app} holding content fields plus {@code brand=} (GOTONE/MZONE/EASYOWN, or all;
 * absent = all); {@code changedbiz|title=|group=|cid=} puts the catalogue item of cid
 * (BusinessActions' {@code biz}, offered to its brands) into the list titled title under the
 * section group. A plan the account has ordered (BusinessActions' {@code ordered|phone=|cid=},
 * made by option=subscribeService) is no longer offered as changeable.
 * A survey adds {@code survey|phone=|version=|content=}.
 */
public class UnstartedActions {

    /** Content fields in the order they are written. */
    static final String[] FIELDS = {"cid", "column", "category", "outercid", "name", "title", "tag",
            "remark", "remark1", "remark2", "summary", "summary_fee", "totalname", "text", "img", "url", "sdate"};

    static void register(CarrierServer s) {
        ContentActions.CONTENT.put("splendidapplist", r -> page(r, inCategory(r, "appcategory")));
        ContentActions.CONTENT.put("splendidapp", r -> page(r, inCategory(r, "app")));
        s.onSession("changedbiz", UnstartedActions::changedbiz);
        s.onSession("customerService/CanaSurvey", UnstartedActions::survey);
    }

    /** The records of the type for the brand, in the category asked for (all when none is sent). */
    private static List<Map<String, String>> inCategory(Request r, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rec : ofBrand(r, r.store().findAll(type))) {
            if (r.param("category") == null || r.param("category").equals(rec.get("category"))) {
                out.add(rec);
            }
        }
        return out;
    }

    /** Records for the brand sent (Qbrand / qbrand; "all" or none = every brand). */
    private static List<Map<String, String>> ofBrand(Request r, List<Map<String, String>> recs) {
        String brand = r.param("Qbrand") != null ? r.param("Qbrand") : r.param("qbrand");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rec : recs) {
            String b = rec.get("brand");
            if (brand == null || "all".equalsIgnoreCase(brand) || b == null || "all".equals(b) || b.equals(brand)) {
                out.add(rec);
            }
        }
        return out;
    }

    /** The items from sid (default 0), at most psize of them, with maxCount = all that matched. */
    private static String page(Request r, List<Map<String, String>> items) {
        return ContentActions.page(r, items, Xml.ok("").add("maxCount", String.valueOf(items.size())),
                (x, item) -> x.item("content", item, FIELDS)).toString();
    }

    /** Plans of the list titled as asked, for the account's brand, grouped by section; ordered ones left out. */
    private static String changedbiz(Request r) {
        String phone = r.phone();
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (Map<String, String> rec : r.store().findAll("changedbiz")) {
            Map<String, String> item = r.store().find("biz", "cid", rec.get("cid"));
            if ((r.param("title") == null || r.param("title").equals(rec.get("title")))
                    && BusinessActions.has(item.get("brand"), r.account().get("brand"))
                    && r.store().find("ordered", "phone", phone, "cid", rec.get("cid")) == null) {
                groups.computeIfAbsent(rec.get("group"), g -> new ArrayList<>()).add(item);
            }
        }
        Xml x = Xml.ok("");
        for (Map.Entry<String, List<Map<String, String>>> g : groups.entrySet()) {
            x.open("bigCategory").add("smallCategoryName", g.getKey());
            for (Map<String, String> rec : g.getValue()) {
                x.item("biz", rec, FIELDS);
            }
            x.close("bigCategory");
        }
        return x.toString();
    }

    /** Takes one questionnaire per phone and version; the mdn sent must be the logged-in phone. */
    private static String survey(Request r) {
        String phone = r.phone();
        if (!phone.equals(r.param("mdn")) || r.param("content") == null) {
            return Xml.fail(1, "问卷信息不完整");
        }
        if (r.store().find("survey", "phone", phone, "version", r.param("version")) != null) {
            return Xml.fail(2, "您已参加过本次调查，感谢您的参与");
        }
        r.store().add("survey", "phone", phone, "version", r.param("version"), "content", r.param("content"));
        return Xml.ok("提交成功").toString();
    }
}
