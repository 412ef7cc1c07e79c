// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server replacement: a small stand-in for the school's learning server that the app talks to
 * (api/HttpService). It answers the API in the JSON shapes of the app's model classes, from an
 * in-memory {@link Store} seeded from stubs/server/data/*.json, and serves files under /files/.
 *
 * Areas of the API are classes implementing {@link Api}, listed in {@link #areas()}.
 *
 * Start: {@code StubServer.start(8080)} (tests; or {@code StubServer.shared()} for one server per JVM
 * on 8080), or {@code java -cp gson.jar:classes stubserver.StubServer [port]}. The app's hosts
 * (portal.example, lessons.example, ...) reach it through -Djdk.net.hosts.file=stubs/hosts.
 * System properties: stubserver.dir (the stubs/server dir; found from the working dir otherwise),
 * stubserver.bind (address, default 127.0.0.1), stubserver.log (true: one line per request on stderr).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8080;

    /** Every area of the API, one class each. Add yours here. */
    static List<Api> areas() {
        return Arrays.asList(
                new AuthApi(),
                new OfflineApi(), new BoardApi(), new CommentApi(),
                new OnlineApi(),
                new MemberApi(),
                new FilesApi()
        );
    }

    private static volatile StubServer current;
    private static StubServer shared;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Router router = new Router();
    private final Store store;
    private final int port;
    private final boolean log;

    private StubServer(int port, File serverDir) throws IOException {
        String bind = System.getProperty("stubserver.bind", "127.0.0.1");
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(bind), port), 64);
        this.port = http.getAddress().getPort();
        this.log = Boolean.getBoolean("stubserver.log");
        this.store = new Store(serverDir, "http://portal.example:" + this.port);
        for (Api api : areas()) api.register(router, store);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on that port (0: any free port) with the seeds of the default stubs/server dir. */
    public static StubServer start(int port) {
        return start(port, defaultDir());
    }

    public static StubServer start(int port, File serverDir) {
        try {
            StubServer s = new StubServer(port, serverDir);
            current = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port + ": " + e, e);
        }
    }

    /** For tests: the one server of this JVM on 8080, started on first use (never stopped; call reset()). */
    public static synchronized StubServer shared() {
        if (shared == null) shared = start(DEFAULT_PORT);
        return shared;
    }

    /** The server started last in this JVM (null if none). */
    public static StubServer current() {
        return current;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (shared == this) shared = null;
            if (current == this) current = null;
        }
    }

    public Store store() {
        return store;
    }

    public Router router() {
        return router;
    }

    public int port() {
        return port;
    }

    /** "http://portal.example:PORT". */
    public String baseUrl() {
        return store.files().baseUrl();
    }

    /** Back to the seed data (see Store.reset()). */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            Request req = new Request(method, ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    headers, body, store);
            Reply reply = router.dispatch(req);
            req.status = reply.status;
            store.record(req);
            if (log) System.err.println("[stubserver] " + req);

            byte[] out = reply.body();
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            if (method.equals("HEAD") || out.length == 0) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** stubserver.dir, else the stubs/server dir found from the working dir or from this class's location. */
    static File defaultDir() {
        String prop = System.getProperty("stubserver.dir");
        if (prop != null) return new File(prop);
        File[] starts = {new File("").getAbsoluteFile(), codeLocation()};
        for (File start : starts) {
            for (File d = start; d != null; d = d.getParentFile()) {
                if (new File(d, "stubs/server/data").isDirectory()) return new File(d, "stubs/server");
                if (d.getName().equals("server") && new File(d, "data").isDirectory()
                        && new File(d, "java/stubserver").isDirectory()) return d;
            }
        }
        throw new IllegalStateException("stubs/server not found; set -Dstubserver.dir=/path/to/stubs/server");
    }

    private static File codeLocation() {
        try {
            return new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception | Error e) {
            return null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        if (System.getProperty("stubserver.log") == null) System.setProperty("stubserver.log", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.err.println("[stubserver] listening on " + s.port() + ", data from " + defaultDir());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
