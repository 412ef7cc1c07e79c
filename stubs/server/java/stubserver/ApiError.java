// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonObject;

/**
 * An error answer: HTTP status plus {"meta":{"errCode":..,"errMsg":..,"data":{..}}}. The app's
 * CommonPresenter parses an HTTP error body with the call's model class, so meta is read the same way
 * as on success. data may be null, a JsonObject or any object Gson can write.
 */
public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public final int status;
    public final int errCode;
    public final String errMsg;
    public final Object data;

    public ApiError(int status, int errCode, String errMsg) {
        this(status, errCode, errMsg, null);
    }

    public ApiError(int status, int errCode, String errMsg, Object data) {
        super(errCode + " " + errMsg);
        this.status = status;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    /** 400, 1100 invalid request (bad or missing parameter or body). */
    public static ApiError badRequest(String msg) {
        return new ApiError(400, 1100, msg);
    }

    /** 404, 1004 resource not found. */
    public static ApiError notFound(String msg) {
        return new ApiError(404, 1004, msg);
    }

    /** 401, 1101 missing, unknown or ended token. */
    public static ApiError invalidToken() {
        return new ApiError(401, 1101, "Invalid token");
    }

    /** 403, 1305 the member may not do this. */
    public static ApiError forbidden(String msg) {
        return new ApiError(403, 1305, msg);
    }

    /** 500, 1000 unknown server error. */
    public static ApiError serverError(String msg) {
        return new ApiError(500, 1000, msg);
    }

    /** Convenience for meta.data: {@code ApiError.data("failCount", 3)}. */
    public static JsonObject data(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, Store.GSON.toJsonTree(value));
        return o;
    }
}
