// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The member's own pages and the main screen's data: profile (GET/PUT /membership/member), attachments
 * (POST /common/attachment), activity, ranking, points, attendance, badges, independent surveys, app
 * version, popup, main image, push token and the notification flags. State: {@link MemberState},
 * {@link MemberPoints}, {@link Notifications}; seed data/member.json.
 */
public final class MemberApi implements Api {

    static final int POINT_PAGE_SIZE = 10;
    static final int SURVEY_PAGE_SIZE = 10;
    static final int EXPIRING_DAYS = 30;

    @Override
    public void register(Router r, Store s) {
        r.get("/membership/member", req -> Reply.ok(memberData(req.member())));
        r.put("/membership/member", req -> changeProfile(req));
        r.post("/common/attachment", req -> attachment(req, s));

        r.get("/membership/member/activity", req -> Reply.ok(membership(req, s)));
        r.get("/membership/ranking/rank", req -> Reply.ok(ranking(s)));
        r.get("/membership/point/present", req -> pointPresent(req.member().id, s));
        r.get("/membership/point", req -> pointList(req, s));

        r.get("/membership/attendance/monthly", req -> {
            int year = req.queryInt("year", 0);
            int month = req.queryInt("month", 0);
            if (year < 1 || month < 1 || month > 12) throw ApiError.badRequest("year and month are required");
            return Reply.ok(attendanceMonth(req.member().id, year, month, s));
        });
        r.post("/membership/attendance/monthly", req -> checkIn(req.member().id, s));
        r.get("/membership/attendance/monthly/bonus/day", req -> bonusDays(req, s));

        r.get("/membership/badge/list", req -> Reply.ok(badges(req.member().id, s)));
        r.get("/survey/independent", req -> surveys(req, s));

        r.get("/mobile/app/version/latest", req -> version(req, s));
        r.get("/popup", req -> popups(req, s));
        r.get("/app/main/image", req -> {
            JsonObject data = new JsonObject();
            data.add("image", image(s, s.state(MemberState.class).seed.get("mainImage").getAsString()));
            return Reply.ok(data);
        });
        r.put("/membership/member/push", req -> {
            JsonElement t = req.json().get("token");
            s.state(MemberState.class).setPushToken(req.member().id, t == null || t.isJsonNull() ? null : t.getAsString());
            return Reply.ok();
        });
        r.get("/membership/member/notifications", req -> {
            Notifications n = s.state(Notifications.class);
            JsonObject data = new JsonObject();
            for (String kind : Notifications.KINDS) {
                JsonObject o = new JsonObject();
                o.addProperty("noti", n.get(req.member().id, kind));
                data.add(kind, o);
            }
            return Reply.ok(data);
        });
    }

    // ---- profile ----

    static JsonObject memberData(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("userId", a.userId);
        o.add("name", Store.GSON.toJsonTree(a.name));
        o.addProperty("email", a.email);
        o.add("profile", a.profile != null ? a.profile.deepCopy() : new JsonObject());
        o.add("store", info(a.store));
        o.add("responsibility", info(a.responsibility));
        o.add("brand", info(a.brand));
        o.add("duty", info(a.duty));
        o.addProperty("levelName", a.levelName);
        o.addProperty("point", a.point);
        return o;
    }

