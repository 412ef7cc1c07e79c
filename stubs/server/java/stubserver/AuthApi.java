// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Authentication: POST auth/login (open), PUT /auth/logout, GET /auth/info.
 * Members and sessions live in {@link Members}; the token check of every other route is in Router.
 */
public final class AuthApi implements Api {

    /** The permission names the app reads from /auth/info (main/model/Permission). */
    static final String[] PERMISSIONS = {"REPORT_WRITE", "STORE_MANAGE", "REPORT_VIEW"};

    /** Body of POST auth/login (app: login/model/LoginRequest). */
    static final class LoginRequest {
        String userId;
        String password;
        Device device;
    }

    static final class Device {
        String type;
        String name;
        String id;
    }

    @Override
    public void register(Router r, Store s) {
        r.open("POST", "/auth/login", req -> login(req, s.state(Members.class)));

        r.put("/auth/logout", req -> {
            s.state(Members.class).endSession(req.token());
            return Reply.ok();
        });

        r.get("/auth/info", req -> {
            Account a = req.member();
            Map<String, Boolean> perms = new LinkedHashMap<>();
            for (String p : PERMISSIONS) perms.put(p, a.can(p));
            JsonObject data = new JsonObject();
            data.add("permissions", Store.GSON.toJsonTree(perms));
            data.addProperty("userId", a.userId);
            return Reply.ok(data);
        });
    }

    private static Reply login(Request req, Members members) {
        LoginRequest body = req.body(LoginRequest.class);
        if (body == null || body.userId == null || body.userId.isEmpty()) {
            throw ApiError.badRequest("userId is required");
        }
        Account a = members.byUserId(body.userId);
        if (a == null || body.password == null || !body.password.equals(a.password)) {
            int fails = members.addFailure(body.userId);
            throw new ApiError(400, 1200, "Invalid ID or password", ApiError.data("failCount", fails));
        }
        if (!a.termsAgreed) {
            throw new ApiError(400, 1210, "Terms not agreed yet");
        }
        members.clearFailures(a.userId);
        Device d = body.device != null ? body.device : new Device();
        String deviceId = d.id != null && !d.id.isEmpty() ? d.id : "device-" + a.id + "-" + System.currentTimeMillis();
        Members.Session session = members.startSession(a, deviceId, d.type, d.name);

        JsonObject data = new JsonObject();
        data.addProperty("token", session.token);
        data.addProperty("deviceId", session.deviceId);
        data.addProperty("changePasswordRequest", a.changePasswordRequest);
        data.addProperty("memberId", a.id);
        data.addProperty("userId", a.userId);
        return Reply.ok(data);
    }
}
