// Stand-in for the carrier's server (test source root only): customerService option=queryContent.
package com.tordefen.ms.stub;

import java.util.HashMap;
import java.util.Map;

/**
 * server-api.md §E-§H: queryContent is shared by several areas, each answering its own columns.
 * An area puts its columns into {@link #COLUMNS}; a column nobody answers gets a failure.
 */
public class ContentActions {

    public static final Map<String, Action> COLUMNS = new HashMap<>();

    static void register(CarrierServer s) {
        s.on("customerService/queryContent", r -> {
            Action column = COLUMNS.get(r.param("column"));
            return column == null ? Xml.fail(-1, "暂不支持该栏目(" + r.param("column") + ")") : column.answer(r);
        });
    }
}
