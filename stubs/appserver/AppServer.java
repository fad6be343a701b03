// Stand-in for the app's own server (the vendor's host, which sends commands to the trackers and
// is not rebuilt here): a plain HTTP server on 127.0.0.1 that answers each ApiUrls path with a
// plain valid JSON reply. A test or the start example sets the reply for a path with reply(),
// points the setting "gps.server" at url(), and reads what the app sent with lastParams().
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class AppServer implements HttpHandler {

    private static AppServer instance;

    private final HttpServer server;
    private final Map<String, String> replies = new HashMap<String, String>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        reset();
    }

    /** The one server of this process, started on first use. */
    public static synchronized AppServer get() throws IOException {
        if (instance == null) {
            instance = new AppServer();
        }
        return instance;
    }

    /** The base URL to put into the setting "gps.server". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sets the JSON reply for a path (e.g. "appuser/login"). */
    public synchronized void reply(String path, String json) {
        replies.put(path, json);
    }

    /** The form fields of the last request to a path, or null. */
    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** How many requests a path has had. */
    public synchronized int count(String path) {
        Integer n = counts.get(path);
        return n == null ? 0 : n;
    }

    /** Back to the default replies, forgetting the requests. */
    public synchronized void reset() {
        replies.clear();
        lastParams.clear();
        counts.clear();
        replies.putAll(Defaults.REPLIES);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = read(exchange.getRequestBody());
        if (exchange.getRequestURI().getRawQuery() != null) {
            body = exchange.getRequestURI().getRawQuery() + (body.isEmpty() ? "" : "&" + body);
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String reply;
        synchronized (this) {
            lastParams.put(path, params);
            counts.put(path, count(path) + 1);
            reply = replies.get(path);
        }
        if (reply != null) {
            reply = reply.replace("{now}", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        byte[] bytes = (reply == null ? "{\"result\":\"0\",\"message\":\"unknown path\"}" : reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
