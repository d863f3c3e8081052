// Stand-in for the carrier's server (test source root only): the HTTP server the client talks to.
package com.tordefen.ms.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves {@code GET /mscp/business/<name>.action?...} (and the usage-log POST) on 127.0.0.1 from a
 * {@link Store} loaded from {@code stubs/server/carrier-data.txt}. Requests are dispatched by key:
 * {@code <name>}, or {@code customerService/<option>} for customerService.action. Every answer is
 * HTTP 200 with a GBK body; an unknown request gets a failure status body. {@code GET /mscp/<img>}
 * serves the picture a promotion ({@code actinfo}) names, the placeholder file stubs/server/<img>.
 */
public class CarrierServer {

    public static final String PATH = "/mscp/business/";
    public static final String DATA_FILE = "stubs/server/carrier-data.txt";
    /** The base of the pictures (the app's Commons.IMG_PRE_URL) and the folder of their files. */
    static final String PICTURES = "/mscp/", PICTURE_DIR = "stubs/server/";
    /** The number the SMS of the service comes from (the app's SMS listener waits for it). */
    public static final String SMS_SENDER = "10658256";
    static final Charset GBK = Charset.forName("GBK");

    private final HttpServer http;
    private Store store;
    private volatile boolean down;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A server on the port (0 = a free one) with the data of {@value #DATA_FILE}. */
    public CarrierServer(int port) throws IOException {
        store = Store.load(Paths.get(DATA_FILE));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.createContext(PICTURES, this::picture);
        // One line per area: each registers its own requests.
        LoginActions.register(this);
        UpgradeActions.register(this);
        LogActions.register(this);
        MessageActions.register(this);
        MoreActions.register(this);
        ContentActions.register(this);
        PortalActions.register(this);
        UnstartedActions.register(this);
        HomeActions.register(this);
        BalanceActions.register(this);
        ComboActions.register(this);
        FlowActions.register(this);
        MyBusinessActions.register(this);
        PointsActions.register(this);
        NoticeActions.register(this);
        HallActions.register(this);
        BusinessActions.register(this);
    }

    /** Registers the handler of a request key. */
    public void on(String key, Action action) {
        actions.put(key, action);
    }

    /** Registers a handler that runs only for a logged-in tokenid; else the session-timeout answer. */
    public void onSession(String key, Action action) {
        on(key, session(action));
    }

    /** The handler run only for a logged-in tokenid; else the session-timeout answer. */
    static Action session(Action action) {
        return r -> r.account() == null ? Xml.timeout() : action.answer(r);
    }

    public void start() {
        http.start();
    }

    /** The base URL the app's setting ms.server.url takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public synchronized Store store() {
        return store;
    }

    /** Back to the state of the data file: no tokens, no SMS. */
    public synchronized void reset() {
        try {
            store = Store.load(Paths.get(DATA_FILE));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        tokens.clear();
        sms.clear();
        down = false;
    }

    /** While down, every request gets HTTP 503: to the client the server can't be reached. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Issues a fresh token for the phone (a login). */
    public synchronized String newToken(String phone) {
        String token = "TK" + Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
        tokens.put(token, phone);
        return token;
    }

    /** The phone logged in under the token; null when missing or unknown. */
    public synchronized String phoneOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** A fresh random code of the given number of digits. */
    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** "Sends" an SMS from {@link #SMS_SENDER}: prints it and keeps it as the number's last SMS. */
    public synchronized void sendSms(String mdn, String text) {
        System.out.println("SMS to " + mdn + ": " + text);
        sms.put(mdn, text);
    }

    /** The text of the last SMS sent to the number, or null. */
    public synchronized String lastSms(String mdn) {
        return sms.get(mdn);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (down) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        String answer;
        try {
            String path = ex.getRequestURI().getRawPath();
            String name = path.substring(PATH.length());
            name = name.endsWith(".action") ? name.substring(0, name.length() - ".action".length()) : name;
            Map<String, List<String>> params = parseQuery(ex.getRequestURI().getRawQuery());
            String body = "POST".equals(ex.getRequestMethod())
                    ? new String(ex.getRequestBody().readAllBytes(), GBK) : null;
            String key = name;
            if ("customerService".equals(name)) {
                List<String> option = params.containsKey("option") ? params.get("option") : params.get("Option");
                key = name + "/" + (option == null ? "" : option.get(0));
            }
            Action action = actions.get(key);
            if (action == null) {
                answer = Xml.fail(-1, "暂不支持该业务(" + key + ")");
            } else {
                synchronized (store) {
                    answer = action.answer(new Request(this, params, body));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Xml.fail(-1, "系统繁忙，请稍后再试");
        }
        byte[] bytes = answer.getBytes(GBK);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=GBK");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A promotion's picture; 404 for a path no promotion names, 503 while down. */
    private void picture(HttpExchange ex) throws IOException {
        String img = ex.getRequestURI().getPath().substring(PICTURES.length());
        if (down || store().find("actinfo", "img", img) == null) {
            ex.sendResponseHeaders(down ? 503 : 404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(Paths.get(PICTURE_DIR, img));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Map<String, List<String>> parseQuery(String rawQuery) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "GBK");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "GBK");
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return params;
    }

    /** Starts a server by hand: {@code java ... CarrierServer [port]} (default 9090). */
    public static void main(String[] args) throws IOException {
        CarrierServer server = new CarrierServer(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
        server.start();
        System.out.println("Carrier stand-in server at " + server.url());
    }
}