    static JsonObject info(Account.Info i) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i == null ? "" : i.id);
        o.addProperty("name", i == null ? "" : i.name);
        return o;
    }

    /** PUT /membership/member: keeps the email and the profile image; the other fields are not the member's to change. */
    private static Reply changeProfile(Request req) {
        Account a = req.member();
        JsonObject body = req.json();
        JsonElement email = body.get("email");
        if (email != null && !email.isJsonNull()) {
            String e = email.getAsString().trim();
            if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.badRequest("invalid email: " + e);
            a.email = e;
        }
        JsonElement profile = body.get("profile");
        if (profile != null && profile.isJsonObject()) {
            JsonObject p = profile.getAsJsonObject();
            if (!p.has("resourceUri") || p.get("resourceUri").isJsonNull()) {
                throw ApiError.badRequest("profile.resourceUri is required");
            }
            JsonObject kept = new JsonObject();
            for (String k : new String[]{"resourceUri", "name", "originalName", "contentType", "size"}) {
                if (p.has(k)) kept.add(k, p.get(k));
            }
            a.profile = kept;
        }
        return Reply.ok(memberData(a));
    }

    // ---- attachments ----

    /**
     * Up to three file parts (named "file"). Each answer item has the Image fields (resourceUri, name,
     * originalName, contentType, size) and an id, so both MediaResponse (Image[]) and MediaResponse1
     * (Video[]: id, resourceUri) read it.
     */
    private static Reply attachment(Request req, Store s) {
        List<Part> files = new ArrayList<>();
        for (Part p : req.parts()) if (p.isFile() || "file".equals(p.name)) files.add(p);
        if (files.isEmpty()) throw ApiError.badRequest("a multipart part named file is required");
        if (files.size() > 3) throw ApiError.badRequest("at most 3 files");
        MemberState st = s.state(MemberState.class);
        JsonArray out = new JsonArray();
        for (Part p : files) {
            FileStore.Stored f = s.files().saveUpload(p);
            int id = s.nextIntId("attachment");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("resourceUri", f.url);
            o.addProperty("name", f.name);
            String original = f.originalName != null ? f.originalName.replace('\\', '/') : f.name;
            o.addProperty("originalName", original.substring(original.lastIndexOf('/') + 1));
            String type = f.contentType; // the app sends none (MediaType.parse(path) is null): go by the name
            if (type == null || !type.contains("/") || type.startsWith("application/octet-stream")) {
                type = FileStore.contentType(f.name);
            }
            o.addProperty("contentType", type);
            o.addProperty("size", f.size);
            o.addProperty("type", type.toLowerCase(Locale.ROOT).startsWith("video/") ? "VIDEO" : "IMAGE");
            st.addUpload(id, o.deepCopy());
            out.add(o);
        }
        return Reply.ok(out);
    }

    // ---- activity and ranking ----

    static String fullName(Account a) {
        String first = a.name == null || a.name.first == null ? "" : a.name.first;
        String last = a.name == null || a.name.last == null ? "" : a.name.last;
        return (first + " " + last).trim();
    }

    /** The Member / RankMember shape (name as an object or as a string). */
    static JsonObject memberShape(Account a, boolean nameAsString) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("userId", a.userId);
        if (nameAsString) o.addProperty("name", fullName(a));
        else o.add("name", Store.GSON.toJsonTree(a.name));
        o.addProperty("levelName", a.levelName);
        o.addProperty("point", a.point);
        o.addProperty("storeName", a.store == null ? "" : a.store.name);
        o.addProperty("dutyName", a.duty == null ? "" : a.duty.name);
        o.addProperty("responsibilityName", a.responsibility == null ? "" : a.responsibility.name);
        o.addProperty("brandName", a.brand == null ? "" : a.brand.name);
        o.add("profile", a.profile != null ? a.profile.deepCopy() : new JsonObject());
        return o;
    }

    /** Every member ranked by this month's EARN points (ties share a rank; then by id). */
    static List<JsonObject> rankRows(Store s) {
        MemberPoints pts = s.state(MemberPoints.class);
        List<Account> all = s.state(Members.class).all();
        List<int[]> scored = new ArrayList<>(); // {id, monthly}
        for (Account a : all) scored.add(new int[]{a.id, pts.monthly(a.id)});
        scored.sort((x, y) -> x[1] != y[1] ? Integer.compare(y[1], x[1]) : Integer.compare(x[0], y[0]));
        List<JsonObject> rows = new ArrayList<>();
        int rank = 0;
        for (int i = 0; i < scored.size(); i++) {
            if (i == 0 || scored.get(i)[1] != scored.get(i - 1)[1]) rank = i + 1;
            JsonObject o = new JsonObject();
            o.addProperty("rank", rank);
            o.addProperty("point", scored.get(i)[1]);
            o.add("member", memberShape(s.state(Members.class).byId(scored.get(i)[0]), true));
            rows.add(o);
        }
        return rows;
    }

    private static JsonObject ranking(Store s) {
        List<JsonObject> rows = rankRows(s);
        return BoardJson.page(rows, 1, Math.max(1, rows.size()));
    }

    private static JsonObject membership(Request req, Store s) {
        Account a = req.member();
        JsonObject o = new JsonObject();
        o.add("duty", info(a.duty));
        o.add("brand", info(a.brand));
        o.add("responsibility", info(a.responsibility));
        o.add("store", info(a.store));
        o.add("member", memberShape(a, false));
        for (JsonObject row : rankRows(s)) {
            if (row.getAsJsonObject("member").get("id").getAsInt() == a.id) o.add("ranking", row);
        }
        o.addProperty("point", s.state(MemberPoints.class).balance(a.id));
        Members.Session session = s.state(Members.class).session(req.token());
        o.addProperty("lastAccessTime", session != null ? session.loginTime : System.currentTimeMillis());
        int count = 0;
        for (JsonElement b : badges(a.id, s)) count += b.getAsJsonObject().get("count").getAsInt();
        o.addProperty("badgeCount", count);
        return o;
    }

    // ---- points ----

    private static Reply pointPresent(int memberId, Store s) {
        MemberPoints pts = s.state(MemberPoints.class);
        JsonObject o = new JsonObject();
        o.addProperty("point", pts.balance(memberId));
        o.addProperty("earn", pts.earned(memberId, 0, Long.MAX_VALUE));
        o.addProperty("extinction", pts.expiring(memberId, EXPIRING_DAYS));
        return Reply.ok(o);
    }

    static JsonObject category(String value, String text, String translate) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        if (translate != null) o.addProperty("translate", translate);
        return o;
    }

    /** GET /membership/point?page&periodDays&type: records since the start of (today - periodDays), newest first. */
    private static Reply pointList(Request req, Store s) {
        int page = Math.max(1, req.queryInt("page", 1));
        int periodDays = req.queryInt("periodDays", 0);
        if (periodDays < 0) throw ApiError.badRequest("periodDays must not be negative");
        String type = req.query("type", "").toUpperCase(Locale.ROOT);
        if (!type.isEmpty() && !type.equals(MemberPoints.EARN) && !type.equals(MemberPoints.LOSE)) {
            throw ApiError.badRequest("type must be EARN, LOSE or empty");
        }
        ZoneId z = ZoneId.systemDefault();
        long from = LocalDate.now(z).minusDays(periodDays).atStartOfDay(z).toInstant().toEpochMilli();
        MemberPoints pts = s.state(MemberPoints.class);
        long now = System.currentTimeMillis();
        long valid = pts.validDays() * OnlineCourses.DAY;
        List<JsonObject> all = new ArrayList<>();
        for (MemberPoints.Record r : pts.of(req.member().id)) {
            if (r.time < from || (!type.isEmpty() && !type.equals(r.type))) continue;
            JsonObject o = new JsonObject();
            boolean earn = MemberPoints.EARN.equals(r.type);
            o.add("type", earn ? category("EARN", "Earn", "code.pointType.earn")
                    : category("LOSE", "Lose", "code.pointType.lose"));
            boolean expired = earn && r.time + valid <= now;
            o.add("status", expired ? category("EXPIRED", "Expired", "code.pointStatus.expired")
                    : category("NORMAL", "Normal", "code.pointStatus.normal"));
            o.addProperty("point", r.point);
            o.addProperty("assignTime", r.time);
            o.addProperty("explain", r.explain);
            JsonObject occ = new JsonObject();
            occ.addProperty("date", r.time);
            occ.addProperty("diffDays", (int) ((now - r.time) / OnlineCourses.DAY));
            occ.addProperty("diffSeconds", (int) Math.min(Integer.MAX_VALUE, (now - r.time) / 1000));
            occ.addProperty("action", r.explain);
            o.add("occurrence", occ);
            all.add(o);
        }
        return Reply.ok(BoardJson.page(all, page, POINT_PAGE_SIZE));
    }

    // ---- attendance ----

    static JsonObject attendanceMonth(int memberId, int year, int month, Store s) {
        MemberState st = s.state(MemberState.class);
        ZoneId z = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(z);
        JsonArray list = new JsonArray();
        int points = 0;
        for (MemberState.Attendance a : st.attendances(memberId, year, month)) {
            JsonObject o = new JsonObject();
            o.addProperty("idx", a.id);
            o.addProperty("name", "Attendance");
            o.add("type", category("DAILY", "Daily", null));
            o.add("status", category("ATTENDED", "Attended", null));
            o.addProperty("day", a.date.getDayOfMonth());
            o.addProperty("start", a.date.atStartOfDay(z).toInstant().toEpochMilli());
            o.addProperty("end", a.date.plusDays(1).atStartOfDay(z).toInstant().toEpochMilli() - 1);
            o.addProperty("point", a.point);
            o.addProperty("created", a.created);
            o.add("attendanceStatus", category("ATTENDANCE", "Attendance", null));
            o.addProperty("isAttendance", true);
            list.add(o);
            points += a.point;
        }
        JsonObject data = new JsonObject();
        data.addProperty("year", year);
        data.addProperty("month", month);
        data.addProperty("point", points);
        // The app enables its check-in button with this: true while today (in this month) is not yet checked.
        boolean current = today.getYear() == year && today.getMonthValue() == month;
        data.addProperty("attendance", current && !st.attended(memberId, today));
        data.addProperty("days", list.size());
        data.add("attendances", list);
        return data;
    }

    private static Reply checkIn(int memberId, Store s) {
        MemberState st = s.state(MemberState.class);
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        if (st.attended(memberId, today)) throw new ApiError(400, 1100, "Already checked in today");
        int bonus = st.bonus(today.getDayOfMonth());
        int point = st.attendancePoint + bonus;
        st.addAttendance(memberId, today, point);
        s.state(MemberPoints.class).add(memberId, MemberPoints.EARN, point,
                bonus > 0 ? "Attendance (bonus day)" : "Attendance");
        return Reply.ok(attendanceMonth(memberId, today.getYear(), today.getMonthValue(), s));
    }

    private static Reply bonusDays(Request req, Store s) {
        int year = req.queryInt("year", 0);
        int month = req.queryInt("month", 0);
        if (year < 1 || month < 1 || month > 12) throw ApiError.badRequest("year and month are required");
        int length = YearMonth.of(year, month).lengthOfMonth();
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<Integer, Integer> e : s.state(MemberState.class).bonusDays.entrySet()) {
            if (e.getKey() > length) continue;
            JsonObject o = new JsonObject();
            o.addProperty("year", year);
            o.addProperty("month", month);
            o.addProperty("day", e.getKey());
            o.addProperty("point", e.getValue());
            out.add(o);
        }
        return Reply.ok(out);
    }

    // ---- badges ----

    /** Badges with their goals; a goal is reached (assignTime > 0) by attendance count or points earned in total. */
    static JsonArray badges(int memberId, Store s) {
        MemberState st = s.state(MemberState.class);
        List<MemberState.Attendance> att = st.attendances(memberId);
        List<MemberPoints.Record> earns = new ArrayList<>();
        for (MemberPoints.Record r : s.state(MemberPoints.class).of(memberId)) {
            if (MemberPoints.EARN.equals(r.type)) earns.add(0, r); // oldest first
        }
        int totalEarned = 0;
        for (MemberPoints.Record r : earns) totalEarned += r.point;
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("badges")) {
            JsonObject def = e.getAsJsonObject();
            boolean byAttendance = "ATTENDANCE".equals(def.get("kind").getAsString());
            int progress = byAttendance ? att.size() : totalEarned;
            JsonArray goals = new JsonArray();
            int count = 0;
            for (JsonElement ge : def.getAsJsonArray("goals")) {
                JsonObject gd = ge.getAsJsonObject();
                int n = gd.get("number").getAsInt();
                long when = 0;
                if (byAttendance) {
                    if (att.size() >= n) when = att.get(n - 1).created;
                } else {
                    int sum = 0;
                    for (MemberPoints.Record r : earns) {
                        sum += r.point;
                        if (sum >= n) { when = r.time; break; }
                    }
                }
                JsonObject g = new JsonObject();
                g.addProperty("number", n);
                g.addProperty("achievedCount", progress);
                g.addProperty("achieved", when > 0);
                g.add("image", image(s, gd.get("image").getAsString()));
                g.addProperty("assignTime", when);
                goals.add(g);
                if (when > 0) count++;
            }
            JsonObject b = new JsonObject();
            b.addProperty("number", def.get("number").getAsInt());
            b.addProperty("name", def.get("name").getAsString());
            b.addProperty("total", goals.size());
            b.addProperty("count", count);
            b.add("image", image(s, def.get("image").getAsString()));
            b.add("goals", goals);
            out.add(b);
        }
        return out;
    }

    // ---- surveys ----

    /** GET /survey/independent?page&application: application true = answered by the member, false = not, absent = all. */
    private static Reply surveys(Request req, Store s) {
        int page = Math.max(1, req.queryInt("page", 1));
        Boolean application = req.queryBool("application", null);
        int me = req.member().id;
        MemberState st = s.state(MemberState.class);
        JsonObject cats = st.seed.getAsJsonObject("surveyCategories");
        List<MemberState.Survey> list = new ArrayList<>(st.surveys);
        list.sort((x, y) -> x.start != y.start ? Long.compare(y.start, x.start) : Integer.compare(y.id, x.id));
        long now = System.currentTimeMillis();
        List<JsonObject> all = new ArrayList<>();
        for (MemberState.Survey v : list) {
            boolean answered = v.respondents.contains(me);
            if (application != null && application != answered) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", v.id);
            o.addProperty("name", v.name);
            o.add("category", category(v.category, cats.has(v.category) ? cats.get(v.category).getAsString() : v.category, null));
            o.addProperty("summary", v.summary);
            o.addProperty("earnPoint", v.earnPoint);
            o.addProperty("submitCount", v.respondents.size());
            o.add("progression", answered ? category("SUBMITTED", "Submitted", null)
                    : category("NOT_SUBMITTED", "Not submitted", null));
            JsonObject period = new JsonObject();
            period.addProperty("start", v.start);
            period.addProperty("end", v.end);
            JsonObject sp = new JsonObject();
            sp.addProperty("id", String.valueOf(v.id));
            sp.add("period", period);
            o.add("period", sp);
            if (answered) o.addProperty("respondentId", me);
            o.add("status", now < v.start ? category("READY", "Ready", null)
                    : now > v.end ? category("ENDED", "Ended", null) : category("ONGOING", "Ongoing", null));
            all.add(o);
        }
        return Reply.ok(BoardJson.page(all, page, SURVEY_PAGE_SIZE));
    }

    // ---- main screen ----

    private static Reply version(Request req, Store s) {
        String type = req.query("type");
        if (type == null) throw ApiError.badRequest("type is required");
        String v = s.state(MemberState.class).latestVersion(type.toUpperCase(Locale.ROOT));
        if (v == null) throw ApiError.notFound("No version for type " + type);
        String[] p = v.split("\\.");
        JsonObject scheme = new JsonObject();
        scheme.addProperty("major", p.length > 0 ? p[0] : "0");
        scheme.addProperty("minor", p.length > 1 ? p[1] : "0");
        scheme.addProperty("maintenance", p.length > 2 ? p[2] : "0");
        scheme.addProperty("str", v);
        JsonObject data = new JsonObject();
        data.addProperty("type", type.toUpperCase(Locale.ROOT));
        data.add("scheme", scheme);
        return Reply.ok(data);
    }

    private static Reply popups(Request req, Store s) {
        String type = req.query("type", "APP");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.state(MemberState.class).seed.getAsJsonArray("popups")) {
            JsonObject p = e.getAsJsonObject();
            if (!type.equalsIgnoreCase(p.get("type").getAsString())) continue;
            JsonObject o = p.deepCopy();
            o.add("image", image(s, p.get("image").getAsString()));
            out.add(o);
        }
        return Reply.ok(out);
    }

    // ---- helpers ----

    /** The Image shape of a served file under stubs/server/files. */
    static JsonObject image(Store s, String relPath) {
        String name = relPath.substring(relPath.lastIndexOf('/') + 1);
        JsonObject o = new JsonObject();
        o.addProperty("resourceUri", s.files().url(relPath));
        o.addProperty("name", name);
        o.addProperty("originalName", name);
        o.addProperty("contentType", FileStore.contentType(name));
        long size = 0;
        Path p = s.files().find(relPath);
        try {
            if (p != null) size = Files.size(p);
        } catch (IOException ignored) {
            // size stays 0
        }
        o.addProperty("size", size);
        return o;
    }
}
