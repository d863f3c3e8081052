// Stand-in for the carrier's server (test source root only): the version check.
package com.tordefen.ms.stub;

import java.util.Map;

/**
 * upgrade.action?curver=..&mode=.. (the client always sends mode=2 and asks
 * whether logged in or not, so neither changes the answer), and the upgrade fields of the login
 * answer. The current version is the first record
 * {@code upgrade|version=|url=|size=|log=|force=0|1}; a url without a scheme is taken relative to
 * the server's base URL. Keep '&' out of url (the client appends "&tokenid=...").
 */
public class UpgradeActions {

    static void register(CarrierServer s) {
        s.on("upgrade", UpgradeActions::upgrade);
    }

    private static String upgrade(Request r) {
        Map<String, String> rec = newer(r);
        if (rec == null) {
            return Xml.fail(1, "当前已是最新版本");
        }
        return fields(Xml.ok("发现新版本"), r, rec).toString();
    }

    /** Adds the upgrade fields to a login answer; pkg_url stays empty when there is nothing newer. */
    static Xml addVersion(Xml x, Request r) {
        Map<String, String> rec = newer(r);
        if (rec != null) {
            return fields(x, r, rec);
        }
        Map<String, String> current = r.store().find("upgrade");
        return x.add("ver_num", current == null ? "" : current.get("version"))
                .add("pkg_url", "").add("pkg_size", "").add("change_log", "").add("force_update", "false");
    }

    private static Xml fields(Xml x, Request r, Map<String, String> rec) {
        String url = rec.get("url");
        if (!url.contains("://")) {
            url = r.server().url() + url;
        }
        return x.add("ver_num", rec.get("version"))
                .add("pkg_url", url)
                .add("pkg_size", rec.get("size"))
                .add("change_log", rec.get("log"))
                .add("force_update", String.valueOf("1".equals(rec.get("force"))));
    }

    /** The current version's record when the client's curver is older; null when not, or not sent. */
    static Map<String, String> newer(Request r) {
        Map<String, String> rec = r.store().find("upgrade");
        String curver = r.param("curver");
        if (rec == null || curver == null || !curver.matches(".*\\d.*")) {
            return null;
        }
        return compare(curver, rec.get("version")) < 0 ? rec : null;
    }

    /** Compares the dotted numbers in two version strings ("2.0" < "2.0.1" < "2.1" < "V2.10"). */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("^\\D+|\\D+$", "").split("\\D+");
        String[] y = b.replaceAll("^\\D+|\\D+$", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0;
            long q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
