// Stands in for the app's own server (forum, user, sync, credits, weather, horoscope, version
// check): one HTTP server on 127.0.0.1, also the HTTP proxy for the fixed hosts in the code.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToLongFunction;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 20;
    static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
    static final Map<String, Blob> FILES = new HashMap<>();
    static JsonObject data;
    private static HttpServer server;
    private static long clock;

    private StubServer() {
    }

    /** Starts the server once, on a daemon thread; returns its port. */
    public static synchronized int start() {
        int port = port();
        if (server != null) {
            return port;
        }
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("ecalendar.server.data", "stubs/server/data.json"))), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            return port; // already served on this port, e.g. from another class loader
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (ROUTES.isEmpty()) {
            Accounts.routes();
            Forum.routes();
            Sync.routes();
            Outside.routes();
            on("/files/", r -> FILES.get(r.path.substring(7)));
            on("/stub/sms", r -> Accounts.CODES.getOrDefault(r.s("phone"), ""));
        }
        server.createContext("/", StubServer::handle);
        // the dispatcher thread takes the daemon flag of the thread that starts it
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last SMS verify code issued to this phone, or null; read as the phone would. */
    public static String lastCode(String phone) {
        try (InputStream in = new URL("http://127.0.0.1:" + port() + "/stub/sms?phone="
                + URLEncoder.encode(phone, "UTF-8")).openConnection(Proxy.NO_PROXY).getInputStream()) {
            String code = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return code.isEmpty() ? null : code;
        } catch (IOException e) {
            return null;
        }
    }

    static int port() {
        return Integer.getInteger("ecalendar.server.port", 18089);
    }

    static String base() {
        return "http://127.0.0.1:" + port();
    }

    static void on(String path, Function<Req, Object> handler) {
        ROUTES.put(path, handler);
    }

    /** Strictly increasing milliseconds, used for times, tx numbers and keys. */
    static synchronized long now() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return m("status", "1000", "desc", "success", "data", data);
    }

    static Fail fail(String status, String desc) {
        return new Fail(status, desc);
    }

    /** One page of items, by "page" (1-based) or by a time cursor ("timestamp"/"last_timestamp"). */
    static <T> Map<String, Object> page(Req r, List<T> items, ToLongFunction<T> time, Function<T, Object> json,
            boolean ascending) {
        long cursor = Math.max(r.l("timestamp"), r.l("last_timestamp"));
        List<T> rest = new ArrayList<>();
        for (T t : items) {
            long at = time.applyAsLong(t);
            if (cursor <= 0 || (ascending ? at > cursor : at < cursor)) {
                rest.add(t);
            }
        }
        int page = Math.max(1, r.i("page"));
        int from = Math.min(rest.size(), r.p.containsKey("page") ? (page - 1) * PAGE : 0);
        List<T> shown = rest.subList(from, Math.min(rest.size(), from + PAGE));
        List<Object> out = new ArrayList<>();
        for (T t : shown) {
            out.add(json.apply(t));
        }
        long last = shown.isEmpty() ? cursor : time.applyAsLong(shown.get(shown.size() - 1));
        int total = r.p.containsKey("page") ? (rest.size() + PAGE - 1) / PAGE : (rest.size() > PAGE ? 2 : 1);
        return m("status", "1000", "desc", "success", "page", page, "total", total, "lastTimeStamp", last,
                "data", out);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Object res;
        int code = 200;
        try {
            Req r = new Req(ex);
            Function<Req, Object> h = ROUTES.get(r.host + r.path);
            if (h == null) {
                h = ROUTES.get(r.path);
            }
            if (h == null) {
                h = ROUTES.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
            }
            res = h == null ? null : h.apply(r);
        } catch (Fail f) {
            res = m("status", f.status, "desc", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = m("status", "1002", "desc", String.valueOf(e));
            code = 500;
        }
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (res == null) {
            code = 404;
            out = GSON.toJson(m("status", "1002", "desc", "not-found")).getBytes(StandardCharsets.UTF_8);
        } else if (res instanceof Blob) {
            type = ((Blob) res).type;
            out = ((Blob) res).bytes;
        } else if (res instanceof String) {
            type = ((String) res).startsWith("<?xml") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8";
            out = ((String) res).getBytes(StandardCharsets.UTF_8);
        } else {
            out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** A refusal with the status and desc the app reads. */
    static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String desc) {
            super(desc, null, false, false);
            this.status = status;
        }
    }

    /** A stored or served file. */
    static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: the host asked for, its path and the query, form and multipart fields merged. */
    static final class Req {
        final String host;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Blob> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            URI uri = ex.getRequestURI();
            String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            h = h == null ? "" : h.replaceFirst(":\\d+$", "");
            host = h.equals("127.0.0.1") || h.equals("localhost") ? "" : h;
            path = uri.getPath() == null ? "/" : uri.getPath();
            form(uri.getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String query) {
            if (query == null) {
                return;
            }
            for (String pair : query.replaceFirst("^\\?+", "").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                return s;
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8);
            int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
            while (pos >= 0) {
                pos += delim.length - 2;
                if (pos + 2 > body.length || body[pos] == '-') {
                    break;
                }
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), pos);
                int end = indexOf(body, delim, head + 4);
                if (head < 0 || end < 0) {
                    break;
                }
                String headers = new String(body, pos + 2, head - pos - 2, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, end);
                String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    String file = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                    String ct = headers.matches("(?is).*content-type:.*")
                            ? headers.replaceFirst("(?is).*content-type:\\s*([^\\r\\n;]+).*", "$1").trim()
                            : "application/octet-stream";
                    files.put(file, new Blob(ct, content));
                } else {
                    p.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = end + 2;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return (int) l(k);
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The first non-empty field of these names. */
        String any(String... keys) {
            for (String k : keys) {
                if (!s(k).isEmpty()) {
                    return s(k);
                }
            }
            return "";
        }
    }
}
