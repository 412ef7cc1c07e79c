// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Offline classes: list, the member's history, detail (ContentDetail), enrol / cancel, likes and
 * attendance by QR code. Seed data/offline.json "classes"; session days and the registration and
 * cancellation windows are day offsets from today, fixed when the state is made (start or reset).
 * Cancelling is offered within the cancellation window, before any attendance. An exam is WAITING
 * until the first session starts and the survey until the learner has attended surveyOpenRate % of
 * the sessions, then INCOMPLETE, or COMPLETION once the learner took it (examsTaken) or answered
 * it (surveyAnswered).
 */
public final class OfflineApi implements Api {

    static final int PAGE_SIZE = 10;
    static final Set<String> ATTENDED = new HashSet<>(Arrays.asList("ATTENDANCE", "BEING_LATE", "EARLY_LEAVE"));

    // ---- state ----

    static final class Session {
        int idx;
        String name;
        int day;          // seed: days from today
        String start;     // seed: "10:00"
        String end;
        String code;      // the session's QR code
        transient long startTime;
        transient long endTime;
    }

    static final class Learner {
        int memberId;
        int registeredDaysAgo;
        Map<String, String> attendance = new LinkedHashMap<>();   // session idx -> result
        List<Integer> examsTaken = new ArrayList<>();             // exam ids
        boolean surveyAnswered;
        transient long registerTime;
    }

    static class Named {
        int id;
        String name;
    }

    static final class Survey extends Named {
        int earnPoint;
    }

    static final class Klass {
        int id;
        String name;
        String categoryValue;
        String categoryText;
        String level;
        String schedule;
        String teachingPlace;
        String curriculum;
        String summary;
        String thumbnail;
        String areaKr;
        String areaEn;
        int areaValue;
        int limitedPersonnel;
        int otherLearners;       // learners who are not seeded members
        int otherLikes;
        List<Integer> likedBy = new ArrayList<>();
        int earnPoint;
        int[] register;          // [from, to] days from today
        int[] cancel;
        int minRate;             // % of sessions attended for completion
        int completionRate;
        int surveyOpenRate;
        List<Session> sessions = new ArrayList<>();
        List<Learner> learners = new ArrayList<>();
        List<Named> exams = new ArrayList<>();
        Survey survey;
        transient long regStart, regEnd, cancelStart, cancelEnd;
        transient int viewCount;

        Learner learner(int memberId) {
            for (Learner l : learners) if (l.memberId == memberId) return l;
            return null;
        }

        int learnerCount() {
            return otherLearners + learners.size();
        }

        int likesCount() {
            return otherLikes + likedBy.size();
        }

        long learnStart() {
            return sessions.isEmpty() ? regEnd : sessions.get(0).startTime;
        }

        long learnEnd() {
            return sessions.isEmpty() ? regEnd : sessions.get(sessions.size() - 1).endTime;
        }

        Session session(int idx) {
            for (Session x : sessions) if (x.idx == idx) return x;
            return null;
        }

        int attendedCount(Learner l) {
            int n = 0;
            for (String r : l.attendance.values()) if (ATTENDED.contains(r)) n++;
            return n;
        }

        boolean completed(Learner l) {
            return l != null && !sessions.isEmpty() && attendedCount(l) * 100 >= minRate * sessions.size();
        }

        /** Why the learner can't cancel now, or null when the cancel is accepted (and offered). */
        ApiError cancelRefusal(Learner l, long now) {
            if (l == null) return new ApiError(400, 1535, "You are not enrolled in this class");
            if (now < cancelStart || now > cancelEnd) return new ApiError(400, 1531, "The cancellation period of this class is over");
            if (!l.attendance.isEmpty()) return new ApiError(400, 1512, "You have already attended this class");
            return null;
        }
    }

    /** The live offline classes (reach with store.state(OfflineApi.State.class)). */
    public static final class State {
        final Map<Integer, Klass> classes = new LinkedHashMap<>();

