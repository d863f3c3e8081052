// Stand-in for the carrier's server (test source root only): the usage logs the client uploads.
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST actionreport.action, a JSON array of
 * {@code {tel, uuid, os, brand, version, actions:[{mid, eid, time, exorder:{..}, ...}]}}; each
 * action is kept as a record {@code report|tel=..|uuid=..|mid=..|eid=..|time=..|exorder.result=..}
 * and the answer is the JSON the client reads ({@code status "0"} lets it drop what it sent).
 * optLog.action is kept as {@code optlog|phone=|opttype=|cid=|optdesc=}.
 */
public class LogActions {

    /** Seconds until the client's next upload. */
    static final String INTERVAL = "600";

    static void register(CarrierServer s) {
        s.on("actionreport", LogActions::report);
        s.on("optLog", LogActions::optLog);
    }

    private static String report(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        try {
            for (Object user : (List<?>) new Json(r.body()).value()) {
                Map<String, String> base = new LinkedHashMap<>();
                flatten("", (Map<?, ?>) user, base);
                Object actions = ((Map<?, ?>) user).get("actions");
                for (Object action : actions instanceof List ? (List<?>) actions : new ArrayList<>()) {
                    Map<String, String> row = new LinkedHashMap<>(base);
                    flatten("", (Map<?, ?>) action, row);
                    rows.add(row);
                }
            }
        } catch (RuntimeException e) {
            return "{\"status\":\"1\",\"interval\":\"" + INTERVAL + "\",\"message\":\"数据格式错误\"}";
        }
        for (Map<String, String> row : rows) {
            r.store().add("report", row);
        }
        return "{\"status\":\"0\",\"interval\":\"" + INTERVAL + "\",\"message\":\"ok\"}";
    }

    /** Copies scalar fields as "prefix+name", nested objects as "name.field"; lists are left out. */
    private static void flatten(String prefix, Map<?, ?> obj, Map<String, String> into) {
        for (Map.Entry<?, ?> e : obj.entrySet()) {
            if (e.getValue() instanceof Map) {
                flatten(prefix + e.getKey() + ".", (Map<?, ?>) e.getValue(), into);
            } else if (!(e.getValue() instanceof List) && e.getValue() != null) {
                into.put(prefix + e.getKey(), e.getValue().toString());
            }
        }
    }

    private static String optLog(Request r) {
        r.store().add("optlog", "phone", r.phone(), "opttype", r.param("opttype"),
                "cid", r.param("cid"), "optdesc", r.param("optdesc"));
        return Xml.ok("").toString();
    }

    /** A small JSON reader: objects to maps, arrays to lists, numbers and literals to their text. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    skip();
                    String key = (String) value();
                    skip();
                    expect(':');
                    map.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                check(s.charAt(i - 1) == '}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                check(s.charAt(i - 1) == ']');
                return list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r'
                                    : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            check(!word.isEmpty());
            return "null".equals(word) ? null : word;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private void expect(char c) {
            check(s.charAt(i++) == c);
        }

        private static void check(boolean ok) {
            if (!ok) {
                throw new IllegalArgumentException("bad JSON");
            }
        }
    }
}
