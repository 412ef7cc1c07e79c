// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One received request, as a handler sees it. Path params come from the route pattern
 * ("{degreeId}"), query params from the URL. Bad numbers answer 400 / errCode 1100.
 * Requests are also kept in Store.requests() so tests can read what was sent.
 */
public final class Request {
    public final String method;
    public final String path;       // decoded path, e.g. /learn/online/3/comment
    public final String rawPath;    // as received (percent-encoded)
    public final String rawQuery;   // may be null
    public final long time = System.currentTimeMillis();
    final Map<String, String> headers;       // lower-case names
    final Map<String, List<String>> query;
    final byte[] body;
    final Store store;
    Map<String, String> params = Collections.emptyMap();
    Account member;
    String route;                    // the matched pattern, null if none
    int status;                      // status answered, for the log

    Request(String method, String rawPath, String rawQuery, Map<String, String> headers, byte[] body, Store store) {
        this.method = method;
        this.rawPath = rawPath;
        this.path = decode(rawPath.replace("+", "%2B"));
        this.rawQuery = rawQuery;
        this.headers = headers;
        this.body = body;
        this.store = store;
        this.query = parseQuery(rawQuery);
    }

    public Store store() { return store; }

    /** The member of the authToken header; null only on public routes called without a valid token. */
    public Account member() { return member; }

    /** The authToken header (null if absent). */
    public String token() { return header("authToken"); }

    public String header(String name) { return headers.get(name.toLowerCase(Locale.ROOT)); }

    /** The route pattern that matched, e.g. "/learn/online/{degree}". */
    public String route() { return route; }

    /** The status this request was answered with (set after the handler ran). */
    public int status() { return status; }

    // ---- path params ----

    public String param(String name) {
        String v = params.get(name);
        if (v == null) throw ApiError.badRequest("missing path param " + name);
        return v;
    }

    public int paramInt(String name) { return toInt(name, param(name)); }

    public long paramLong(String name) { return toLong(name, param(name)); }

    public Map<String, String> params() { return params; }

    // ---- query params (absent or empty value -> default) ----

    public String query(String name) { return query(name, null); }

    public String query(String name, String def) {
        List<String> vs = query.get(name);
        return vs == null || vs.isEmpty() || vs.get(0).isEmpty() ? def : vs.get(0);
    }

    /** All values of a repeated query param (?a=1&a=2). */
    public List<String> queryAll(String name) {
        return query.getOrDefault(name, Collections.emptyList());
    }

    public int queryInt(String name, int def) {
        String v = query(name);
        return v == null ? def : toInt(name, v);
    }

    public Long queryLong(String name, Long def) {
        String v = query(name);
        return v == null ? def : Long.valueOf(toLong(name, v));
    }

    public Boolean queryBool(String name, Boolean def) {
        String v = query(name);
        return v == null ? def : Boolean.valueOf(v.trim());
    }

    public boolean hasQuery(String name) { return query.containsKey(name); }

    // ---- body ----

    public byte[] bodyBytes() { return body; }

    public String bodyText() { return new String(body, StandardCharsets.UTF_8); }

    /** The body as a JSON object; an empty object when there is no body. 400 if it is not JSON. */
    public JsonObject json() {
        JsonElement e = jsonElement();
        if (e == null || e.isJsonNull()) return new JsonObject();
        if (!e.isJsonObject()) throw ApiError.badRequest("JSON object expected");
        return e.getAsJsonObject();
    }

    /** The body as any JSON value; null when there is no body. */
    public JsonElement jsonElement() {
        if (body.length == 0) return null;
        try {
            return JsonParser.parseString(bodyText());
        } catch (JsonSyntaxException e) {
            throw ApiError.badRequest("bad JSON: " + e.getMessage());
        }
    }

    /** The body parsed with Gson into a class (fields named like the JSON keys); null when empty. */
    public <T> T body(Class<T> type) {
        return body((Type) type);
    }

    public <T> T body(Type type) {
        if (body.length == 0) return null;
        try {
            return Store.GSON.fromJson(bodyText(), type);
        } catch (JsonSyntaxException e) {
            throw ApiError.badRequest("bad JSON: " + e.getMessage());
        }
    }

    // ---- multipart ----

    private List<Part> parts;

    /** Parts of a multipart/form-data body (empty for other bodies). */
    public List<Part> parts() {
        if (parts == null) {
            String ct = header("Content-Type");
            parts = ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")
                    ? Part.parse(ct, body) : new ArrayList<>();
        }
        return parts;
    }

    /** The first part with that name, or null. */
    public Part part(String name) {
        for (Part p : parts()) if (name.equals(p.name)) return p;
        return null;
    }

    @Override
    public String toString() {
        return method + " " + path + (rawQuery != null ? "?" + rawQuery : "") + " -> " + status;
    }

    // ---- helpers ----

    private static int toInt(String name, String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(name + " must be a number: " + v);
        }
    }

    private static long toLong(String name, String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(name + " must be a number: " + v);
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