        State(Store s) {
            List<Klass> list = s.seed("offline", "classes", new TypeToken<List<Klass>>() { }.getType());
            for (Klass k : list) {
                k.regStart = BoardJson.day(k.register[0], "00:00");
                k.regEnd = BoardJson.day(k.register[1], "23:59");
                k.cancelStart = BoardJson.day(k.cancel[0], "00:00");
                k.cancelEnd = BoardJson.day(k.cancel[1], "23:59");
                for (Session x : k.sessions) {
                    x.startTime = BoardJson.day(x.day, x.start);
                    x.endTime = BoardJson.day(x.day, x.end);
                }
                for (Learner l : k.learners) l.registerTime = BoardJson.day(-l.registeredDaysAgo, "09:00");
                if (k.likedBy == null) k.likedBy = new ArrayList<>();
                classes.put(k.id, k);
            }
        }

        Klass get(int id) {
            Klass k = classes.get(id);
            if (k == null) throw ApiError.notFound("No such offline class: " + id);
            return k;
        }

        /** Whether the member is enrolled in the class. */
        public boolean enrolled(int classId, int memberId) {
            return get(classId).learner(memberId) != null;
        }

        /** The member's kept result of a session (ATTENDANCE, BEING_LATE, ...), or null. */
        public String attendance(int classId, int memberId, int sessionIdx) {
            Learner l = get(classId).learner(memberId);
            return l == null ? null : l.attendance.get(String.valueOf(sessionIdx));
        }

        /** Whether the member likes the class. */
        public boolean liked(int classId, int memberId) {
            return get(classId).likedBy.contains(memberId);
        }
    }

    // ---- routes ----

    @Override
    public void register(Router r, Store s) {
        r.get("/learn/offline", req -> {
            State st = s.state(State.class);
            int me = req.member().id;
            String name = req.query("name");
            Set<String> cats = new HashSet<>();
            for (String c : req.query("categories", "").split(",")) if (!c.trim().isEmpty()) cats.add(c.trim());
            List<Klass> found = new ArrayList<>();
            for (Klass k : st.classes.values()) {
                if (name != null && !BoardJson.contains(k.name, name)) continue;
                if (!cats.isEmpty() && !cats.contains(k.categoryValue)) continue;
                found.add(k);
            }
            OnlineApi.filterAndSort(req, found, k -> k.completed(k.learner(me)), k -> k.regStart, k -> k.id, Klass::likesCount);
            List<JsonObject> rows = new ArrayList<>();
            for (Klass k : found) rows.add(content(s, k, me));
            return Reply.ok(BoardJson.page(rows, req.queryInt("page", 1), PAGE_SIZE));
        });

        r.get("/learn/offline/history", req -> {
            State st = s.state(State.class);
            int me = req.member().id;
            String name = req.query("name");
            List<JsonObject> rows = new ArrayList<>();
            for (Klass k : st.classes.values()) {
                Learner l = k.learner(me);
                if (l == null) continue;
                if (name != null && !BoardJson.contains(k.name, name)) continue;
                rows.add(history(s, k, l));
            }
            return Reply.ok(BoardJson.page(rows, req.queryInt("page", 1), PAGE_SIZE));
        });

        r.get("/learn/offline/{degree}", req -> {
            Klass k = s.state(State.class).get(req.paramInt("degree"));
            k.viewCount++;
            return Reply.ok(detail(s, k, req.member().id));
        });

        r.post("/learn/offline/{degree}", req -> {
            Klass k = s.state(State.class).get(req.paramInt("degree"));
            int me = req.member().id;
            long now = System.currentTimeMillis();
            if (k.learner(me) != null) throw new ApiError(400, 1503, "You are already enrolled in this class");
            if (now < k.regStart || now > k.regEnd) throw new ApiError(400, 1531, "The registration period of this class is not open");
            if (k.learnerCount() >= k.limitedPersonnel) {
                throw new ApiError(400, 1501, "This class is full (maximum " + k.limitedPersonnel + " people)");
            }
            Learner l = new Learner();
            l.memberId = me;
            l.registerTime = now;
            k.learners.add(l);
            return Reply.ok(enterData("Enrolled in " + k.name, "LEARNER"));
        });

        r.delete("/learn/offline/{degree}", req -> {
            Klass k = s.state(State.class).get(req.paramInt("degree"));
            Learner l = k.learner(req.member().id);
            ApiError refusal = k.cancelRefusal(l, System.currentTimeMillis());
            if (refusal != null) throw refusal;
            k.learners.remove(l);
            return Reply.ok(enterData("Enrolment cancelled", "NONE"));
        });

        r.post("/learn/offline/{degree}/likes", req -> {
            Klass k = s.state(State.class).get(req.paramInt("degree"));
            if (!k.likedBy.contains(req.member().id)) k.likedBy.add(req.member().id);
            return Reply.ok(likes(k.likesCount()));
        });

        r.delete("/learn/offline/{degree}/likes", req -> {
            Klass k = s.state(State.class).get(req.paramInt("degree"));
            k.likedBy.remove(Integer.valueOf(req.member().id));
            return Reply.ok(likes(k.likesCount()));
        });

        r.put("/learn/offline/{degreeId}/learning/attendance", req -> {
            Klass k = s.state(State.class).get(req.paramInt("degreeId"));
            Account me = req.member();
            JsonObject body = req.json();
            String code = body.has("code") && !body.get("code").isJsonNull() ? body.get("code").getAsString() : null;
            Integer idx = body.has("idx") && !body.get("idx").isJsonNull() ? body.get("idx").getAsInt() : null;
            Learner l = k.learner(me.id);
            if (l == null) throw new ApiError(400, 1535, "You are not enrolled in this class");
            Session x = idx == null ? null : k.session(idx);
            if (x == null) throw new ApiError(400, 1535, "No such session in this class: " + idx);
            if (code == null || !code.equals(x.code)) throw new ApiError(400, 1533, "This QR code is not the code of this session");
            if (!BoardJson.dateOf(x.startTime).equals(LocalDate.now())) {
                throw new ApiError(400, 1534, "This session is not held today");
            }
            String key = String.valueOf(x.idx);
            if (!ATTENDED.contains(l.attendance.get(key))) {
                boolean wasCompleted = k.completed(l);
                l.attendance.put(key, "ATTENDANCE");
                if (!wasCompleted && k.completed(l) && k.earnPoint > 0) {
                    s.state(MemberPoints.class).add(me.id, MemberPoints.EARN, k.earnPoint, "Offline class completed: " + k.name);
                }
            }
            return Reply.ok(attendanceStatus(l.attendance.get(key)));
        });
    }

