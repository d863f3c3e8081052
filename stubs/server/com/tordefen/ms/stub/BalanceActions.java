// Stand-in for the carrier's server (test source root only): phone balance and bills.
package com.tordefen.ms.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * customerService option=queryBalance (the account's balance as its
 * main account, plus its records {@code subaccount|phone=|amount=|spec=0|1}) and option=queryBillData
 * (reqtype 2 = this month's bill as text, reqtype 1 = the bill of month=yyyyMM). A month's bill is
 * the monthly fee of every {@code userplan} the account holds (ComboActions) under 套餐及固定费,
 * plus its {@code usage|phone=|ago=|group=|item=|fee=} records of that month (ago = months before
 * the current one), grouped by group. Bills go back six months.
 */
public class BalanceActions {

    static final String PLAN_GROUP = "套餐及固定费";

    static void register(CarrierServer s) {
        s.onSession("customerService/queryBalance", BalanceActions::balance);
        s.onSession("customerService/queryBillData", BalanceActions::bill);
    }

    private static String balance(Request r) {
        BigDecimal sub = BigDecimal.ZERO;
        BigDecimal spec = BigDecimal.ZERO;
        for (Map<String, String> rec : r.store().findAll("subaccount", "phone", r.phone())) {
            BigDecimal amount = new BigDecimal(rec.get("amount"));
            if ("1".equals(rec.get("spec"))) {
                spec = spec.add(amount);
            } else {
                sub = sub.add(amount);
            }
        }
        BigDecimal main = new BigDecimal(r.account().get("balance"));
        return Xml.ok("").add("msifdata", "尊敬的客户，您的话费余额为" + main.add(sub).add(spec) + "元")
                .add("bookAmt", main.toString()).add("bookSub", sub.toString())
                .add("bookSubSpec", spec.toString()).add("bookCredit", "0").toString();
    }

    private static String bill(Request r) {
        Calendar month = Calendar.getInstance();
        int ago = 0;
        if (!"2".equals(r.param("reqtype"))) {
            String wanted = r.param("month");
            SimpleDateFormat ym = new SimpleDateFormat("yyyyMM");
            while (ago <= 6 && !ym.format(month.getTime()).equals(wanted)) {
                month.add(Calendar.MONTH, -1);
                ago++;
            }
            if (ago > 6) {
                return Xml.fail(1, "仅可查询最近六个月的账单");
            }
        }
        Map<String, List<String[]>> groups = bill(r, ago);
        BigDecimal sum = BigDecimal.ZERO;
        for (List<String[]> items : groups.values()) {
            sum = sum.add(total(items));
        }
        String title = new SimpleDateFormat("yyyy年MM月").format(month.getTime());
        if ("2".equals(r.param("reqtype"))) {
            StringBuilder text = new StringBuilder("【本月已产生费用】" + sum + "元");
            for (Map.Entry<String, List<String[]>> group : groups.entrySet()) {
                text.append("<br/>【").append(group.getKey()).append("】").append(total(group.getValue())).append("元");
            }
            text.append("<br/>温馨提示：以上费用截至查询时，仅供参考");
            return Xml.ok("").add("msifdata", text.toString()).toString();
        }
        Xml x = Xml.ok("").add("msifdata", title + "账单合计" + sum + "元");
        for (Map.Entry<String, List<String[]>> group : groups.entrySet()) {
            x.open("billInfo").add("billName", group.getKey()).add("totalFee", total(group.getValue()) + "元");
            for (String[] item : group.getValue()) {
                x.open("feeDetail").add("feeName", item[0]).add("feeValue", item[1] + "元").close("feeDetail");
            }
            x.close("billInfo");
        }
        return x.toString();
    }

    /** The bill sections of the month {@code ago} months back: group -> items {name, fee}. */
    static Map<String, List<String[]>> bill(Request r, int ago) {
        Map<String, List<String[]>> groups = new LinkedHashMap<>();
        for (Map<String, String> plan : r.store().findAll("userplan", "phone", r.phone())) {
            groups.computeIfAbsent(PLAN_GROUP, g -> new ArrayList<>()).add(new String[] {plan.get("name"), plan.get("fee")});
        }
        for (Map<String, String> use : r.store().findAll("usage", "phone", r.phone(), "ago", String.valueOf(ago))) {
            groups.computeIfAbsent(use.get("group"), g -> new ArrayList<>()).add(new String[] {use.get("item"), use.get("fee")});
        }
        return groups;
    }

    private static BigDecimal total(List<String[]> items) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String[] item : items) {
            sum = sum.add(new BigDecimal(item[1]));
        }
        return sum;
    }
}
