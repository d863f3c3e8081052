// Stand-in for the carrier's server (test source root only): one request as the handlers see it.
package com.tordefen.ms.stub;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Query parameters (GBK-decoded, case-sensitive keys, repeats kept), the session and the state. */
public class Request {

    private final CarrierServer server;
    private final String key;
    private final Map<String, List<String>> params;
    private final String body;

    Request(CarrierServer server, String key, Map<String, List<String>> params, String body) {
        this.server = server;
        this.key = key;
        this.params = params;
        this.body = body;
    }

    /** The dispatch key: {@code <name>} of {@code <name>.action}, or {@code customerService/<option>}. */
    public String key() {
        return key;
    }

    /** First value of the parameter, or null when it was not sent. */
    public String param(String name) {
        List<String> all = params.get(name);
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    /** All values of the parameter in the order sent (empty when it was not sent). */
    public List<String> params(String name) {
        List<String> all = params.get(name);
        return all == null ? Collections.<String>emptyList() : all;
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
