// Stand-in for the carrier's server (test source root only): one request as the handlers see it.
package com.tordefen.ms.stub;

import java.util.List;
import java.util.Map;

/** Query parameters (GBK-decoded, case-sensitive keys, the first of repeats), the session and the state. */
public class Request {

    private final CarrierServer server;
    private final Map<String, List<String>> params;
    private final String body;

    Request(CarrierServer server, Map<String, List<String>> params, String body) {
        this.server = server;
        this.params = params;
        this.body = body;
    }

    /** First value of the parameter, or null when it was not sent. */
    public String param(String name) {
        List<String> all = params.get(name);
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    /** The POST body decoded as GBK; null for a GET. */
    public String body() {
        return body;
    }

    /** The phone number logged in under this request's tokenid; null when missing or unknown. */
    public String phone() {
        return server.phoneOfToken(param("tokenid"));
    }

    /** The account record of this request's tokenid; null when missing or unknown. */
    public Map<String, String> account() {
        String phone = phone();
        return phone == null ? null : server.store().find("account", "phone", phone);
    }

    public Store store() {
        return server.store();
    }

    public CarrierServer server() {
        return server;
    }
}
