// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State of the auth area: the members (seed data/members.json, key "members"), their sessions
 * (authToken -> member) and login failure counts. Reach it with store.state(Members.class);
 * req.member() already gives the caller's Account.
 */
public final class Members {

    public static final class Session {
        public final String token;
        public final int memberId;
        public final String deviceId;
        public final String deviceType;
        public final String deviceName;
        public final long loginTime = System.currentTimeMillis();

        Session(String token, int memberId, String deviceId, String deviceType, String deviceName) {
            this.token = token;
            this.memberId = memberId;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.deviceName = deviceName;
        }
    }

    private final Map<Integer, Account> byId = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Integer> failCounts = new HashMap<>();

    Members(Store s) {
        List<Account> list = s.seed("members", "members", new TypeToken<List<Account>>() { }.getType());
        for (Account a : list) byId.put(a.id, a);
    }

    public List<Account> all() {
        return new ArrayList<>(byId.values());
    }

    public Account byId(int id) {
        return byId.get(id);
    }

    public Account byUserId(String userId) {
        if (userId == null) return null;
        for (Account a : byId.values()) if (userId.equals(a.userId)) return a;
        return null;
    }

    /** The member of a live token, or null. */
    public Account byToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null ? null : byId.get(s.memberId);
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Starts a session and answers its new token. */
    public Session startSession(Account a, String deviceId, String deviceType, String deviceName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session(token, a.id, deviceId, deviceType, deviceName);
        sessions.put(token, s);
        return s;
    }

    /** For tests: a live token for that member, without a login request. */
    public String tokenFor(String userId) {
        Account a = byUserId(userId);
        if (a == null) throw new IllegalArgumentException("no member " + userId);
        return startSession(a, "test-device", "ANDROID", "test").token;
    }

    /** Ends a session; false when the token was not live. */
    public boolean endSession(String token) {
        return token != null && sessions.remove(token) != null;
    }

    /** Counts one more failed login for that user id and answers the count. */
    public int addFailure(String userId) {
        return failCounts.merge(String.valueOf(userId), 1, Integer::sum);
    }

    public int failCount(String userId) {
        return failCounts.getOrDefault(String.valueOf(userId), 0);
    }

    public void clearFailures(String userId) {
        failCounts.remove(String.valueOf(userId));
    }
}
