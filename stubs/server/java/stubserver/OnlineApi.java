// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

/**
 * Online courses: the classroom list (search, filters, paging), the category tree, the home screen's
 * classroom tiles, the filter lists, likes, the course detail, lesson contents and lesson progress.
 * State in {@link OnlineCourses}; seed data/online.json; files under files/online/.
 *
 * Status words: a course's learningStatus is COMPLETION (the course rate at its completionPolicy's
 * completionRate) or INCOMPLETE; a lesson's status is WAITING (not started), LEARNING or COMPLETION; exams
 * are WAITING until the course is completed and the survey until the course rate reaches its
 * surveyOpenRate, then INCOMPLETE, or COMPLETION for the members in their completedBy.
 */
public final class OnlineApi implements Api {

    static final String RECENT = "RECENT_DEGREE";
    static final String POPULARITY = "POPULARITY";
    static final String COMPLETION = "COMPLETION";
    static final String INCOMPLETE = "INCOMPLETE";

    @Override
    public void register(Router r, Store s) {
        r.get("/learn/online", req -> Reply.ok(list(req, s)));
        r.get("/learn/online/category", req -> Reply.ok(categoryTree(s)));
        r.get("/learn/online/category/personal", req -> Reply.ok(personal(req, s)));
        r.get("/filter/sort", req -> Reply.ok(Arrays.asList(
                code("Latest", RECENT, "code.personalDegreeListSort.recentDegree"),
                code("Most likes", POPULARITY, "code.personalDegreeListSort.popularity"))));
        r.get("/filter/learning/status", req -> Reply.ok(Arrays.asList(
                code("Completed", COMPLETION, "code.learningStatus.completion"),
                code("Incomplete", INCOMPLETE, "code.learningStatus.incomplete"))));
        r.put("/learn/online/read", req -> {
            st(s).markRead(req.member().id, System.currentTimeMillis());
            s.state(Notifications.class).clear(req.member().id, Notifications.ONLINE);
            return Reply.ok();
        });
        r.post("/learn/online/{degree}/likes", req -> like(req, s, true));
        r.delete("/learn/online/{degree}/likes", req -> like(req, s, false));
        r.get("/learn/online/{degree}", req -> Reply.ok(detail(req, s)));
        r.get("/learn/online/{degreeId}/learning/lesson/{lessonId}/contents/{languageId}", req -> Reply.ok(contents(req, s)));
        r.put("/learn/online/{degreeId}/learning/lesson/{lessonId}/progression/{languageId}", req -> Reply.ok(progression(req, s)));
    }

    private static OnlineCourses st(Store s) {
        return s.state(OnlineCourses.class);
    }

    // ---- list ----

