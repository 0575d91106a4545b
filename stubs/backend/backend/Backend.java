// Stands in for the xdoctor backend service that base/net/RetrofitManager talks to (apis/Apis.kt, plus
// POST /api/doctor/updateDoctor and GET /api/personalCenter/selUserDetail): a small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver + Gson) answering in the envelope BaseRepository reads,
// {"code":"0000000","msg":..,"data":..}, and keeping every account, article and payment in memory.
// Seed data that no app call creates (texts, banners, specialties, luck prizes, doctor registration codes)
// is seed.json beside this file. Tests and the start command call Backend.start() and Backend.reset().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles each request in serve: a GET under /files/ is answered from Store's file bytes, and any
 * other request is looked up in ROUTES by "METHOD path". Accounts, Articles and Money fill ROUTES
 * when start runs. An unknown route gets a 404 before the body is read. Otherwise parse builds a
 * Req from the query string, a url-encoded form, the top-level keys of a JSON object or multipart
 * fields. Then, under LOCK, a path queued by failNext answers 500 once; otherwise the handler's
 * result is wrapped with code OK, or a Refusal's code and message, and sent as HTTP 200. Because
 * start is needed first and returns early once running, base stays fixed for file URLs.
 */
public final class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final List<String> failing = new ArrayList<>();
    static String base;
    private static HttpServer server;

    private Backend() {
    }

    interface Handler {
        Object handle(Req r);
    }

    /** A request: query params, JSON body keys and multipart text fields in p; uploaded files in parts. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Part> parts = new ArrayList<>();

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) { return p.containsKey(key); }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Part {
        String name, fileName, contentType;
        byte[] bytes;
    }

    static void get(String path, Handler h) { ROUTES.put("GET " + path, h); }

    static void post(String path, Handler h) { ROUTES.put("POST " + path, h); }

    // ---- what a run can call -------------------------------------------------------------------------------

    /** Starts the server once (free port) with the seed state; returns its base URL "http://127.0.0.1:<port>". */
    public static String start() {
        synchronized (LOCK) {
            if (server != null) return base;
            Accounts.routes();
            Articles.routes();
            Money.routes();
            Store.reset();
            final HttpServer[] made = new HttpServer[1];
            final IOException[] failed = new IOException[1];
            // started from a daemon thread, so that the server's dispatcher thread is a daemon too
            Thread starter = new Thread(() -> {
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                    s.createContext("/", Backend::serve);
                    s.start();
                    made[0] = s;
                } catch (IOException e) {
                    failed[0] = e;
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (made[0] == null) throw new IllegalStateException("backend did not start", failed[0]);
            server = made[0];
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            System.out.println("[backend] listening on " + base);
            return base;
        }
    }

    /** Clears all state back to the seed. */
    public static void reset() {
        synchronized (LOCK) {
            Store.reset();
            failing.clear();
        }
    }

    /** The next call to this path (e.g. "/api/article/list") fails with a server error, as a dropped network would. */
    public static void failNext(String path) {
        synchronized (LOCK) {
            failing.add(path);
        }
    }

    /** The SMS code last sent to a phone (null when none is pending). */
    public static String smsCode(String phone) {
        synchronized (LOCK) {
            return Store.smsCodes.get(phone);
        }
    }

    /** The payment provider's notification that an order was paid: the receiver is credited. */
    public static void notifyPaid(String orderId) {
        synchronized (LOCK) {
            Money.paid(orderId);
        }
    }

    /** The id of the latest order created by insertOrderPay (null when none). */
    public static String lastOrderId() {
        synchronized (LOCK) {
            return Store.orders.isEmpty() ? null : Store.orders.get(Store.orders.size() - 1).id;
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- HTTP ----------------------------------------------------------------------------------------------

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            if ("GET".equals(method) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Handler h = ROUTES.get(method + " " + path);
            if (h == null) {
                send(ex, 404, envelope("0000404", "接口不存在: " + method + " " + path, null));
                return;
            }
            Req r = parse(ex);
            Object answer;
            synchronized (LOCK) {
                if (failing.remove(path)) {
                    send(ex, 500, envelope("0000500", "服务器错误", null));
                    return;
                }
                try {
                    answer = envelope(Store.OK, "操作成功", h.handle(r));
                } catch (Store.Refusal f) {
                    answer = envelope(f.code, f.getMessage(), null);
                }
            }
            send(ex, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope("0000500", "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> envelope(String code, String msg, Object data) {
        return Store.m("code", code, "msg", msg, "data", data);
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        String type;
        synchronized (LOCK) {
            bytes = Store.files.get(name);
            type = Store.fileTypes.get(name);
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = Store.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            multipart(body, type, r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : GSON.fromJson(text, JsonObject.class).entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) continue;
                    r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: file parts go to r.parts, plain fields to r.p. */
    private static void multipart(byte[] body, String contentType, Req r) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.fileName = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int from = headEnd + 4, to = Math.max(from, next - 2);
            part.bytes = new byte[to - from];
            System.arraycopy(body, from, part.bytes, 0, to - from);
            if (part.fileName != null) r.parts.add(part);
            else if (part.name != null) r.p.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- paging --------------------------------------------------------------------------------------------

    /** Page `offset` (1-based) of `limit` rows (default 1 and 10). */
    static <T> List<T> page(List<T> all, Req r) {
        int offset = Math.max(1, r.i("offset", 1)), limit = Math.max(1, r.i("limit", 10));
        int from = (offset - 1) * limit;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** {listKey: rows, pageNumber, total} */
    static Map<String, Object> pageOf(String listKey, List<?> rows, int total, Req r) {
        return Store.m(listKey, rows, "pageNumber", Math.max(1, r.i("offset", 1)), "total", total);
    }
}
