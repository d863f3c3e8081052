// Stand-in for the carrier's server (test source root only): plans held, allowances, plan tree, calculator.
package com.tordefen.ms.stub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's plans are its records
 * {@code userplan|phone=|code=|kind=GPRS|WLAN|GSM|MMS|SMS|name=|fee=}, each with its allowances
 * {@code allowance|phone=|code=|res=|total=|used=} (amounts with their unit after the number; left
 * = total - used). customerService option=queryComboBalance lists the allowances by plan,
 * option=queryCombo the plans. changedbizex.action lists the plan tree of the records
 * {@code changedbizex|big=|small=|brand=all|<brand>|cid=|name=|...content fields}, only the big
 * category named by title when one is sent. option=comboCalculate recommends, from the records
 * {@code calcplan|brand=a,b|kind=voice|flow|wlan|name=|amount=|fee=}, the cheapest voice plan
 * giving the minutes asked, the (with stackcomb=1 up to three) cheapest flow plans giving the MB
 * asked, and the cheapest WLAN plan giving the hours asked.
 */
public class ComboActions {

    static void register(CarrierServer s) {
        s.onSession("customerService/queryComboBalance", ComboActions::comboBalance);
        s.onSession("customerService/queryCombo", ComboActions::combos);
        s.onSession("customerService/comboCalculate", ComboActions::calculate);
        s.onSession("changedbizex", ComboActions::tree);
    }

    /** The number at the start of an amount ("123.5MB" gives 123.5). */
    static BigDecimal number(String amount) {
        return new BigDecimal(amount.replaceAll("[^0-9.].*$", ""));
    }

    /** The unit after the number ("123.5MB" gives "MB"). */
    static String unit(String amount) {
        return amount.replaceAll("^[0-9.]*", "");
    }

    static String plain(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    /** What is left of an allowance, with its unit. */
    static String left(Map<String, String> allowance) {
        BigDecimal left = number(allowance.get("total")).subtract(number(allowance.get("used")));
        return plain(left.max(BigDecimal.ZERO)) + unit(allowance.get("total"));
    }

    private static String comboBalance(Request r) {
        Xml x = Xml.ok("");
        for (Map<String, String> plan : r.store().findAll("userplan", "phone", r.phone())) {
            x.open("combo").add("servicecode", plan.get("code")).add("name", plan.get("kind"))
                    .add("description", plan.get("name"));
            for (Map<String, String> res : r.store().findAll("allowance", "phone", r.phone(), "code", plan.get("code"))) {
                x.open("res").add("resname", res.get("res")).add("total", res.get("total"))
                        .add("balance", left(res)).close("res");
            }
            x.close("combo");
        }
        return x.toString();
    }

    private static String combos(Request r) {
        Xml x = Xml.ok("");
        for (Map<String, String> plan : r.store().findAll("userplan", "phone", r.phone())) {
            x.open("combo").add("servicecode", plan.get("code")).add("description", plan.get("name")).close("combo");
        }
        return x.toString();
    }

    private static String tree(Request r) {
        String brand = r.account().get("brand");
        Map<String, Map<String, List<Map<String, String>>>> bigs = new LinkedHashMap<>();
        for (Map<String, String> rec : r.store().list("changedbizex")) {
            if ((r.param("title") == null || r.param("title").equals(rec.get("big")))
                    && ("all".equals(rec.get("brand")) || brand.equals(rec.get("brand")))) {
                bigs.computeIfAbsent(rec.get("big"), b -> new LinkedHashMap<>())
                        .computeIfAbsent(rec.get("small"), s -> new ArrayList<>()).add(rec);
            }
        }
        return BusinessActions.categories(bigs, (x, biz) -> x.item("biz", biz, "cid", "column", "outercid", "name",
                "tag", "remark", "summary", "summary_fee", "text"));
    }

    private static String calculate(Request r) {
        String brand = r.param("brand");
        boolean mzone = brand != null && brand.contains("MZONE");
        // The inputs as each brand's screen sends them.
        long voice = value(r, "paramA") + (mzone ? 0 : value(r, "paramB"));
        long flow = value(r, mzone ? "paramB" : "paramC");
        long wlan = value(r, mzone ? "paramD" : "paramE") + value(r, mzone ? "paramE" : "paramF");
        List<String> voices = pick(r, brand, "voice", voice, 1);
        List<String> flows = pick(r, brand, "flow", flow, "1".equals(r.param("stackcomb")) ? 3 : 1);
        List<String> wlans = pick(r, brand, "wlan", wlan, 1);
        Xml x = Xml.of(1, "").open("comboCalculate").add("voiceCombo", voices.isEmpty() ? "" : voices.get(0));
        for (int i = 0; i < 3; i++) {
            x.add("flowCombo" + (i + 1), i < flows.size() ? flows.get(i) : "");
        }
        return x.add("otherCombo", wlans.isEmpty() ? "" : wlans.get(0)).close("comboCalculate").toString();
    }

    private static long value(Request r, String name) {
        String v = r.param(name);
        return v == null || !v.matches("\\d+") ? 0 : Long.parseLong(v);
    }

    /** Up to max cheapest plans of the kind for the brand giving at least need; none when need is 0. */
    private static List<String> pick(Request r, String brand, String kind, long need, int max) {
        List<Map<String, String>> fit = new ArrayList<>();
        for (Map<String, String> rec : r.store().findAll("calcplan", "kind", kind)) {
            if (need > 0 && ("," + rec.get("brand") + ",").contains("," + brand + ",")
                    && Long.parseLong(rec.get("amount")) >= need) {
                fit.add(rec);
            }
        }
        fit.sort(Comparator.comparing(rec -> new BigDecimal(rec.get("fee"))));
        List<String> out = new ArrayList<>();
        for (Map<String, String> rec : fit.subList(0, Math.min(max, fit.size()))) {
            // The name the detail screen looks up (packagedetails.action cname) is also the text shown.
            out.add(rec.get("name"));
        }
        return out;
    }
}
