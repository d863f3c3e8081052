// Stand-in for the carrier's server (test source root only): the content lists, dispatched by column.
package com.tordefen.ms.stub;

import java.util.HashMap;
import java.util.Map;

/**
 * server-api.md §E, §F, §G: customerService option=queryContent and option=queryContentTitle carry
 * the list they ask for in {@code column}. Each area puts the handlers of its own columns into
 * {@link #CONTENT} / {@link #TITLE} from its register(); a request without a column is looked up
 * under "". An unknown column gets a failure status.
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

    private static String dispatch(Map<String, Action> columns, Request r) throws Exception {
        String column = r.param("column") == null ? "" : r.param("column");
        Action action = columns.get(column);
        return action == null ? Xml.fail(-1, "暂不支持该栏目(" + column + ")") : action.answer(r);
    }
}
