/*
 * Stand-in for the app's backend (not the real service): a small working replacement server on
 * this machine (loopback). It keeps its data in memory, seeded from a data file
 * (standin/backend/backend-data.json on the class path, or the file named by the system property
 * flower.backend.data), and answers the app's REST calls under /rest/ in the app's envelope
 * {"code":0,"description":"...","payload":...}. Creating, voting, following and deleting change
 * the data. It also stands in for ipinfo.io (/ipinfo/ip) and the AMap REST IP lookup
 * (/amap/v3/ip), serves the files it holds (/files/...), simple web pages (/m/...), and a few
 * test-only endpoints under /stub/.
 *
 * Start: java -cp <test-classes>:<gson.jar> standin.backend.BackendServer [port]   (default 8089)
 */
package standin.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    static final String DATA_RESOURCE = "/standin/backend/backend-data.json";

    /** Calls that sign in, so an old token sent along with them is not checked. */
    private static final Set<String> SIGN_IN_PATHS = new HashSet<>(Arrays.asList(
            "users/sms", "users/wechat", "users/qq", "users/device", "users/token", "sms/verify"));
    /** Calls the app marks need_sign; they must carry a valid signature. */
    private static final Set<String> SIGNED_PATHS = new HashSet<>(Arrays.asList(
            "classify/recognize", "wiki", "wiki/species", "wiki/images", "wiki/search"));

    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private int port;
    private Store store;
    private Signer signer;
    private Router rest;
    private Router plain;
    private boolean quiet = Boolean.getBoolean("flower.backend.quiet");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = new BackendServer();
        server.start(port);
        System.out.println("[backend] stand-in backend listening on " + server.getBaseUrl()
                + " (REST under " + server.getBaseUrl() + "/rest/)");
    }

    /** Starts on the port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return this.port;
        }
        signer = Signer.fromSettings();
        store = loadStore();
        rest = new Router();
        plain = new Router();
        Api.Context ctx = new Api.Context(this);
        new AccountApi(ctx).routes(rest);
        new IdentifyApi(ctx).routes(rest);
        new CommunityApi(ctx).routes(rest);
        new ContentApi(ctx).routes(rest);
        new NearbyApi(ctx).routes(rest, plain);
        new MiscApi(ctx).routes(rest);
        new AdminApi(ctx).routes(plain);
        InetAddress loopback = InetAddress.getByName("localhost");
        // The app's HTTP client keeps idle connections for minutes and reuses them; the server keeps
        // them as long (its default closes them after 30 s), so a reused one is still open.
        if (System.getProperty("sun.net.httpserver.idleInterval") == null) {
            System.setProperty("sun.net.httpserver.idleInterval", "600");
        }
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        baseUrl = "http://localhost:" + this.port;
        log("[backend] signature key from " + signer.keySource);
        return this.port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** http://localhost:&lt;port&gt; — the app's base URL setting (it appends /rest itself). */
    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return port;
    }

    Store store() {
        return store;
    }

    Signer signer() {
        return signer;
    }

    /** Throws the data away and loads the data file again. */
    synchronized void reset() throws IOException {
        Store fresh = loadStore();
        synchronized (store) {
            store = fresh;
        }
    }

    private Store loadStore() throws IOException {
        Store loaded = readStore();
        AdminApi.installBundles(loaded);
        return loaded;
    }

    private Store readStore() throws IOException {
        String file = System.getProperty("flower.backend.data");
        if (file != null && !file.isEmpty()) {
            try (InputStream in = Files.newInputStream(Paths.get(file))) {
                return Store.load(in);
            }
        }
        InputStream in = BackendServer.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            throw new IOException("data file " + DATA_RESOURCE + " not on the class path");
        }
        return Store.load(in);
    }

    void log(String line) {
        if (!quiet) {
            System.out.println(line);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String rawPath = ex.getRequestURI().getRawPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    headers.put(h.getKey().toLowerCase(), h.getValue().get(h.getValue().size() - 1));
                }
            }
            String host = headers.get("host");
            String base = host == null || host.isEmpty() ? baseUrl : "http://" + host;
            Req r = new Req(ex.getRequestMethod().toUpperCase(), rawPath, ex.getRequestURI().getRawQuery(),
                    headers, body, base);
            r.remote = ex.getRemoteAddress() == null ? null : ex.getRemoteAddress().getAddress().getHostAddress();
            reply = dispatch(r);
        } catch (ApiError e) {
            reply = Reply.envelope(e.status, e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.envelope(200, Reply.SERVER_ERROR, "服务器错误: " + e, null);
        }
        log("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        Headers out = ex.getResponseHeaders();
        out.set("Content-Type", reply.contentType);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply dispatch(Req r) throws Exception {
        Store s = store;
        synchronized (s) {
            if (r.path.startsWith("/rest/") || r.path.equals("/rest")) {
                String sub = r.path.length() > 6 ? r.path.substring(6) : "";
                String key = String.join("/", Router.split(sub));
                r.userId = signedInUser(s, r, key);
                if (SIGNED_PATHS.contains(key) || r.query.containsKey("sign")) {
                    if (!signer.requestSigned(r)) {
                        return Reply.fail(Reply.SERVER_ERROR, "签名错误");
                    }
                }
                r.views = new Views(s, r.base, r.userId);
                Router.Handler h = rest.match(r.method, sub, r);
                if (h == null) {
                    return Reply.envelope(404, Reply.SERVER_ERROR, "接口不存在: " + sub, null);
                }
                return h.handle(r);
            }
            r.views = new Views(s, r.base, null);
            Router.Handler h = plain.match(r.method, r.path, r);
            if (h == null) {
                Reply file = AdminApi.fileOrPage(s, r);
                if (file != null) {
                    return file;
                }
                return Reply.envelope(404, Reply.SERVER_ERROR, "不存在: " + r.path, null);
            }
            return h.handle(r);
        }
    }

    /**
     * The user of the request's token. A token that is unknown or has expired answers HTTP 401
     * (body code 2001): the app then refreshes it with users/token and repeats the call.
     */
    private Long signedInUser(Store s, Req r, String key) {
        String token = r.header("token");
        if (token == null || token.isEmpty() || SIGN_IN_PATHS.contains(key)) {
            return null;
        }
        Store.Token t = s.accessTokens.get(token);
        if (t == null || t.expired) {
            throw new ApiError(401, Reply.AUTH_REQUIRED, "登录已过期，请重新登录");
        }
        return t.userId;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
