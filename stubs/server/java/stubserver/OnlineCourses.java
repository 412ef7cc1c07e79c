// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State of the online-course area (seed data/online.json): categories, courses ("degrees") with their
 * sub-courses and lessons, likes per member, lesson progress per member, views, and when each member
 * last marked the new courses read. Reach it with store.state(OnlineCourses.class); the routes are in
 * {@link OnlineApi}.
 *
 * For other areas: {@link #exists(int)}, {@link #completed(int, int)}. Comment counts come from CommentApi.
 */
public final class OnlineCourses {

    static final long DAY = 24L * 60 * 60 * 1000;
    /** Learning end of a course without one (2100-01-01): the app shows "unlimited" above 1841831087000. */
    static final long UNLIMITED = 4102444800000L;

    // ---- seed shapes (data/online.json) ----

    static final class Seed {
        int pageSize = 10;
        int newDays = 14;
        Map<String, String> languages = new LinkedHashMap<>();
        List<Cat> categories = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<SeedProgress> progress = new ArrayList<>();
    }

    static final class Cat {
        int id;
        String name;
        String thumbnail;            // under files/; default online/category/cat-<id>.png
        List<Cat> children = new ArrayList<>();
        transient Cat parent;
    }

    static final class Course {
        int id;
        String name;
        int categoryId;              // a child category
        int daysAgo;
        Integer learningEndDays;     // null: unlimited
        int earnPoint;
        String level;                // BASIC, INTERMEDIATE, ADVANCED
        int limitedPersonnel;
        Policy completionPolicy;
        String summary;
        String thumbnail;            // default online/thumb/course-<id>.png
        List<Integer> likedBy = new ArrayList<>();
        int viewCount;
        List<Info> learnInfo = new ArrayList<>();
        List<Part> courses = new ArrayList<>();
        List<Exam> exams = new ArrayList<>();
        Survey survey;
        transient long registerDate;
        transient long learningEnd;
        transient Cat category;
        transient Set<Integer> likes;
    }

    /** Rates in percent of the course rate: completed at completionRate, the survey open at surveyOpenRate. */
    static final class Policy {
        int minRate;
        int completionRate;
        int surveyOpenRate;
        int examScore;
    }

    static final class Info {
        String lang;
        String purpose;
        String summary;
    }

    /** A course inside a degree (the app's Course): its lessons. */
    static final class Part {
        int id;
        String name;
        List<Lesson> lessons = new ArrayList<>();
    }

    static final class Lesson {
        int id;
        String name;
        String type;                 // SLIDE, PDF, VIDEO
        List<String> languages = new ArrayList<>();
        List<String> pages;          // SLIDE: page images under files/
        int pageTime = 2;            // SLIDE: seconds a page stays locked on its first visit
        String file;                 // PDF, VIDEO: the file under files/
        int pageCount;               // PDF
        double duration;             // VIDEO, seconds

        /** What the lesson row shows: pages of a slide or PDF, seconds of a video. */
        double quantity() {
            if ("SLIDE".equals(type)) return pages == null ? 0 : pages.size();
            if ("PDF".equals(type)) return pageCount;
            return duration;
        }
    }

    static final class Exam {
        int id;
        String name;
        List<Integer> completedBy = new ArrayList<>();
    }

    static final class Survey {
        int id;
        String name;
        String summary;
        int earnPoint;
        List<Integer> completedBy = new ArrayList<>();
    }

    static final class SeedProgress {
        int memberId;
        int lessonId;
        int rate;
        double last;
        String languageId;
    }

    /** One member's progress on one lesson. */
    static final class Progress {
        int rate;
        double last;
        String languageId;
        long time;
        int views;
    }

    // ---- state ----

    final Seed seed;
    final long startTime = System.currentTimeMillis();
    final List<Course> courses;
    final Map<Integer, Cat> categories = new LinkedHashMap<>();
    private final Map<Integer, Map<Integer, Progress>> progress = new HashMap<>();
    private final Map<Integer, Long> lastRead = new HashMap<>();

    OnlineCourses(Store s) {
        seed = s.seed("online", Seed.class);
        for (Cat p : seed.categories) {
            categories.put(p.id, p);
            for (Cat c : p.children) {
                c.parent = p;
                categories.put(c.id, c);
            }
        }
        courses = seed.courses;
        for (Course c : courses) {
            c.category = categories.get(c.categoryId);
            if (c.category == null || c.category.parent == null) {
                throw new IllegalStateException("online.json: course " + c.id + " needs a child category, not " + c.categoryId);
            }
            if (c.courses.isEmpty() || c.courses.get(0).lessons.isEmpty() || c.learnInfo.isEmpty()) {
                throw new IllegalStateException("online.json: course " + c.id + " needs a course with lessons and a learnInfo");
            }
            c.registerDate = startTime - c.daysAgo * DAY;
            c.learningEnd = c.learningEndDays == null ? UNLIMITED : startTime + c.learningEndDays * DAY;
            c.likes = new HashSet<>(c.likedBy);
        }
        for (SeedProgress sp : seed.progress) {
            Progress p = progress(sp.memberId, sp.lessonId);
            p.rate = sp.rate;
            p.last = sp.last;
            p.languageId = sp.languageId;
            p.time = startTime;
            p.views = 1;
        }
    }

    // ---- lookups ----

    public boolean exists(int degreeId) {
        for (Course c : courses) if (c.id == degreeId) return true;
        return false;
    }

    Course course(int degreeId) {
        for (Course c : courses) if (c.id == degreeId) return c;
        throw ApiError.notFound("No such online course: " + degreeId);
    }

    static Lesson lesson(Course c, int lessonId) {
        for (Part p : c.courses) for (Lesson l : p.lessons) if (l.id == lessonId) return l;
        throw ApiError.notFound("No lesson " + lessonId + " in online course " + c.id);
    }

    static List<Lesson> lessons(Course c) {
        List<Lesson> out = new ArrayList<>();
        for (Part p : c.courses) out.addAll(p.lessons);
        return out;
    }

    String languageName(String id) {
        String n = seed.languages.get(id);
        return n != null ? n : id;
    }

    // ---- likes ----

    int likesCount(Course c) {
        return c.likes.size();
    }

    // ---- progress ----

    /** The member's progress on a lesson, made (rate 0, never opened) on first use. */
    Progress progress(int memberId, int lessonId) {
        return progress.computeIfAbsent(memberId, k -> new HashMap<>()).computeIfAbsent(lessonId, k -> new Progress());
    }

    /** The member's progress, or null if the member never opened or studied the lesson. */
    Progress progressOrNull(int memberId, int lessonId) {
        Map<Integer, Progress> m = progress.get(memberId);
        return m == null ? null : m.get(lessonId);
    }

    /** The member's rate on a lesson (0..100), 0 if never studied. */
    public int rate(int memberId, int lessonId) {
        Progress p = progressOrNull(memberId, lessonId);
        return p == null ? 0 : p.rate;
    }

    /** The member's course rate at the course's completionRate (100: every lesson at 100). */
    public boolean completed(int memberId, int degreeId) {
        Course c = course(degreeId);
        return courseRate(memberId, c) >= c.completionPolicy.completionRate;
    }

    /** Average lesson rate of the course for that member (0..100). */
    float courseRate(int memberId, Course c) {
        List<Lesson> ls = lessons(c);
        if (ls.isEmpty()) return 0;
        int sum = 0;
        for (Lesson l : ls) sum += rate(memberId, l.id);
        return sum / (float) ls.size();
    }

    /** Whether the member opened or studied at least one lesson of the course. */
    boolean studied(int memberId, Course c) {
        for (Lesson l : lessons(c)) {
            Progress p = progressOrNull(memberId, l.id);
            if (p != null && (p.rate > 0 || p.views > 0)) return true;
        }
        return false;
    }

    /** Members who studied at least one lesson of the course. */
    int learnerCount(Course c) {
        int n = 0;
        for (int memberId : progress.keySet()) if (studied(memberId, c)) n++;
        return n;
    }

    // ---- "new" courses ----

    /** New for that member: registered within newDays and after the member last marked new courses read. */
    boolean isNew(int memberId, Course c, long now) {
        return c.registerDate >= now - seed.newDays * DAY && c.registerDate > lastRead.getOrDefault(memberId, 0L);
    }

    void markRead(int memberId, long now) {
        lastRead.put(memberId, now);
    }
}
