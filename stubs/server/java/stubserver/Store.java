// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The in-memory store. At start (and at reset()) it reads every data/*.json file: the file
 * "members.json" is the seed of area "members". Each area keeps its live state in its own state class,
 * made once per store by {@link #state(Class)} (constructor taking a Store, or no arguments), which
 * typically reads its seed in its constructor. The server runs one handler at a time while holding
 * this store's lock, so state classes need no locking of their own.
 */
public final class Store {
    /** The one Gson used to read bodies and seeds and to write answers. */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Ids from nextId() start here unless startIds() said otherwise: keep seeded ids below it. */
    public static final long FIRST_NEW_ID = 1001;

    private final File dataDir;
    private final FileStore files;
    private final Map<String, JsonElement> seeds = new TreeMap<>();
    private final Map<String, AtomicLong> counters = new HashMap<>();
    private final Map<Class<?>, Object> states = new HashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    Store(File serverDir, String baseUrl) {
        this.dataDir = new File(serverDir, "data");
        this.files = new FileStore(new File(serverDir, "files"), baseUrl);
        reset();
    }

    /** Back to the seeds: re-reads data/*.json, drops all area states, id counters, sessions and the request log. */
    public synchronized void reset() {
        seeds.clear();
        counters.clear();
        states.clear();
        requests.clear();
        File[] list = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (list == null) throw new IllegalStateException("no data dir: " + dataDir);
        for (File f : list) {
            try {
                String text = new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                seeds.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseString(text));
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("bad seed file " + f + ": " + e.getMessage(), e);
            }
        }
    }

    // ---- seeds (each call answers a fresh copy, so callers may change it) ----

    public synchronized boolean hasSeed(String area) {
        return seeds.containsKey(area);
    }

    public synchronized JsonElement seed(String area) {
        JsonElement e = seeds.get(area);
        if (e == null) throw new IllegalStateException("no seed file data/" + area + ".json");
        return e.deepCopy();
    }

    public JsonObject seedObject(String area) {
        return seed(area).getAsJsonObject();
    }

    public JsonArray seedArray(String area) {
        return seed(area).getAsJsonArray();
    }

    /** The seed file parsed with Gson into a class or a TypeToken type. */
    public <T> T seed(String area, Type type) {
        return GSON.fromJson(seed(area), type);
    }

    /** One key of the seed file (an object) parsed with Gson, e.g. seed("members", "members", listType). */
    public <T> T seed(String area, String key, Type type) {
        return GSON.fromJson(seedObject(area).get(key), type);
    }

    // ---- ids ----

    /** Next id of a named counter ("comment", "qna", ...): 1001, 1002, ... */
    public synchronized long nextId(String counter) {
        return counters.computeIfAbsent(counter, k -> new AtomicLong(FIRST_NEW_ID)).getAndIncrement();
    }

    public int nextIntId(String counter) {
        return (int) nextId(counter);
    }

    /** Makes the counter's next id be next (e.g. one above the largest seeded id). */
    public synchronized void startIds(String counter, long next) {
        counters.put(counter, new AtomicLong(next));
    }

    // ---- area state ----

    /** The one instance of an area's state class in this store, made on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(Class<T> type) {
        Object s = states.get(type);
        if (s == null) {
            try {
                Constructor<T> c;
                try {
                    c = type.getDeclaredConstructor(Store.class);
                    c.setAccessible(true);
                    s = c.newInstance(this);
                } catch (NoSuchMethodException e) {
                    c = type.getDeclaredConstructor();
                    c.setAccessible(true);
                    s = c.newInstance();
                }
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                throw new IllegalStateException("cannot make state " + type.getName() + ": " + cause, cause);
            }
            states.put(type, s);
        }
        return (T) s;
    }

    // ---- files and the request log ----

    public FileStore files() {
        return files;
    }

    /** Every request received since start or reset, oldest first (with body, params, member, status). */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The latest request with that method whose path matches the pattern (a route pattern or a path), or null. */
    public Request lastRequest(String method, String pathOrPattern) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            Request r = all.get(i);
            if (r.method.equalsIgnoreCase(method)
                    && (pathOrPattern.equals(r.path) || pathOrPattern.equals(r.route))) return r;
        }
        return null;
    }

    void record(Request r) {
        requests.add(r);
    }
}
