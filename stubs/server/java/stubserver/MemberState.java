// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Live state of the member area (MemberApi), from data/member.json: app versions, attendance,
 * surveys and who answered them, push tokens, received attachments. Points are in {@link MemberPoints}.
 * Reach it with store.state(MemberState.class); tests may change it (setLatestVersion, markResponded, ...).
 */
public final class MemberState {

    public static final class Attendance {
        public final long id;
        public final int memberId;
        public final LocalDate date;
        public final long created;
        public final int point;

        Attendance(long id, int memberId, LocalDate date, long created, int point) {
            this.id = id;
            this.memberId = memberId;
            this.date = date;
            this.created = created;
            this.point = point;
        }
    }

    public static final class Survey {
        public int id;
        public String name;
        public String category;
        public String summary;
        public int earnPoint;
        public long start;
        public long end;
        public final Set<Integer> respondents = new LinkedHashSet<>();
    }

    final JsonObject seed;
    private final Map<String, String> versions = new HashMap<>();
    final int attendancePoint;
    /** Day of month -> bonus points, the same every month. */
    final Map<Integer, Integer> bonusDays = new LinkedHashMap<>();
    final List<Attendance> attendances = new ArrayList<>();
    final List<Survey> surveys = new ArrayList<>();
    private final Map<Integer, String> pushTokens = new HashMap<>();
    private final Map<Integer, JsonObject> uploads = new HashMap<>();
    private long attendanceSeq = 1;

    MemberState(Store s) {
        seed = s.seedObject("member");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("versions").entrySet()) {
            versions.put(e.getKey(), e.getValue().getAsString());
        }
        attendancePoint = seed.get("attendancePoint").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("bonusDays")) {
            JsonObject o = e.getAsJsonObject();
            bonusDays.put(o.get("day").getAsInt(), o.get("point").getAsInt());
        }
        ZoneId z = ZoneId.systemDefault();
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray("attendance")) {
            JsonObject o = e.getAsJsonObject();
            int daysAgo = o.get("daysAgo").getAsInt();
            attendances.add(new Attendance(attendanceSeq++, o.get("memberId").getAsInt(),
                    LocalDate.now(z).minusDays(daysAgo), MemberPoints.seedTime(daysAgo, i++), o.get("point").getAsInt()));
        }
        long today = LocalDate.now(z).atStartOfDay(z).toInstant().toEpochMilli();
        for (JsonElement e : seed.getAsJsonArray("surveys")) {
            JsonObject o = e.getAsJsonObject();
            Survey v = new Survey();
            v.id = o.get("id").getAsInt();
            v.name = o.get("name").getAsString();
            v.category = o.get("category").getAsString();
            v.summary = o.get("summary").getAsString();
            v.earnPoint = o.get("earnPoint").getAsInt();
            v.start = today - o.get("startDaysAgo").getAsInt() * OnlineCourses.DAY;
            v.end = today + o.get("endDaysAhead").getAsInt() * OnlineCourses.DAY + OnlineCourses.DAY - 1000; // to 23:59:59 of that day
            for (JsonElement r : o.getAsJsonArray("respondents")) v.respondents.add(r.getAsInt());
            surveys.add(v);
        }
    }

    // ---- app version ----

    /** The latest version of that app type (ANDROID, IOS), or null. */
    public String latestVersion(String type) {
        return versions.get(type);
    }

    /** For tests: the latest ANDROID version, e.g. "9.0.0" makes the installed app look older. */
    public void setLatestVersion(String version) {
        setLatestVersion("ANDROID", version);
    }

    public void setLatestVersion(String type, String version) {
        versions.put(type, version);
    }

    // ---- attendance ----

    public List<Attendance> attendances(int memberId, int year, int month) {
        List<Attendance> out = new ArrayList<>();
        for (Attendance a : attendances) {
            if (a.memberId == memberId && a.date.getYear() == year && a.date.getMonthValue() == month) out.add(a);
        }
        out.sort((x, y) -> x.date.compareTo(y.date));
        return out;
    }

    public List<Attendance> attendances(int memberId) {
        List<Attendance> out = new ArrayList<>();
        for (Attendance a : attendances) if (a.memberId == memberId) out.add(a);
        out.sort((x, y) -> Long.compare(x.created, y.created));
        return out;
    }

    public boolean attended(int memberId, LocalDate date) {
        for (Attendance a : attendances) if (a.memberId == memberId && a.date.equals(date)) return true;
        return false;
    }

    /** The bonus points of that day of month (0 when none). */
    public int bonus(int dayOfMonth) {
        return bonusDays.getOrDefault(dayOfMonth, 0);
    }

    /** Records a check-in for that date (no duplicate check: see MemberApi). */
    Attendance addAttendance(int memberId, LocalDate date, int point) {
        Attendance a = new Attendance(attendanceSeq++, memberId, date, System.currentTimeMillis(), point);
        attendances.add(a);
        return a;
    }

    // ---- surveys ----

    public Survey survey(int id) {
        for (Survey v : surveys) if (v.id == id) return v;
        return null;
    }

    /** For tests or the survey web page: the member answered that survey. */
    public void markResponded(int memberId, int surveyId) {
        Survey v = survey(surveyId);
        if (v == null) throw new IllegalArgumentException("no survey " + surveyId);
        v.respondents.add(memberId);
    }

    // ---- push tokens ----

    public String pushToken(int memberId) {
        return pushTokens.get(memberId);
    }

    void setPushToken(int memberId, String token) {
        if (token == null) pushTokens.remove(memberId);
        else pushTokens.put(memberId, token);
    }

    // ---- attachments ----

    /** A received attachment by the id answered by POST /common/attachment (resourceUri, name, ...), or null. */
    public JsonObject upload(int id) {
        JsonObject o = uploads.get(id);
        return o == null ? null : o.deepCopy();
    }

    void addUpload(int id, JsonObject o) {
        uploads.put(id, o);
    }
}
