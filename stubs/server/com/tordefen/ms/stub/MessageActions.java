// Stand-in for the carrier's server (test source root only): messages and notices the client polls.
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * customerService option=information (logged in, noticeVersion = the last
 * version the client holds) answers the account's records
 * {@code message|phone=|cid=|category=|biztag=|name=|title=|text=|url=|sdate=} whose cid is above
 * that version; option=queryNotice (cid = the last notice version) answers the
 * {@code pushnotice|cid=|...} records above it. cid is a number and doubles as the version, so a
 * second poll with the version returned brings nothing new. nextReqTime is whole hours.
 */
public class MessageActions {

    /** Hours until the client's next poll. */
    static final String NEXT_REQ_TIME = "2";

    static void register(CarrierServer s) {
        s.onSession("customerService/information",
                r -> newer(r.store().findAll("message", "phone", r.phone()), r.param("noticeVersion")));
        s.on("customerService/queryNotice", r -> newer(r.store().list("pushnotice"), r.param("cid")));
    }

    private static String newer(List<Map<String, String>> records, String version) {
        long since;
        try {
            since = version == null ? 0 : Long.parseLong(version);
        } catch (NumberFormatException e) {
            return Xml.fail(1, "版本号错误");
        }
        List<Map<String, String>> fresh = new ArrayList<>();
        long latest = since;
        for (Map<String, String> rec : records) {
            long cid = Long.parseLong(rec.get("cid"));
            if (cid > since) {
                fresh.add(rec);
                latest = Math.max(latest, cid);
            }
        }
        Xml x = Xml.ok("").add("noticeVersion", String.valueOf(latest)).add("nextReqTime", NEXT_REQ_TIME);
        for (Map<String, String> rec : fresh) {
            x.item("content", rec, "cid", "column", "category", "biztag", "name", "title", "text", "url", "sdate");
        }
        return x.toString();
    }
}
