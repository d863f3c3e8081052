// Stand-in for the carrier's server (test source root only): the content lists, dispatched by column.
package com.tordefen.ms.stub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * customerService option=queryContent and option=queryContentTitle carry
 * the list they ask for in {@code column}. Each area puts the handlers of its own columns into
 * {@link #CONTENT} / {@link #TITLE} from its register(); a request without a column is looked up
 * under "". An unknown column gets a failure status. {@link #page} writes the records of a list
 * answer as {@code <content>} items, one page of them.
 */
public class ContentActions {

    /** Handlers of option=queryContent by column. */
    public static final Map<String, Action> CONTENT = new HashMap<>();
    /** Handlers of option=queryContentTitle by column. */
    public static final Map<String, Action> TITLE = new HashMap<>();

    static void register(CarrierServer s) {
        s.on("customerService/queryContent", r -> dispatch(CONTENT, r));
        s.on("customerService/queryContentTitle", r -> dispatch(TITLE, r));
    }

    /** The content item fields in the order they are written. */
    public static final String[] FIELDS = {"cid", "column", "category", "outercid", "title", "text",
            "img", "url", "phonelink", "type", "name", "suboutercid", "tag", "sdate", "remark"};

    /** The page of the records that sid (start, default 0) and psize (default all) ask for, as content items. */
    public static Xml page(Request r, List<Map<String, String>> records) {
        return page(r, records, Xml.ok(""), (x, rec) -> x.item("content", rec, FIELDS));
    }

    /** The page of the records that sid and psize ask for, each written by the writer after what x holds. */
    public static Xml page(Request r, List<Map<String, String>> records, Xml x, BiConsumer<Xml, Map<String, String>> writer) {
        int sid = r.param("sid") == null ? 0 : Integer.parseInt(r.param("sid"));
        int psize = r.param("psize") == null ? records.size() : Integer.parseInt(r.param("psize"));
        for (int i = sid; i < records.size() && i < sid + psize; i++) {
            writer.accept(x, records.get(i));
        }
        return x;
    }

    private static String dispatch(Map<String, Action> columns, Request r) throws Exception {
        String column = r.param("column") == null ? "" : r.param("column");
        Action action = columns.get(column);
        return action == null ? Xml.fail(-1, "暂不支持该栏目(" + column + ")") : action.answer(r);
    }
}
