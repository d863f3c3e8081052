// Stand-in for the carrier's server (test source root only): its state, held in memory.
package com.tordefen.ms.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Records by type, in file order, loaded from one UTF-8 data file of lines
 * {@code type|key=value|key=value...}: '#' starts a comment line, blank lines are skipped, a value
 * runs to the next unescaped '|' and may hold '=', spaces and Chinese; {@code \|} is a literal '|'
 * and {@code \\} a backslash. Records are plain mutable maps; every area keeps its own types.
 */
public class Store {

    private final Map<String, List<Map<String, String>>> types = new LinkedHashMap<>();

    public static Store load(Path file) throws IOException {
        Store store = new Store();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String s = line.trim();
            if (s.isEmpty() || s.startsWith("#")) {
                continue;
            }
            List<String> parts = split(s);
            Map<String, String> rec = new LinkedHashMap<>();
            for (String part : parts.subList(1, parts.size())) {
                int eq = part.indexOf('=');
                if (eq < 0) {
                    throw new IOException("no key=value in '" + part + "' of line: " + line);
                }
                rec.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
            store.add(parts.get(0).trim(), rec);
        }
        return store;
    }

    private static List<String> split(String line) {
        List<String> parts = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' && i + 1 < line.length()) {
                cur.append(line.charAt(++i));
            } else if (c == '|') {
                parts.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        parts.add(cur.toString());
        return parts;
    }

    /** The live list of records of a type (created empty when the type is new). */
    public synchronized List<Map<String, String>> list(String type) {
        return types.computeIfAbsent(type, t -> new ArrayList<>());
    }

    /** First record of the type whose fields equal all the given key, value pairs; else null. */
    public synchronized Map<String, String> find(String type, String... keyValues) {
        List<Map<String, String>> all = findAll(type, keyValues);
        return all.isEmpty() ? null : all.get(0);
    }

    /** All records of the type matching all the given key, value pairs, in file order. */
    public synchronized List<Map<String, String>> findAll(String type, String... keyValues) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rec : list(type)) {
            if (matches(rec, keyValues)) {
                out.add(rec);
            }
        }
        return out;
    }

    public synchronized Map<String, String> add(String type, Map<String, String> rec) {
        list(type).add(rec);
        return rec;
    }

    /** Adds a record built from key, value pairs. */
    public synchronized Map<String, String> add(String type, String... keyValues) {
        Map<String, String> rec = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            rec.put(keyValues[i], keyValues[i + 1]);
        }
        return add(type, rec);
    }

    /** Removes the records of the type matching all the given key, value pairs; returns how many. */
    public synchronized int remove(String type, String... keyValues) {
        int n = 0;
        for (Iterator<Map<String, String>> it = list(type).iterator(); it.hasNext();) {
            if (matches(it.next(), keyValues)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    private static boolean matches(Map<String, String> rec, String... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (!Objects.equals(keyValues[i + 1], rec.get(keyValues[i]))) {
                return false;
            }
        }
        return true;
    }
}
