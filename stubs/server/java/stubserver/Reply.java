// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * What a handler answers. Use {@code Reply.ok(data)} for the usual success envelope
 * {"meta":{"errCode":0,"errMsg":"SUCCESS"},"data":data}; {@code Reply.ok()} leaves "data" out.
 * {@code Reply.raw(...)} answers bytes as they are (files, HTML).
 */
public final class Reply {
    public static final int OK_CODE = 0;
    public static final String OK_MSG = "SUCCESS";

    public final int status;
    public final String contentType;
    final JsonElement json;   // set for JSON answers
    final byte[] bytes;       // set for raw answers

    private Reply(int status, String contentType, JsonElement json, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.json = json;
        this.bytes = bytes;
    }

    /** 200 {"meta":{"errCode":0,"errMsg":"SUCCESS"},"data":data}; data is written with Gson. */
    public static Reply ok(Object data) {
        return json(200, envelope(meta(OK_CODE, OK_MSG, null), data));
    }

    /** 200 {"meta":{"errCode":0,"errMsg":"SUCCESS"}}. */
    public static Reply ok() {
        return ok(null);
    }

    /** Any status with any JSON body (no envelope added). */
    public static Reply json(int status, Object body) {
        return new Reply(status, "application/json;charset=UTF-8", Store.GSON.toJsonTree(body), null);
    }

    public static Reply raw(int status, String contentType, byte[] bytes) {
        return new Reply(status, contentType, null, bytes);
    }

    public static Reply text(int status, String contentType, String text) {
        return raw(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(ApiError e) {
        return json(e.status, envelope(meta(e.errCode, e.errMsg, e.data), null));
    }

    public static JsonObject meta(int errCode, String errMsg, Object data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("errCode", errCode);
        meta.addProperty("errMsg", errMsg);
        if (data != null) meta.add("data", Store.GSON.toJsonTree(data));
        return meta;
    }

    public static JsonObject envelope(JsonObject meta, Object data) {
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        if (data != null) o.add("data", Store.GSON.toJsonTree(data));
        return o;
    }

    byte[] body() {
        return bytes != null ? bytes : Store.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }
}
