// Stand-in for the app's backend server, SMS gateway and WeChat pay's unifiedorder: a loopback HTTP server.
package dealerstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * Stands in for the app's backend server (every call the app makes), the SMS gateway (codes are
 * kept here and read through lastSmsCode), the OSS bucket the avatar is PUT to, and WeChat pay's
 * unifiedorder. State starts from stubs/server/seed.json and lives in memory.
 */
public class StubServer {

    interface Call {
        Object run(Req r) throws Exception;
    }

    /** One request: parameters (query string and form body), the token's user when valid. */
    static final class Req {
        final StubServer s;
        final Map<String, String> p;
        JSONObject user;

        Req(StubServer s, Map<String, String> p) {
            this.s = s;
            this.p = p;
        }

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String uid() {
            return user.getString("id");
        }
    }

    /** Thrown by a rule deep in a call to answer with a failure envelope. */
    static final class Reject extends Exception {
        final JSONObject reply;

        Reject(String code, String msg) {
            super(msg, null, false, false);
            reply = fail(code, msg);
        }
    }

    static final long TOKEN_SECS = 7200;
    static final SecureRandom RND = new SecureRandom();

    final Map<String, Object[]> routes = new HashMap<>();
    final JSONObject db;
    final Map<String, Object[]> tokens = new HashMap<>();     // access token -> {userId, expiry millis}
    final Map<String, String> refresh = new HashMap<>();      // refresh token -> userId
    final Map<String, String> codes = new HashMap<>();        // mobile|sendType -> code
    final Map<String, String> lastCode = new HashMap<>();     // mobile -> last code sent
    final Map<String, Integer> sends = new HashMap<>();       // mobile -> codes asked for this session
    final Map<String, String> pendingTail = new HashMap<>();  // mobile tail -> mobile awaiting new-device check
    final Map<String, byte[]> files = new HashMap<>();        // OSS keys -> bytes
    final List<JSONObject> orders = new ArrayList<>(), feedbacks = new ArrayList<>(), shares = new ArrayList<>();
    final AtomicLong ids = new AtomicLong(90000);
    private HttpServer http;

    StubServer(JSONObject seed) {
        db = seed;
        Accounts.register(this);
        Reports.register(this);
        Misc.register(this);
    }

    public static StubServer start(int port) throws IOException {
        // the seed is read from the project root, where Maven runs the tests and the start command
        StubServer s = new StubServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The SMS gateway's outbox: the last code sent to this mobile (any sendType), or null. */
    public synchronized String lastSmsCode(String mobile) {
        // This outbox stands in for delivery: codes are only kept in memory and read here, whereas
        // a real SMS gateway sends them to the phone as a text message.
        return lastCode.get(mobile);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.url());
    }

