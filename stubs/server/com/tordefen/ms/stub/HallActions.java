// Stand-in for the carrier's server (test source root only): business halls and WLAN hotspots.
package com.tordefen.ms.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cities are the records {@code nodeaddrcategory|name=<city>|text=<district>|...};
 * halls and hotspots the records {@code addr|column=businesshall|wifihotinfo|wifixyhotinfo|
 * category=<city><district>|name=|title=<longitude>|<latitude>|text=|...}.
 * queryContentTitle column=nodeaddrcategory lists the cities; queryContent column=nodeaddrcategory
 * the city of category (its districts in text); column=businesshall etc. the places of category,
 * paged; column=nodeaddrposition etc. the places of the matching list column inside the map
 * rectangle xld/yld (latitude/longitude bottom-left) to xru/yru (top-right), or, with keyWord,
 * those whose name or text holds it (none, or no keyWord: status 300001).
 */
public class HallActions {

    static final int NO_MATCH = 300001;
    /** The list column of each map/search column. */
    static final Map<String, String> POSITION = new HashMap<>();

    static {
        POSITION.put("nodeaddrposition", "businesshall");
        POSITION.put("wlanaddrposition", "wifihotinfo");
        POSITION.put("wlanxyaddrposition", "wifixyhotinfo");
    }

    static void register(CarrierServer s) {
        ContentActions.TITLE.put("nodeaddrcategory", r -> list(r, r.store().list("nodeaddrcategory")));
        ContentActions.CONTENT.put("nodeaddrcategory",
                r -> list(r, r.store().findAll("nodeaddrcategory", "name", r.param("category"))));
        for (String column : POSITION.values()) {
            ContentActions.CONTENT.put(column,
                    r -> list(r, r.store().findAll("addr", "column", column, "category", r.param("category"))));
        }
        for (String column : POSITION.keySet()) {
            ContentActions.CONTENT.put(column, HallActions::positions);
        }
    }

    private static String list(Request r, List<Map<String, String>> records) {
        return ContentActions.page(r, records).toString();
    }

    private static String positions(Request r) {
        List<Map<String, String>> places = r.store().findAll("addr", "column", POSITION.get(r.param("column")));
        List<Map<String, String>> found = new ArrayList<>();
        String keyWord = r.param("keyWord");
        if (r.param("xld") == null) {
            for (Map<String, String> place : places) {
                if (keyWord != null && (place.get("name").contains(keyWord) || place.get("text").contains(keyWord))) {
                    found.add(place);
                }
            }
            return found.isEmpty() ? Xml.fail(NO_MATCH, "没有匹配信息") : list(r, found);
        }
        double lat1 = Double.parseDouble(r.param("xld")), lon1 = Double.parseDouble(r.param("yld"));
        double lat2 = Double.parseDouble(r.param("xru")), lon2 = Double.parseDouble(r.param("yru"));
        for (Map<String, String> place : places) {
            String[] lonLat = place.get("title").split("\\|");
            double lon = Double.parseDouble(lonLat[0]), lat = Double.parseDouble(lonLat[1]);
            if (lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2)
                    && lon >= Math.min(lon1, lon2) && lon <= Math.max(lon1, lon2)) {
                found.add(place);
            }
        }
        return list(r, found);
    }
}
