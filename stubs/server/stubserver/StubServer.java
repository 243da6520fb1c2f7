// Stand-in for the app's back-end servers (mall-server.example, app-server.example,
// update-server.example, api.example, app.example, backend.example over https, image hosts …).
// One in-process program on the JDK's com.sun.net.httpserver, state in memory, seeded from
// stubs/server/stubserver/seed.json. The app reaches it through the JVM's proxy settings, which start() sets:
// http requests arrive with absolute URIs; https requests come as CONNECT tunnels that are relayed
// to an HttpsServer holding the certificate for the https hosts (backend.example, mall-server.example …) made by android-build.sh.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** Answers one request: a JSONObject/JSONArray/String (sent as JSON text), byte[] (an image), or null (404). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    private static StubServer shared;

    /** The whole state, mutated by the calls: the seed file's top-level arrays and objects. */
    public JSONObject data;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;
    private HttpServer http;
    private int port;
    private int tunnelPort;

    /** The one server of this JVM, started on first use, with the proxy settings pointing at it. */
    public static synchronized StubServer get() {
        if (shared == null) {
            try {
                shared = new StubServer();
                shared.start();
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = get();
        System.out.println("stub server: http proxy on 127.0.0.1:" + server.port
                + ", https proxy on 127.0.0.1:" + server.tunnelPort);
    }

    public StubServer() throws IOException {
        reset();
        Account.install(this);
        Credit.install(this);
        Mall.install(this);
        Member.install(this);
        Wallet.install(this);
        Notice.install(this);
    }

    /** Back to the seed: the data file read again, sessions, codes and uploads dropped. */
    public synchronized void reset() throws IOException {
        String path = System.getProperty("stub.seed", "stubs/server/stubserver/seed.json");
        try (InputStream in = new FileInputStream(path)) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        tokens.clear();
        smsCodes.clear();
        files.clear();
    }

    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(daemon("stub-http")));
        http.start();
        port = http.getAddress().getPort();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool(daemon("stub-https")));
        https.start();
        ServerSocket tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        tunnelPort = tunnel.getLocalPort();
        Thread acceptor = new Thread(() -> acceptTunnels(tunnel, https.getAddress().getPort()), "stub-connect");
        acceptor.setDaemon(true);
        acceptor.start();

        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnelPort));
        System.setProperty("http.nonProxyHosts", "");
    }

    private static SSLContext tls() throws Exception {
        char[] pass = "stubpass".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls/server.p12"))) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** A CONNECT host:443 request is answered 200, then the bytes are relayed to the HttpsServer. */
    private static void acceptTunnels(ServerSocket tunnel, int httpsPort) {
        while (true) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> {
                    try {
                        InputStream in = client.getInputStream();
                        int last4 = 0;
                        while (last4 != 0x0d0a0d0a) {
                            int b = in.read();
                            if (b < 0) return;
                            last4 = (last4 << 8) | b;
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        Socket server = new Socket("127.0.0.1", httpsPort);
                        pump(server.getInputStream(), client.getOutputStream(), client, server);
                        pump(in, server.getOutputStream(), client, server);
                    } catch (IOException ignored) {
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pump(InputStream from, OutputStream to, Socket a, Socket b) {
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = from.read(buffer)) > 0; ) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
            } finally {
                try { a.close(); b.close(); } catch (IOException ignored) { }
            }
        }, "stub-tunnel");
        t.setDaemon(true);
        t.start();
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /**
     * Registers a handler. host is the bare host name; path may carry "?m=X&a=Y" for the
     * index.php-style hosts, which are routed by their m and a query parameters.
     */
    public void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(this, exchange);
            Route route = routes.get(req.host + req.path + (req.query.containsKey("a")
                    ? "?m=" + req.query.get("m") + "&a=" + req.query.get("a") : ""));
            Object reply;
            synchronized (this) {
                reply = route != null ? route.handle(req) : files.get(req.host + req.path);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(exchange, 200, req.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", (byte[]) reply);
            } else {
                String text = reply instanceof String ? (String) reply : JSON.toJSONString(reply);
                send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- state shared by the endpoint groups ----

    public JSONArray list(String name) {
        JSONArray array = data.getJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            data.put(name, array);
        }
        return array;
    }

    /** The first object of list name whose field key equals value (compared as text), or null. */
    public JSONObject find(String name, String key, Object value) {
        return find(list(name), key, value);
    }

    /** The first object of list whose field key equals value (compared as text), or null. */
    public static JSONObject find(java.util.List<Object> list, String key, Object value) {
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(item.getString(key))) return item;
        }
        return null;
    }

    /** A number parameter, 0 when it is missing or not a number. */
    public static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page of a mall-server list: page index (from 1) of size rows, and PageTotal (at least 1). */
    public static JSONObject page(java.util.List<Object> all, Req req) {
        int index = Math.max(1, number(req.param("index"))), size = Math.max(1, number(req.param("size")));
        int from = Math.min(all.size(), (index - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("List", new JSONArray(new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + size)))));
        data.put("RecordTotal", all.size());
        data.put("PageIndex", index);
        data.put("PageSize", size);
        data.put("PageTotal", Math.max(1, (all.size() + size - 1) / size));
        return data;
    }

    /** One page of the user's orders, newest first, of the status asked for ("-1" for all). */
    public static JSONObject ordersPage(JSONArray orders, JSONObject user, Req req) {
        java.util.List<Object> mine = new java.util.ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (user.getString("id").equals(order.getString("UserId"))
                    && ("-1".equals(req.param("status")) || order.getString("V_Status").equals(req.param("status")))) mine.add(order);
        }
        return page(mine, req);
    }

    public synchronized int newId() {
        return nextId++;
    }

    public String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("id"));
        return token;
    }

    /** A new session for the user: data of the login reply (access_token, zxkg, info). */
    public JSONObject signIn(JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("access_token", login(user));
        data.put("zxkg", this.data.getJSONObject("setting").getBooleanValue("zxkg"));
        data.put("info", Account.info(user));
        return data;
    }

    /** The user a token was issued to, or null. */
    public JSONObject userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /** Sends an SMS code to a phone: the gateway's replacement prints it; tests read it with smsCode. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub sms] " + phone + " <- " + code);
        return code;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True once, when code is the one last sent to phone. */
    public boolean checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** A small solid PNG of one colour: the placeholder images the seed names. */
    public static byte[] png(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb & 0xffffff);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Keeps uploaded bytes under a path of host, so that they are served back; returns the path. */
    public String store(String host, String folder, byte[] bytes) {
        String path = "/" + folder + "/" + newId() + ".png";
        files.put(host + path, bytes);
        return path;
    }

    // ---- reply shapes ----

    /** app-server (index.php) replies: success 1/0 with lower-case keys. */
    public static JSONObject php(boolean ok, String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", ok ? 1 : 0);
        reply.put("message", message);
        if (data != null) reply.put("data", data);
        return reply;
    }

    /** mall-server /api/... replies: success true/false. */
    public static JSONObject api(boolean ok, String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", ok);
        reply.put("message", message);
        if (data != null) reply.put("data", data);
        return reply;
    }

    /** mall-server /api/Xxx replies of the password, real-name, wallet and notice calls: code 200 on success, another code with its message otherwise. */
    public static JSONObject code(int code, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", msg);
        return reply;
    }
}
