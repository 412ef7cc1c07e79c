// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes (method, path pattern) to handlers. Patterns: literal segments, "{name}" for one segment
 * (read with req.param("name")), and a final "**" for the rest of the path (req.param("**")).
 * When several patterns match, the one with a literal segment earliest wins, so
 * "/learn/online/category" beats "/learn/online/{degree}" whatever the order of registration.
 *
 * get/post/put/delete need a valid authToken header (else 401, errCode 1101);
 * open(...) routes do not (req.member() is then null unless a valid token was sent anyway).
 */
public final class Router {

    private static final class Route {
        final String method;
        final String pattern;
        final String[] segs;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segs = split(pattern);
            this.open = open;
            this.handler = handler;
        }

        /** Path params if it matches, else null. */
        Map<String, String> match(String[] path) {
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                String s = segs[i];
                if (s.equals("**") && i == segs.length - 1) {
                    params.put("**", String.join("/", java.util.Arrays.copyOfRange(path, i, path.length)));
                    return params;
                }
                if (i >= path.length) return null;
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i])) return null;
            }
            return segs.length == path.length ? params : null;
        }

        /** More specific than o: at the first segment where they differ in kind, a literal wins. */
        boolean moreSpecificThan(Route o) {
            for (int i = 0; i < Math.min(segs.length, o.segs.length); i++) {
                int a = rank(segs[i]), b = rank(o.segs[i]);
                if (a != b) return a > b;
            }
            return segs.length > o.segs.length;
        }

        private static int rank(String s) {
            return s.equals("**") ? 0 : s.startsWith("{") ? 1 : 2;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Handler h) { return add("GET", pattern, false, h); }

    public Router post(String pattern, Handler h) { return add("POST", pattern, false, h); }

    public Router put(String pattern, Handler h) { return add("PUT", pattern, false, h); }

    public Router delete(String pattern, Handler h) { return add("DELETE", pattern, false, h); }

    /** A route with a token check (method: GET, POST, PUT, DELETE, ...). */
    public Router route(String method, String pattern, Handler h) { return add(method, pattern, false, h); }

    /** A route without a token check (login, static files). */
    public Router open(String method, String pattern, Handler h) { return add(method, pattern, true, h); }

    private synchronized Router add(String method, String pattern, boolean open, Handler h) {
        String m = method.toUpperCase(Locale.ROOT);
        for (Route r : routes) {
            if (r.method.equals(m) && String.join("/", r.segs).equals(String.join("/", split(pattern)))) {
                throw new IllegalStateException("route registered twice: " + m + " " + pattern);
            }
        }
        routes.add(new Route(m, pattern, open, h));
        return this;
    }

    /** Runs the matching handler; never throws (errors become error replies). */
    Reply dispatch(Request req) {
        String[] path = splitRaw(req.rawPath);
        Route best = null;
        boolean pathKnown = false;
        synchronized (this) {
            for (Route r : routes) {
                Map<String, String> p = r.match(path);
                if (p == null) continue;
                pathKnown = true;
                if (!r.method.equals(req.method)) continue;
                if (best == null || r.moreSpecificThan(best)) {
                    best = r;
                    req.params = p;
                }
            }
        }
        try {
            if (best == null) {
                if (pathKnown) throw new ApiError(405, 1100, "Method not allowed: " + req.method + " " + req.path);
                throw ApiError.notFound("No such API: " + req.method + " " + req.path);
            }
            req.route = best.pattern;
            Store store = req.store;
            synchronized (store) { // one handler at a time: area state needs no locking of its own
                req.member = store.state(Members.class).byToken(req.token());
                if (!best.open && req.member == null) throw ApiError.invalidToken();
                Object out = best.handler.handle(req);
                if (out == null) return Reply.ok();
                if (out instanceof Reply) return (Reply) out;
                return Reply.json(200, out);
            }
        } catch (ApiError e) {
            return Reply.error(e);
        } catch (Exception | AssertionError e) {
            e.printStackTrace();
            return Reply.error(ApiError.serverError(e.getClass().getSimpleName() + ": " + e.getMessage()));
        }
    }

    /** Splits a path into decoded segments, ignoring empty ones ("/a//b/" -> [a, b]). */
    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    /** Splits a raw (still encoded) path, then decodes each segment, so %2F stays inside one segment. */
    static String[] splitRaw(String rawPath) {
        String[] segs = split(rawPath);
        for (int i = 0; i < segs.length; i++) segs[i] = Request.decode(segs[i].replace("+", "%2B"));
        return segs;
    }

    /** All registered routes, "METHOD pattern" (for a listing or a test). */
    public synchronized List<String> list() {
        List<String> out = new ArrayList<>();
        for (Route r : routes) out.add(r.method + " " + r.pattern + (r.open ? " (open)" : ""));
        return out;
    }
}
