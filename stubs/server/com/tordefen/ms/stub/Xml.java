// Stand-in for the carrier's server (test source root only): builds the XML answers.
package com.tordefen.ms.stub;

import java.util.Map;

/**
 * Builds {@code <response><status>..</status><message>..</message>...</response>} the way both
 * client parser families read it: status first, elements in the order
 * added, tags without attributes, no entities (a raw '&' is fine, {@code <br/>} is a line break),
 * no '<' in values.
 */
public class Xml {

    /** Status and message the client base classes take for an expired session. */
    public static final int TIMEOUT_STATUS = -1;
    public static final String TIMEOUT_MESSAGE = "会话超时，请重新登录";

    private final StringBuilder sb = new StringBuilder("<response>");

    /** Starts an answer with its status and message. */
    public static Xml of(int status, String message) {
        return new Xml().add("status", String.valueOf(status)).add("message", message);
    }

    public static Xml ok(String message) {
        return of(0, message);
    }

    /** A whole answer that holds only status and message. */
    public static String fail(int status, String message) {
        return of(status, message).toString();
    }

    /** The answer to a request whose tokenid is missing or unknown. */
    public static String timeout() {
        return fail(TIMEOUT_STATUS, TIMEOUT_MESSAGE);
    }

    /** Adds {@code <tag>value</tag>}; a null value gives an empty element. */
    public Xml add(String tag, String value) {
        sb.append('<').append(tag).append('>');
        if (value != null) {
            sb.append(value);
        }
        sb.append("</").append(tag).append('>');
        return this;
    }

    public Xml open(String tag) {
        sb.append('<').append(tag).append('>');
        return this;
    }

    public Xml close(String tag) {
        sb.append("</").append(tag).append('>');
        return this;
    }

    /** Adds {@code <tag>} holding the record's fields named in keys, in that order, skipping absent ones. */
    public Xml item(String tag, Map<String, String> rec, String... keys) {
        open(tag);
        for (String key : keys) {
            if (rec.containsKey(key)) {
                add(key, rec.get(key));
            }
        }
        return close(tag);
    }

    /** Adds {@code <msifdata><status>..</status><desc>..</desc></msifdata>} (subscribe-type result). */
    public Xml msifdata(int status, String desc) {
        return open("msifdata").add("status", String.valueOf(status)).add("desc", desc).close("msifdata");
    }

    @Override
    public String toString() {
        return sb + "</response>";
    }
}
