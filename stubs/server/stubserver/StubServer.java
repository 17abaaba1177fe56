// Stand-in for the app's backend server (the real one is not available): a small working replacement
// written from the app's callers per ../shared/server.md. HTTP API (POST <base><phpFile>, dispatch on path
// and body apiMethod), OSS uploads and static media on one port, the live-room websocket on a second one;
// its own back office (admin.php, README) and the partners' spread page (s.php) on the first port too.
// Envelope: {"status":1 success / 0 failure,"errInfo":...,"data":...}. State lives in memory only.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Function<JSONObject, JSONObject>> routes = new HashMap<>();
    final LiveChat chat;
    final Files files = new Files();
    final Users users;
    final Coach coach;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        chat = new LiveChat(port == 0 ? 0 : port + 1);
        users = new Users(this);
        new Billing(this);
        new Feedback(this);
        new Bank(this);
        new Courses(this);
        coach = new Coach(this);
        route("admin.php", "admin.updateUser", this::admin);
    }

    /** The back office, as the server's staff would use it: sets a user's registration time (create_time_, "yyyy-MM-dd HH:mm:ss"),
     *  partner id and share (coachId, coachPct), and joins the user to a partner as a student (studentOf = that partner's coachId). */
    private JSONObject admin(JSONObject req) {
        JSONObject res = users.update(req, "create_time_", "coachId", "coachPct");
        String partner = req.getString("studentOf");
        return res.getIntValue("status") != 1 || empty(partner) ? res : coach.join(partner, req.getString("userId"), "");
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port); the websocket takes port + 1 (or a free one). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            try {
                s.chat.startAndWait();
            } catch (RuntimeException e) {
                s.http.stop(0);
                s.pool.shutdownNow();
                throw e;
            }
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Port of the live-room websocket (ws://127.0.0.1:wsPort/ws/room/user). */
    public int wsPort() {
        return chat.getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The SMS code last sent to a phone (the stand-in's SMS gateway), or null. */
    public String smsCode(String phone) {
        synchronized (this) {
            return users.smsCodes.get(phone);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] http " + s.baseUrl() + "  websocket ws://127.0.0.1:" + s.wsPort() + "/ws/<room>/<user>");
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            s.stop();
            done.countDown();
        }));
        done.await();
    }

    void route(String file, String method, Function<JSONObject, JSONObject> f) {
        routes.put(file + "#" + method, f);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.startsWith("/") ? path.substring(1) : path;
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("POST".equals(method) && key.endsWith(".php")) {
                JSONObject req = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                if (req == null) req = new JSONObject();
                String api = req.getString("apiMethod");
                Function<JSONObject, JSONObject> f = routes.get(key + "#" + api);
                JSONObject res;
                synchronized (this) {
                    res = f == null ? fail("未知接口：" + key + " " + api) : f.apply(req);
                }
                System.out.println("[stub-server] " + key + " " + api + " -> " + res.getIntValue("status"));
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && key.equals("s.php")) {
                Map<String, String> query = new HashMap<>();
                String raw = ex.getRequestURI().getRawQuery();
                for (String kv : raw == null ? new String[0] : raw.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) query.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
                String page;
                synchronized (this) {
                    page = coach.visit(query);
                }
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(method)) {
                files.put(ex, key, body);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                files.get(ex, key, ex.getRequestURI().getRawQuery());
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
        ex.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    // ---- helpers shared by the areas ----

    static JSONObject ok(Object data) {
        JSONObject r = obj("status", 1, "errInfo", "");
        if (data != null) r.put("data", data);
        return r;
    }

    static JSONObject fail(String errInfo) {
        return obj("status", 0, "errInfo", errInfo);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String now() {
        return time("yyyy-MM-dd HH:mm:ss", 0);
    }

    /** Local time formatted, shifted by offsetMillis. */
    static String time(String fmt, long offsetMillis) {
        return new SimpleDateFormat(fmt).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    /** One page of a list by the request's pageNum (from 1) and pageSize. */
    static <T> List<T> page(List<T> all, JSONObject req, int defSize) {
        int num = Math.max(1, req.getIntValue("pageNum"));
        int size = req.containsKey("pageSize") ? req.getIntValue("pageSize") : defSize;
        if (size <= 0) size = defSize;
        int from = (int) Math.min((long) (num - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, (int) Math.min((long) from + size, all.size())));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