    void on(String path, boolean auth, Call c) {
        routes.put(path, new Object[]{auth, c});
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            if ("PUT".equals(method)) {     // OSS upload (avatar, pictures)
                if (path.isEmpty() || path.matches("(api|oauth|pay)/.*")) {
                    send(ex, 403, "text/plain", new byte[0]);
                    return;
                }
                // Any PUT outside the api, oauth and pay paths is stored under its path with no
                // check of an Authorization signature, unlike OSS, which rejects unsigned writes
                // unless the bucket allows anonymous writing.
                synchronized (this) {
                    files.put(path, body);
                }
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file != null) {
                // Every stored object is served back as image/jpeg whatever was uploaded, whereas
                // OSS returns the Content-Type given when the object was put.
                send(ex, 200, "image/jpeg", file);
                return;
            }
            if (path.equals("pay/unifiedorder")) {
                String xml;
                synchronized (this) {
                    xml = Misc.unifiedOrder(this, new String(body, StandardCharsets.UTF_8));
                }
                send(ex, 200, "text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("form-urlencoded"))) {
                parse(new String(body, StandardCharsets.UTF_8), p);
            }
            Object[] route = routes.get(path);
            Object reply;
            int status = 200;
            if (route == null) {
                reply = fail("404", "接口不存在");
                status = 404;
            } else {
                synchronized (this) {
                    Req r = new Req(this, p);
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    String token = !r.p("access_token").isEmpty() ? r.p("access_token")
                            : auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
                    r.user = userOfToken(token);
                    if ((Boolean) route[0] && r.user == null) {
                        reply = J("error", "invalid_token", "error_description",
                                token.isEmpty() ? "缺少访问令牌，请重新登录" : "访问令牌无效或已过期，请重新登录");
                    } else {
                        try {
                            reply = ((Call) route[1]).run(r);
                        } catch (Reject e) {
                            reply = e.reply;
                        }
                    }
                }
            }
            send(ex, status, "application/json;charset=UTF-8",
                    JSON.toJSONString(strings(reply)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    JSON.toJSONString(fail("500", "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Every scalar goes out as text; nulls become "". */
    static Object strings(Object o) {
        if (o instanceof Map) {
            JSONObject out = new JSONObject(true);
            ((Map<?, ?>) o).forEach((k, v) -> out.put(String.valueOf(k), strings(v)));
            return out;
        }
        if (o instanceof List) {
            JSONArray out = new JSONArray();
            for (Object v : (List<?>) o) out.add(strings(v));
            return out;
        }
        return o == null ? "" : o.toString();
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject J(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject ok(Object data) {
        return ok("操作成功", data);
    }

    static JSONObject ok(String msg, Object data) {
        JSONObject o = J("info", J("response_code", "200", "response_message", msg));
        if (data != null) o.put("data", data);
        return o;
    }

    static JSONObject fail(String code, String msg) {
        return J("info", J("response_code", code, "response_message", msg));
    }

    static JSONObject oauthError(String error, String desc) {
        return J("error", error, "error_description", desc);
    }

    JSONArray list(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return a;
    }

    JSONObject find(String name, Predicate<JSONObject> p) {
        for (Object o : list(name)) if (p.test((JSONObject) o)) return (JSONObject) o;
        return null;
    }

    List<JSONObject> all(String name, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(name)) if (p.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    JSONObject userBy(String key, String value) {
        return value.isEmpty() ? null : find("users", u -> value.equals(u.getString(key)));
    }

    JSONObject cfg() {
        return db.getJSONObject("config");
    }

    /** Page of 10, 0-based; past the end gives an empty list. */
    static <T> List<T> page(List<T> l, String page) {
        int p = page.matches("\\d+") ? Integer.parseInt(page) : 0;
        return l.subList(Math.min(l.size(), p * 10), Math.min(l.size(), p * 10 + 10));
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String money(BigDecimal b) {
        return b.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---------------------------------------------------------------- tokens and SMS codes

    JSONObject issueToken(JSONObject user) {
        String at = UUID.randomUUID().toString(), rt = UUID.randomUUID().toString();
        tokens.put(at, new Object[]{user.getString("id"), System.currentTimeMillis() + TOKEN_SECS * 1000});
        refresh.put(rt, user.getString("id"));
        return J("access_token", at, "token_type", "bearer", "refresh_token", rt,
                "expires_in", String.valueOf(TOKEN_SECS), "scope", "read write");
    }

    void revokeTokens(String userId) {
        tokens.values().removeIf(t -> userId.equals(t[0]));
        refresh.values().removeIf(userId::equals);
    }

    private JSONObject userOfToken(String token) {
        Object[] t = tokens.get(token);
        if (t == null) return null;
        if ((Long) t[1] < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return userBy("id", (String) t[0]);
    }

    String sendCode(String mobile, String sendType) {
        String code = String.format("%04d", RND.nextInt(10000));
        codes.put(mobile + "|" + sendType, code);
        lastCode.put(mobile, code);
        return code;
    }

    /** True when code is the one last sent to mobile for sendType; a matching code is used up. */
    boolean useCode(String mobile, String sendType, String code) {
        String key = mobile + "|" + sendType;
        if (code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    static boolean isMobile(String m) {
        return m.matches("1\\d{10}");
    }
}
