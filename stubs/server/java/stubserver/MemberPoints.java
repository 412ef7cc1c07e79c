// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Point records of every member (seed data/member.json "points", plus one EARN record per seeded
 * attendance). A member's balance is EARN minus LOSE of their records, and Account.point is kept equal
 * to it. Other areas that award or take points call add(...). Reach it with store.state(MemberPoints.class).
 */
public final class MemberPoints {

    public static final String EARN = "EARN";
    public static final String LOSE = "LOSE";

    public static final class Record {
        public final long id;
        public final int memberId;
        public final String type;   // EARN or LOSE
        public final int point;     // always positive; type tells the sign
        public final String explain;
        public final long time;     // epoch ms

        Record(long id, int memberId, String type, int point, String explain, long time) {
            this.id = id;
            this.memberId = memberId;
            this.type = type;
            this.point = point;
            this.explain = explain;
            this.time = time;
        }

        public int signed() {
            return EARN.equals(type) ? point : -point;
        }
    }

    /** Newest first; equal times: the later added first. */
    static final Comparator<Record> NEWEST_FIRST =
            Comparator.comparingLong((Record r) -> r.time).thenComparingLong(r -> r.id).reversed();

    private final Store store;
    private final List<Record> records = new ArrayList<>();
    private final int validDays;
    private long seq = 1;

    MemberPoints(Store s) {
        this.store = s;
        JsonObject seed = s.seedObject("member");
        this.validDays = seed.has("pointValidDays") ? seed.get("pointValidDays").getAsInt() : 365;
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray("points")) {
            JsonObject o = e.getAsJsonObject();
            records.add(new Record(seq++, o.get("memberId").getAsInt(), o.get("type").getAsString(),
                    o.get("point").getAsInt(), o.get("explain").getAsString(), seedTime(o.get("daysAgo").getAsInt(), i++)));
        }
        for (JsonElement e : seed.getAsJsonArray("attendance")) {
            JsonObject o = e.getAsJsonObject();
            records.add(new Record(seq++, o.get("memberId").getAsInt(), EARN, o.get("point").getAsInt(),
                    "Attendance", seedTime(o.get("daysAgo").getAsInt(), i++)));
        }
        for (Account a : s.state(Members.class).all()) a.point = balance(a.id);
    }

    /** A seeded time: daysAgo days before today at 09:00 (plus seq seconds), never later than now. */
    static long seedTime(int daysAgo, int seq) {
        ZoneId z = ZoneId.systemDefault();
        long t = LocalDate.now(z).minusDays(daysAgo).atStartOfDay(z).toInstant().toEpochMilli()
                + 9 * 3600_000L + seq * 1000L;
        return Math.min(t, System.currentTimeMillis());
    }

    /** Adds a record now (type EARN or LOSE, point > 0) and updates the member's Account.point. */
    public Record add(int memberId, String type, int point, String explain) {
        if (!EARN.equals(type) && !LOSE.equals(type)) throw new IllegalArgumentException("type " + type);
        Record r = new Record(seq++, memberId, type, Math.abs(point), explain, System.currentTimeMillis());
        records.add(r);
        Account a = store.state(Members.class).byId(memberId);
        if (a != null) a.point = balance(memberId);
        return r;
    }

    /** The member's records, newest first. */
    public List<Record> of(int memberId) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) if (r.memberId == memberId) out.add(r);
        out.sort(NEWEST_FIRST);
        return out;
    }

    public int balance(int memberId) {
        int sum = 0;
        for (Record r : records) if (r.memberId == memberId) sum += r.signed();
        return sum;
    }

    /** EARN points of the member with from <= time < to. */
    public int earned(int memberId, long from, long to) {
        int sum = 0;
        for (Record r : records) {
            if (r.memberId == memberId && EARN.equals(r.type) && r.time >= from && r.time < to) sum += r.point;
        }
        return sum;
    }

    /** EARN points of the member in the current calendar month (the ranking's points). */
    public int monthly(int memberId) {
        ZoneId z = ZoneId.systemDefault();
        LocalDate first = LocalDate.now(z).withDayOfMonth(1);
        return earned(memberId, first.atStartOfDay(z).toInstant().toEpochMilli(),
                first.plusMonths(1).atStartOfDay(z).toInstant().toEpochMilli());
    }

    /** Days an EARN record stays valid. */
    public int validDays() {
        return validDays;
    }

    /** EARN points whose validity ends within the next `days` days (not more than the balance). */
    public int expiring(int memberId, int days) {
        long now = System.currentTimeMillis();
        long valid = validDays * OnlineCourses.DAY;
        int sum = 0;
        for (Record r : records) {
            if (r.memberId != memberId || !EARN.equals(r.type)) continue;
            long end = r.time + valid;
            if (end > now && end <= now + days * OnlineCourses.DAY) sum += r.point;
        }
        return Math.max(0, Math.min(sum, balance(memberId)));
    }
}
