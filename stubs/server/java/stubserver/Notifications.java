// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The red dots of the main screen, per member: "notice", "notification", "online" (true: something new).
 * Seeded true for every member. Other areas call clear(memberId, kind) when the member has read
 * something and raise(kind) when something new appears for everyone. Reach it with store.state(Notifications.class).
 */
public final class Notifications {

    public static final String NOTICE = "notice";
    public static final String NOTIFICATION = "notification";
    public static final String ONLINE = "online";
    static final String[] KINDS = {NOTICE, NOTIFICATION, ONLINE};

    private final Store store;
    /** memberId -> kind -> flag; members not yet here have every flag true. */
    private final Map<Long, Map<String, Boolean>> flags = new HashMap<>();

    Notifications(Store s) {
        this.store = s;
    }

    private Map<String, Boolean> of(long memberId) {
        return flags.computeIfAbsent(memberId, k -> {
            Map<String, Boolean> m = new HashMap<>();
            for (String kind : KINDS) m.put(kind, true);
            return m;
        });
    }

    /** Whether that member has something new of that kind. */
    public boolean get(long memberId, String kind) {
        return Boolean.TRUE.equals(of(memberId).get(kind));
    }

    /** Sets a flag of one member (for tests too). */
    public void set(long memberId, String kind, boolean value) {
        of(memberId).put(kind, value);
    }

    /** The member has seen everything of that kind. */
    public void clear(long memberId, String kind) {
        set(memberId, kind, false);
    }

    /** Something new of that kind for every member. */
    public void raise(String kind) {
        for (Account a : store.state(Members.class).all()) of(a.id).put(kind, true);
        for (Map<String, Boolean> m : flags.values()) m.put(kind, true);
    }
}