    private static Map<String, Object> list(Request req, Store s) {
        OnlineCourses oc = st(s);
        int me = req.member().id;
        long now = System.currentTimeMillis();
        int page = Math.max(1, req.queryInt("page", 1));
        int size = req.queryInt("size", oc.seed.pageSize);
        if (size < 1) throw ApiError.badRequest("size must be at least 1");
        String name = req.query("name");
        Set<Integer> cats = categoryIds(req.query("categories"));

        List<OnlineCourses.Course> found = new ArrayList<>();
        for (OnlineCourses.Course c : oc.courses) {
            if (name != null && !c.name.toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))) continue;
            if (cats != null && !cats.contains(c.category.id) && !cats.contains(c.category.parent.id)) continue;
            found.add(c);
        }
        filterAndSort(req, found, c -> oc.completed(me, c.id), c -> c.registerDate, c -> c.id, oc::likesCount);

        int from = Math.min(found.size(), (page - 1) * size);
        int to = Math.min(found.size(), from + size);
        List<Object> content = new ArrayList<>();
        for (OnlineCourses.Course c : found.subList(from, to)) content.add(item(oc, s, c, me, now));
        return page(content, found.size(), page, size);
    }

    /**
     * Keeps the rows of the learningStatus asked (COMPLETION or INCOMPLETE, all when absent) and sorts them as
     * asked: RECENT_DEGREE (the default) newest first, POPULARITY most likes first. The online and offline lists.
     */
    static <T> void filterAndSort(Request req, List<T> rows, Predicate<T> completed, ToLongFunction<T> registered,
                                  ToIntFunction<T> id, ToIntFunction<T> likes) {
        String sorting = req.query("sorting", RECENT);
        String status = req.query("learningStatus");
        if (status != null && !status.equalsIgnoreCase(COMPLETION) && !status.equalsIgnoreCase(INCOMPLETE)) {
            throw ApiError.badRequest("unknown learningStatus: " + status);
        }
        if (status != null) rows.removeIf(r -> completed.test(r) != status.equalsIgnoreCase(COMPLETION));
        Comparator<T> newest = Comparator.comparingLong(registered).thenComparingInt(id).reversed();
        if (sorting.equalsIgnoreCase(RECENT)) {
            rows.sort(newest);
        } else if (sorting.equalsIgnoreCase(POPULARITY)) {
            rows.sort(Comparator.comparingInt((T r) -> -likes.applyAsInt(r)).thenComparing(newest));
        } else {
            throw ApiError.badRequest("unknown sorting: " + sorting);
        }
    }

    /** "3,7," -> {3, 7}; null when absent or empty. */
    private static Set<Integer> categoryIds(String v) {
        if (v == null) return null;
        Set<Integer> out = new HashSet<>();
        for (String p : v.split(",")) {
            if (p.trim().isEmpty()) continue;
            try {
                out.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("categories must be ids: " + v);
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** The app's ContentData (Tag paging fields + content). number and pageNumber are 0-based, page is 1-based. */
    static Map<String, Object> page(List<Object> content, int total, int page, int size) {
        int pages = (total + size - 1) / size;
        Map<String, Object> sort = obj("sorted", true, "unsorted", false);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("content", content);
        o.put("totalElements", total);
        o.put("totalPages", pages);
        o.put("size", size);
        o.put("number", page - 1);
        o.put("numberOfElements", content.size());
        o.put("first", page == 1);
        o.put("last", page >= pages);
        o.put("sort", sort);
        o.put("pageable", obj("offset", (page - 1) * size, "pageSize", size, "pageNumber", page - 1,
                "sort", sort, "paged", true, "unpaged", false));
        return o;
    }

    /** A list row (the app's Content): everything LearnOnlineItemAdapter and MainNewAdapter read. */
    private static Map<String, Object> item(OnlineCourses oc, Store s, OnlineCourses.Course c, int me, long now) {
        Map<String, Object> o = common(oc, s, c, me);
        o.put("highlight", oc.isNew(me, c, now));
        o.put("tags", new ArrayList<>());
        return o;
    }

    /** Fields shared by the list row and the detail. */
    private static Map<String, Object> common(OnlineCourses oc, Store s, OnlineCourses.Course c, int me) {
        boolean done = oc.completed(me, c.id);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", c.id);
        o.put("name", c.name);
        o.put("summary", c.summary);
        o.put("category", obj("text", c.category.name, "value", String.valueOf(c.category.id), "name", c.category.name));
        o.put("hcategory", hcategory(s, c.category));
        o.put("thumbnail", obj("resourceUri", s.files().url(c.thumbnail != null ? c.thumbnail : "online/thumb/course-" + c.id + ".png")));
        o.put("level", level(c.level));
        o.put("learnerType", oc.studied(me, c) ? code("Learner", "LEARNER", "code.learnerType.learner")
                : code("None", "NONE", "code.learnerType.none"));
        o.put("learningStatus", done ? code("Completed", COMPLETION, "code.learningStatus.completion")
                : code("Incomplete", INCOMPLETE, "code.learningStatus.incomplete"));
        o.put("rate", oc.courseRate(me, c));
        boolean liked = c.likes.contains(me);
        o.put("likes", liked);
        o.put("like", liked);
        o.put("likesCount", oc.likesCount(c));
        o.put("commentCount", s.state(CommentApi.State.class).count(CommentApi.LEARN, c.id));
        o.put("viewCount", c.viewCount);
        o.put("learnerCount", oc.learnerCount(c));
        o.put("owner", false);
        o.put("clipping", false);
        o.put("pointPolicy", obj("earnPoint", c.earnPoint, "losePoint", 0));
        Map<String, Object> learning = period(c.registerDate, c.learningEnd);
        o.put("periodPolicy", obj("learning", learning, "register", learning, "post", learning));
        o.put("enrollPolicy", obj("registerRestrict", code("None", "NONE", "code.registerRestrict.none"),
                "restrictCount", 0, "limitedPersonnel", c.limitedPersonnel, "post", learning, "register", learning,
                "registerCancel", learning, "learning", learning));
        o.put("registerDate", c.registerDate);
        return o;
    }

    private static Map<String, Object> period(long start, long end) {
        return obj("start", start, "end", end);
    }

    private static Map<String, Object> hcategory(Store s, OnlineCourses.Cat child) {
        OnlineCourses.Cat p = child.parent;
        return obj("id", p.id, "name", p.name, "thumbnail", thumb(s, p),
                "child", obj("id", child.id, "name", child.name, "thumbnail", thumb(s, child)));
    }

    private static Map<String, Object> thumb(Store s, OnlineCourses.Cat c) {
        return obj("resourceUri", s.files().url(c.thumbnail != null ? c.thumbnail : "online/category/cat-" + c.id + ".png"));
    }

    // ---- categories ----

    private static List<Object> categoryTree(Store s) {
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (OnlineCourses.Cat p : st(s).seed.categories) {
            List<Object> children = new ArrayList<>();
            int j = 0;
            for (OnlineCourses.Cat c : p.children) {
                children.add(obj("id", c.id, "name", c.name, "ordinal", ++j, "depth", 2, "thumbnail", thumb(s, c)));
            }
            out.add(obj("id", p.id, "name", p.name, "ordinal", ++i, "depth", 1, "thumbnail", thumb(s, p), "children", children));
        }
        return out;
    }

    /** The home screen's classroom tiles: each parent category with courses; newly when one is new for the member. */
    private static List<Object> personal(Request req, Store s) {
        OnlineCourses oc = st(s);
        int me = req.member().id;
        long now = System.currentTimeMillis();
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (OnlineCourses.Cat p : oc.seed.categories) {
            boolean any = false;
            boolean newly = false;
            for (OnlineCourses.Course c : oc.courses) {
                if (c.category.parent != p) continue;
                any = true;
                newly |= oc.isNew(me, c, now);
            }
            if (!any) continue;
            String rel = p.thumbnail != null ? p.thumbnail : "online/category/cat-" + p.id + ".png";
            String file = rel.substring(rel.lastIndexOf('/') + 1);
            Map<String, Object> image = obj("resourceUri", s.files().url(rel), "name", file, "originalName", file,
                    "contentType", FileStore.contentType(file));
            out.add(obj("category", obj("id", String.valueOf(p.id), "name", p.name, "depth", 1, "ordinal", ++i, "thumbnail", image),
                    "newly", newly));
        }
        return out;
    }

    // ---- likes ----

    private static Reply like(Request req, Store s, boolean add) {
        OnlineCourses oc = st(s);
        OnlineCourses.Course c = oc.course(req.paramInt("degree"));
        int me = req.member().id;
        if (add) c.likes.add(me);   // a second like by the same member changes nothing
        else c.likes.remove(me);
        return Reply.ok(obj("likesCount", oc.likesCount(c), "likes", c.likes.contains(me)));
    }

    // ---- detail ----

    /** The app's ContentDetail, as LearnDetailActivity and its adapters read it. */
    private static Map<String, Object> detail(Request req, Store s) {
        OnlineCourses oc = st(s);
        OnlineCourses.Course c = oc.course(req.paramInt("degree"));
        int me = req.member().id;
        c.viewCount++;
        Map<String, Object> o = common(oc, s, c, me);
        boolean lessonsDone = oc.completed(me, c.id);

        List<Object> learnInfo = new ArrayList<>();
        for (OnlineCourses.Info i : c.learnInfo) {
            learnInfo.add(obj("lang", obj("value", i.lang, "text", oc.languageName(i.lang)), "purpose", i.purpose, "summary", i.summary));
        }
        List<Object> parts = new ArrayList<>();
        for (OnlineCourses.Part p : c.courses) {
            List<Object> lessons = new ArrayList<>();
            for (OnlineCourses.Lesson l : p.lessons) lessons.add(lessonRow(oc, c, l, me));
            parts.add(obj("id", p.id, "name", p.name, "lessons", lessons, "learnInfo", learnInfo));
        }
        o.put("courses", parts);

        List<Object> exams = new ArrayList<>();
        for (OnlineCourses.Exam e : c.exams) {
            exams.add(obj("examineeId", e.id, "name", e.name, "status", stepStatus(e.completedBy.contains(me), lessonsDone)));
        }
        o.put("exams", exams);
        if (c.survey != null) {
            OnlineCourses.Survey v = c.survey;
            o.put("survey", obj("id", v.id, "respondentId", v.id, "name", v.name, "summary", v.summary,
                    "earnPoint", v.earnPoint, "submitCount", v.completedBy.size(),
                    "category", code("Course survey", "DEGREE", "code.surveyCategory.degree"),
                    "progression", surveyProgression(v.completedBy.contains(me)),
                    "period", obj("id", String.valueOf(v.id), "period", period(c.registerDate, c.learningEnd)),
                    "status", stepStatus(v.completedBy.contains(me), oc.courseRate(me, c) >= c.completionPolicy.surveyOpenRate)));
        }
        OnlineCourses.Policy cp = c.completionPolicy;
        o.put("completionPolicy", obj("minRate", cp.minRate, "completionRate", cp.completionRate, "surveyOpenRate", cp.surveyOpenRate,
                "examScoreType", code("Score", "SCORE", "code.examScoreType.score"), "examScore", cp.examScore,
                "homeworkScore", 0, "clickCount", 0, "askCount", 0, "uploadCount", 0, "commentCount", 0));
        o.put("actions", new ArrayList<>());
        o.put("attendances", new ArrayList<>());
        o.put("tags", new ArrayList<>());
        return o;
    }

    private static Map<String, Object> lessonRow(OnlineCourses oc, OnlineCourses.Course c, OnlineCourses.Lesson l, int me) {
        OnlineCourses.Progress p = oc.progressOrNull(me, l.id);
        List<Object> langs = new ArrayList<>();
        for (String id : l.languages) langs.add(obj("id", id, "name", oc.languageName(id)));
        return obj("id", l.id, "degreeId", c.id, "name", l.name,
                "contentsType", l.type, "contentType", obj("value", l.type, "text", l.type),
                "contentDirection", obj("value", "HORIZONTAL", "text", "Horizontal"),
                "languages", langs, "languageId", p != null && p.languageId != null ? p.languageId : l.languages.get(0),
                "status", lessonStatus(p), "rate", p == null ? 0 : p.rate, "lastTime", p == null ? 0L : p.time,
                "contentQuantity", l.quantity());
    }

    private static Map<String, Object> lessonStatus(OnlineCourses.Progress p) {
        if (p != null && p.rate >= 100) return code("Completed", COMPLETION, "code.learningStatus.completion");
        if (p != null && (p.rate > 0 || p.views > 0)) return code("Learning", "LEARNING", "code.learningStatus.learning");
        return code("Waiting", "WAITING", "code.learningStatus.waiting");
    }

    /** An exam's or a survey's status (the offline classes' too). */
    static Map<String, Object> stepStatus(boolean done, boolean open) {
        if (done) return code("Completed", COMPLETION, "code.learningStatus.completion");
        if (open) return code("Incomplete", INCOMPLETE, "code.learningStatus.incomplete");
        return code("Waiting", "WAITING", "code.learningStatus.waiting");
    }

    /** A survey's progression for the member, as the independent survey list gives it. */
    static Map<String, Object> surveyProgression(boolean answered) {
        return answered ? code("Submitted", "SUBMITTED", "code.progression.submitted")
                : code("Not submitted", "NOT_SUBMITTED", "code.progression.notSubmitted");
    }

    /** A level code from its value: BASIC -> "Basic", code.level.basic (the offline classes' too). */
    static Map<String, Object> level(String value) {
        String lower = value.toLowerCase(Locale.ROOT);
        return code(value.charAt(0) + lower.substring(1), value, "code.level." + lower);
    }

    // ---- lessons ----

    private static OnlineCourses.Lesson lessonOf(Request req, OnlineCourses.Course c) {
        OnlineCourses.Lesson l = OnlineCourses.lesson(c, req.paramInt("lessonId"));
        String lang = req.param("languageId");
        if (!l.languages.contains(lang)) {
            throw ApiError.notFound("Lesson " + l.id + " has no language " + lang);
        }
        return l;
    }

    /** LessonDataResponse.Data: SLIDE pages, PDF file, VIDEO file (also as mp4), with the member's progress. */
    private static Map<String, Object> contents(Request req, Store s) {
        OnlineCourses oc = st(s);
        OnlineCourses.Course c = oc.course(req.paramInt("degreeId"));
        OnlineCourses.Lesson l = lessonOf(req, c);
        String lang = req.param("languageId");
        int me = req.member().id;
        OnlineCourses.Progress p = oc.progress(me, l.id);
        int viewsBefore = p.views++;
        if (p.languageId == null) p.languageId = lang;

        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", l.id);
        o.put("name", l.name);
        o.put("languageId", lang);
        o.put("type", obj("value", l.type, "text", l.type));
        o.put("direction", obj("value", "HORIZONTAL", "text", "Horizontal"));
        o.put("rate", p.rate);
        o.put("recent", p.last);
        o.put("last", p.last);
        o.put("count", viewsBefore);    // PDFView marks the lesson done at once when count == 0
        if ("SLIDE".equals(l.type)) {
            List<String> pages = new ArrayList<>();
            for (String rel : l.pages) pages.add(lessonUrl(s, rel));
            o.put("time", l.pageTime);
            o.put("total", pages.size());
            o.put("file", obj("name", "lesson-" + l.id, "contentType", "image/png", "chunkCount", pages.size(),
                    "resourceUri", pages.get(0), "subFileResourceUri", pages));
        } else {
            Map<String, Object> file = fileInfo(s, l);
            o.put("file", file);
            if ("VIDEO".equals(l.type)) {
                o.put("mp4", file);
                o.put("total", (int) Math.round(l.duration));
            } else {
                o.put("total", l.pageCount);
            }
        }
        return o;
    }

    private static Map<String, Object> fileInfo(Store s, OnlineCourses.Lesson l) {
        String original = l.file.substring(l.file.lastIndexOf('/') + 1);
        int dot = original.lastIndexOf('.');
        java.nio.file.Path path = s.files().find(l.file);
        long size = 0;
        try {
            if (path != null) size = java.nio.file.Files.size(path);
        } catch (java.io.IOException ignored) {
            // size stays 0
        }
        Map<String, Object> f = obj("name", dot > 0 ? original.substring(0, dot) : original, "originalName", original,
                "contentType", FileStore.contentType(original), "size", size, "resourceUri", lessonUrl(s, l.file));
        if ("VIDEO".equals(l.type)) {
            f.put("duration", l.duration);
            f.put("width", 160);
            f.put("height", 120);
        }
        return f;
    }

    /** A served file on the lessons host (the PDF viewer's own Retrofit is based there). */
    static String lessonUrl(Store s, String rel) {
        return s.files().url(rel).replaceFirst("^http://portal\\.example", "http://lessons.example");
    }

    /**
     * Body {"current": x, "total": y}: the page and the pages from the slide viewer, 1 and 1 from the PDF viewer,
     * the position and the length from the video viewer. The rate is current over total, in percent, at most
     * 100, and never goes down.
     */
    private static Map<String, Object> progression(Request req, Store s) {
        OnlineCourses oc = st(s);
        OnlineCourses.Course c = oc.course(req.paramInt("degreeId"));
        OnlineCourses.Lesson l = lessonOf(req, c);
        JsonObject body = req.json();
        double current = number(body, "current");
        double total = number(body, "total");
        if (current < 0 || total < 0) throw ApiError.badRequest("current and total must not be negative");
        int rate = total <= 0 ? 0 : (int) Math.min(100, Math.floor(current * 100 / total + 1e-9));

        int me = req.member().id;
        OnlineCourses.Progress p = oc.progress(me, l.id);
        p.rate = Math.max(p.rate, rate);
        p.last = current;
        p.languageId = req.param("languageId");
        p.time = System.currentTimeMillis();
        return obj("id", l.id, "degreeId", c.id, "language", p.languageId, "rate", p.rate,
                "last", (int) Math.round(p.last), "status", lessonStatus(p));
    }

    private static double number(JsonObject body, String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) throw ApiError.badRequest(key + " is required");
        try {
            return e.getAsDouble();
        } catch (RuntimeException x) {
            throw ApiError.badRequest(key + " must be a number");
        }
    }

    // ---- helpers ----

    /** A Category-like code: text, value, translate. */
    static Map<String, Object> code(String text, String value, String translate) {
        return obj("text", text, "value", value, "translate", translate);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