    // ---- JSON ----

    private static JsonObject enterData(String msg, String learnerType) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("learnerType", learnerType);
        return o;
    }

    private static JsonObject likes(int count) {
        JsonObject o = new JsonObject();
        o.addProperty("likesCount", count);
        return o;
    }

    static JsonObject attendanceStatus(String value) {
        String text;
        switch (value) {
            case "ATTENDANCE": text = "Attendance"; break;
            case "BEING_LATE": text = "Tardy"; break;
            case "EARLY_LEAVE": text = "Early leave"; break;
            case "ABSENT": text = "Absent"; break;
            case "ON_GOING": text = "On going"; break;
            case "READY": text = "Ready"; break;
            default: text = "Ended"; break;
        }
        return BoardJson.category(value, text, "code.attendanceStatus." + value.toLowerCase(java.util.Locale.ROOT));
    }

    private static JsonObject learningStatus(Klass k, Learner l) {
        if (l == null) return BoardJson.category("NONE", "Not enrolled", "code.learningStatus.none");
        if (k.completed(l)) return BoardJson.category("COMPLETION", "Completed", "code.learningStatus.completion");
        return BoardJson.category("LEARNING", "Learning", "code.learningStatus.learning");
    }

    /**
     * One session for one member. Enrolled: status is the member's result, ON_GOING for today's
     * session not yet attended, READY for later ones, ABSENT for past ones missed; attendanceStatus
     * is the result (ABSENT until attended). Not enrolled: attendanceStatus is null and status READY
     * or END (never ON_GOING, which would offer the QR button).
     */
    private static JsonObject attendance(Session x, Learner l) {
        LocalDate today = LocalDate.now();
        LocalDate d = BoardJson.dateOf(x.startTime);
        String result = l == null ? null : l.attendance.get(String.valueOf(x.idx));
        String status;
        if (l == null) status = d.isBefore(today) ? "END" : "READY";
        else if (result != null) status = result;
        else status = d.isBefore(today) ? "ABSENT" : d.equals(today) ? "ON_GOING" : "READY";

        JsonObject o = new JsonObject();
        o.addProperty("idx", x.idx);
        o.addProperty("name", x.name);
        o.add("type", BoardJson.category("OFFLINE", "Offline", "code.attendanceType.offline"));
        o.add("status", attendanceStatus(status));
        o.addProperty("day", x.startTime);
        o.addProperty("start", x.startTime);
        o.addProperty("end", x.endTime);
        o.addProperty("created", x.startTime);
        if (l != null) o.add("attendanceStatus", attendanceStatus(result != null ? result : "ABSENT"));
        o.addProperty("isAttendance", result != null && ATTENDED.contains(result));
        return o;
    }

    private static JsonArray attendances(Klass k, Learner l) {
        JsonArray a = new JsonArray();
        for (Session x : k.sessions) a.add(attendance(x, l));
        return a;
    }

    private static JsonObject enrollPolicy(Klass k) {
        JsonObject o = new JsonObject();
        o.add("registerRestrict", BoardJson.category("NONE", "None", "code.registerRestrict.none"));
        o.addProperty("limitedRegister", false);
        o.addProperty("restrictCount", 0);
        o.add("post", BoardJson.period(k.regStart, k.learnEnd()));
        o.add("register", BoardJson.period(k.regStart, k.regEnd));
        o.add("registerCancel", BoardJson.period(k.cancelStart, k.cancelEnd));
        o.add("learning", BoardJson.period(k.learnStart(), k.learnEnd()));
        o.addProperty("limitedPersonnel", k.limitedPersonnel);
        return o;
    }

    private static JsonObject periodPolicy(Klass k) {
        JsonObject o = new JsonObject();
        o.add("register", BoardJson.period(k.regStart, k.regEnd));
        o.add("registerCancel", BoardJson.period(k.cancelStart, k.cancelEnd));
        o.add("learning", BoardJson.period(k.learnStart(), k.learnEnd()));
        o.add("post", BoardJson.period(k.regStart, k.learnEnd()));
        return o;
    }

    /** The fields of the list row (Content); detail adds to them. */
    private static JsonObject content(Store s, Klass k, int me) {
        Learner l = k.learner(me);
        boolean liked = k.likedBy.contains(me);
        JsonObject o = new JsonObject();
        o.addProperty("id", k.id);
        o.addProperty("name", k.name);
        o.add("category", BoardJson.category(k.categoryValue, k.categoryText, "code.offlineCategory." + k.categoryValue.toLowerCase(java.util.Locale.ROOT)));
        o.add("level", Store.GSON.toJsonTree(OnlineApi.level(k.level)));
        o.add("enrollPolicy", enrollPolicy(k));
        o.add("learningStatus", learningStatus(k, l));
        o.add("learnerType", l == null ? BoardJson.category("NONE", "None", "code.learnerType.none")
                : BoardJson.category("LEARNER", "Learner", "code.learnerType.learner"));
        o.add("goods", new JsonObject());
        JsonObject thumb = new JsonObject();
        thumb.addProperty("resourceUri", s.files().url(k.thumbnail));
        o.add("thumbnail", thumb);
        JsonObject points = new JsonObject();
        points.addProperty("earnPoint", k.earnPoint);
        points.addProperty("losePoint", 0);
        o.add("pointPolicy", points);
        o.add("periodPolicy", periodPolicy(k));
        o.addProperty("rate", l == null || k.sessions.isEmpty() ? 0f : k.attendedCount(l) * 100f / k.sessions.size());
        o.addProperty("likes", liked);
        o.addProperty("like", liked);
        o.addProperty("likesCount", k.likesCount());
        o.addProperty("learnerCount", k.learnerCount());
        JsonObject contents = new JsonObject();
        contents.addProperty("subject", k.name);
        contents.addProperty("body", k.summary);
        contents.add("images", new JsonArray());
        o.add("contents", contents);
        o.addProperty("commentCount", 0);
        o.addProperty("viewCount", k.viewCount);
        o.addProperty("owner", false);
        o.addProperty("clipping", false);
        o.addProperty("highlight", false);
        o.add("tags", new JsonArray());
        o.addProperty("summary", k.summary);
        JsonObject hc = new JsonObject();
        hc.addProperty("name", k.categoryText);
        hc.add("thumbnail", thumb.deepCopy());
        JsonObject child = new JsonObject();
        child.addProperty("name", k.areaEn);
        child.add("thumbnail", thumb.deepCopy());
        hc.add("child", child);
        o.add("hcategory", hc);
        return o;
    }

    static JsonObject detail(Store s, Klass k, int me) {
        Learner l = k.learner(me);
        long now = System.currentTimeMillis();
        JsonObject o = content(s, k, me);
        o.add("courses", new JsonArray());
        JsonObject cp = new JsonObject();
        cp.addProperty("minRate", k.minRate);
        cp.add("examScoreType", BoardJson.category("NONE", "None", "code.examScoreType.none"));
        cp.addProperty("examScore", 0);
        cp.addProperty("homeworkScore", 0);
        cp.addProperty("clickCount", 0);
        cp.addProperty("askCount", 0);
        cp.addProperty("uploadCount", 0);
        cp.addProperty("commentCount", 0);
        cp.addProperty("completionRate", k.completionRate);
        cp.addProperty("surveyOpenRate", k.surveyOpenRate);
        o.add("completionPolicy", cp);

        JsonArray exams = new JsonArray();
        for (Named e : k.exams) {
            boolean taken = l != null && l.examsTaken.contains(e.id);
            JsonObject x = new JsonObject();
            if (taken) x.addProperty("examineeId", e.id * 100 + me);
            x.addProperty("name", e.name);
            x.add("status", Store.GSON.toJsonTree(OnlineApi.stepStatus(taken, l != null && now >= k.learnStart())));
            exams.add(x);
        }
        o.add("exams", exams);
        if (k.survey != null) {
            JsonObject sv = new JsonObject();
            sv.addProperty("id", k.survey.id);
            sv.addProperty("name", k.survey.name);
            sv.add("category", BoardJson.category("DEGREE", "Course survey", "code.surveyCategory.degree"));
            sv.addProperty("summary", k.survey.name);
            boolean answered = l != null && l.surveyAnswered;
            int submitted = 0;
            for (Learner x : k.learners) if (x.surveyAnswered) submitted++;
            sv.addProperty("earnPoint", k.survey.earnPoint);
            sv.addProperty("submitCount", submitted);
            sv.add("progression", Store.GSON.toJsonTree(OnlineApi.surveyProgression(answered)));
            if (answered) sv.addProperty("respondentId", k.survey.id * 100 + me);
            boolean open = l != null && k.attendedCount(l) * 100 >= k.surveyOpenRate * k.sessions.size();
            sv.add("status", Store.GSON.toJsonTree(OnlineApi.stepStatus(answered, open)));
            o.add("survey", sv);
        }
        o.add("attendances", attendances(k, l));
        JsonArray actions = new JsonArray();
        if (k.cancelRefusal(l, now) == null) actions.add(BoardJson.category("ENTER_CANCEL", "Cancel", "code.degreeAction.enterCancel"));
        else if (l == null && now >= k.regStart && now <= k.regEnd) actions.add(BoardJson.category("ENTER", "Enter", "code.degreeAction.enter"));
        o.add("actions", actions);
        o.addProperty("curriculum", k.curriculum);
        o.addProperty("schedule", k.schedule);
        o.addProperty("teachingPlace", k.teachingPlace);
        if (l != null) o.addProperty("registerDate", l.registerTime);
        return o;
    }

    private static JsonObject history(Store s, Klass k, Learner l) {
        JsonObject o = new JsonObject();
        JsonObject area = new JsonObject();
        JsonObject name = new JsonObject();
        name.addProperty("kr", k.areaKr);
        name.addProperty("en", k.areaEn);
        area.add("name", name);
        area.addProperty("value", k.areaValue);
        o.add("area", area);
        o.add("learningStatus", learningStatus(k, l));
        JsonObject thumb = new JsonObject();
        thumb.addProperty("resourceUri", s.files().url(k.thumbnail));
        o.add("thumbnail", thumb);
        o.add("attendance", attendances(k, l));
        o.add("learning", BoardJson.period(k.learnStart(), k.learnEnd()));
        o.addProperty("degreeName", k.name);
        o.addProperty("degreeId", k.id);
        o.add("category", BoardJson.category(k.categoryValue, k.categoryText, "code.offlineCategory." + k.categoryValue.toLowerCase(java.util.Locale.ROOT)));
        return o;
    }
}
