// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A member as seeded in data/members.json and kept by {@link Members}. Public fields, changed in place
 * (e.g. by a profile edit). Other areas keep their own per-member state keyed by id.
 */
public class Account {
    public int id;
    public String userId;
    public String password;
    public Name name = new Name();
    public String email;
    public Info brand;
    public Info store;
    public Info duty;
    public Info responsibility;
    public String levelName;
    /** The profile image, in the app's Image shape: resourceUri, name, originalName, contentType, size. */
    public JsonObject profile;
    /** REPORT_VIEW, REPORT_WRITE, STORE_MANAGE: true when granted. */
    public Map<String, Boolean> permissions = new LinkedHashMap<>();
    public int point;
    /** Login answers changePasswordRequest=true (the app opens the password web page). */
    public boolean changePasswordRequest;
    /** False: login answers errCode 1210 (terms not agreed; the app opens the join web page). */
    public boolean termsAgreed = true;

    public static class Name {
        public String first;
        public String last;
    }

    /** The app's Info shape: {"id": "...", "name": "..."}. */
    public static class Info {
        public String id;
        public String name;
    }

    public boolean can(String permission) {
        return Boolean.TRUE.equals(permissions.get(permission));
    }

    @Override
    public String toString() {
        return "Account{" + id + ", " + userId + "}";
    }
}
