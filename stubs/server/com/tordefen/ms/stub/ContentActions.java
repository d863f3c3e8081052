// Stand-in for the carrier's server (test source root only): the content lists, dispatched by column.
package com.tordefen.ms.stub;

import java.util.HashMap;
import java.util.Map;

/**
 * server-api.md §E: customerService option=queryContent carries the list it asks for in
 * {@code column}. Each area puts the handlers of its own columns into {@link #COLUMNS} from its
 * register(); an unknown column gets a failure status.
 */
public class ContentActions {

    /** Handlers of option=queryContent by column. */
    public static final Map<String, Action> COLUMNS = new HashMap<>();

    static void register(CarrierServer s) {
        s.on("customerService/queryContent", r -> {
            Action action = COLUMNS.get(r.param("column"));
            return action == null ? Xml.fail(-1, "暂不支持该栏目(" + r.param("column") + ")") : action.answer(r);
        });
    }
}
