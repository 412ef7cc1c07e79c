// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The boards: NOTICE (with fixed ones), EVENT, EVENT_RESULTS, FAQ and QNA (the member's own questions
 * and their answers), plus the member's personal updates (GET notify/personal). Seed
 * data/board.json. Articles are BoardContent; event comments live in {@link CommentApi}.
 */
public final class BoardApi implements Api {

    static final String NOTICE = "NOTICE";
    static final String EVENT = "EVENT";
    static final String EVENT_RESULTS = "EVENT_RESULTS";
    static final String FAQ = "FAQ";
    static final String QNA = "QNA";

    // ---- state ----

    static final class Answer {
        int id;
        String body;
        int daysAgo;
        List<String> images;
        transient JsonArray imageJson;
        transient long time;
    }

    static final class Article {
        int id;
        String subject;
        String body;
        int daysAgo;
        int minutesAgo;
        boolean fixed;
        boolean highlight;
        List<String> images;
        String category;
        int start;          // event period, days from today
        int end;
        int memberId;       // QNA: the asking member; 0: staff
        List<Answer> answers = new ArrayList<>();
        transient String board;
        transient JsonArray imageJson;
        transient long time;
        transient long periodStart;
        transient long periodEnd;
        transient int viewCount;
        transient String notifyType = "NONE";
    }

    static final class Cat {
        String value;
        String text;
        String icon;
    }

    static final class Staff {
        int id;
        String name;
        String userId;
        String profile;
    }

    static final class Personal {
        String id;
        int memberId;       // whose update it is
        String type;        // register_comment, register_likes
        int actorId;        // who did it
        String text;
        int minutesAgo;
        String contentsType; // ARTICLE (an event) or ONLINE_DEGREE (a course)
        int contentsId;
        Integer commentId;
        Integer parentId;
        transient long time;
    }

    /** Board articles and personal updates (reach with store.state(BoardApi.State.class)). */
    public static final class State {
        final Store store;
        final Staff staff;
        final Map<Integer, Article> articles = new LinkedHashMap<>();
        final Map<String, Cat> eventCategories = new LinkedHashMap<>();
        final Map<String, Cat> faqCategories = new LinkedHashMap<>();
        final Map<String, Cat> qnaCategories = new LinkedHashMap<>();
        final List<Personal> personal = new ArrayList<>();

        State(Store s) {
            this.store = s;
            JsonObject seed = s.seedObject("board");
            staff = Store.GSON.fromJson(seed.get("staff"), Staff.class);
            load(seed, "notices", NOTICE);
            load(seed, "events", EVENT);
            load(seed, "eventResults", EVENT_RESULTS);
            load(seed, "faq", FAQ);
            load(seed, "qna", QNA);
            cats(seed, "eventCategories", eventCategories);
            cats(seed, "faqCategories", faqCategories);
            cats(seed, "qnaCategories", qnaCategories);
            List<Personal> ps = Store.GSON.fromJson(seed.get("personal"), new TypeToken<List<Personal>>() { }.getType());
            long now = System.currentTimeMillis();
            for (Personal p : ps) {
                p.time = now - p.minutesAgo * 60_000L;
                personal.add(p);
            }
        }

        private void load(JsonObject seed, String key, String board) {
            List<Article> list = Store.GSON.fromJson(seed.get(key), new TypeToken<List<Article>>() { }.getType());
            long now = System.currentTimeMillis();
            for (Article a : list) {
                a.board = board;
                a.time = now - a.daysAgo * OnlineCourses.DAY - a.minutesAgo * 60_000L;
                a.imageJson = BoardJson.images(store, a.images);
                if (EVENT.equals(board) || EVENT_RESULTS.equals(board)) {
                    a.periodStart = BoardJson.day(a.start, "00:00");
                    a.periodEnd = BoardJson.day(a.end, "23:59");
                }
                if (a.answers == null) a.answers = new ArrayList<>();
                for (Answer an : a.answers) {
                    an.time = now - an.daysAgo * OnlineCourses.DAY;
                    an.imageJson = BoardJson.images(store, an.images);
                }
                articles.put(a.id, a);
            }
        }

        private static void cats(JsonObject seed, String key, Map<String, Cat> into) {
            List<Cat> list = Store.GSON.fromJson(seed.get(key), new TypeToken<List<Cat>>() { }.getType());
            for (Cat c : list) into.put(c.value, c);
        }

        /** The article of that board, or 404. */
        Article get(String board, int id) {
            Article a = articles.get(id);
            if (a == null || !a.board.equals(board)) throw ApiError.notFound("No such " + board + " article: " + id);
            return a;
        }

        List<Article> of(String board) {
            List<Article> out = new ArrayList<>();
            for (Article a : articles.values()) if (a.board.equals(board)) out.add(a);
            out.sort(Comparator.comparingInt((Article a) -> a.id).reversed());
            return out;
        }

        /** Whether an EVENT article with that id exists (comments are only taken on those). */
        public boolean isEvent(int id) {
            Article a = articles.get(id);
            return a != null && EVENT.equals(a.board);
        }

        /** A new personal update for memberId (e.g. someone replied to or liked their comment). */
        public void addPersonal(int memberId, String type, int actorId, String text, String contentsType,
                                int contentsId, Integer commentId, Integer parentId) {
            Personal p = new Personal();
            p.id = "p" + store.nextId("personal");
            p.memberId = memberId;
            p.type = type;
            p.actorId = actorId;
            p.text = text;
            p.contentsType = contentsType;
            p.contentsId = contentsId;
            p.commentId = commentId;
            p.parentId = parentId;
            p.time = System.currentTimeMillis();
            personal.add(p);
            store.state(Notifications.class).set(memberId, Notifications.NOTIFICATION, true);
        }

        JsonObject staffRegister(long time) {
            JsonObject o = new JsonObject();
            o.addProperty("id", staff.id);
            o.addProperty("name", staff.name);
            o.addProperty("userId", staff.userId);
            o.addProperty("time", time);
            o.add("profile", BoardJson.image(store, staff.profile));
            return o;
        }
    }

    // ---- routes ----

    @Override
    public void register(Router r, Store s) {
        // Home sections: a page of a board, newest first by default (sort=id,desc).
        r.get("/board/{boardIdentifier}/article", req -> {
            State st = s.state(State.class);
            String board = board(req.param("boardIdentifier"));
            List<Article> list = visible(st, board, req.member());
            if ("id,asc".equalsIgnoreCase(req.query("sort", "id,desc"))) java.util.Collections.reverse(list);
            List<JsonObject> rows = new ArrayList<>();
            for (Article a : list) rows.add(json(s, a, req.member()));
            return Reply.ok(BoardJson.page(rows, req.queryInt("page", 1), req.queryInt("size", 10)));
        });

        r.get("/board/{identifier}/article/list", req -> {
            State st = s.state(State.class);
            String board = board(req.param("identifier"));
            String name = req.query("name");
            List<Article> list = visible(st, board, req.member());
            if (FAQ.equals(board)) list.sort(Comparator.comparingInt(a -> a.id));
            JsonArray out = new JsonArray();
            for (Article a : list) {
                if (name != null && !BoardJson.contains(a.subject, name) && !BoardJson.contains(a.body, name)) continue;
                out.add(json(s, a, req.member()));
            }
            return Reply.ok(out);
        });

        r.get("/board/NOTICE/article/fix/list", req -> {
            JsonArray out = new JsonArray();
            for (Article a : s.state(State.class).of(NOTICE)) if (a.fixed) out.add(json(s, a, req.member()));
            return Reply.ok(out);
        });

        r.get("/board/{identifier}/article/{id}", req -> {
            State st = s.state(State.class);
            String board = board(req.param("identifier"));
            Article a = st.get(board, req.paramInt("id"));
            if (QNA.equals(board)) mine(a, req.member());
            a.viewCount++;
            if (NOTICE.equals(board)) s.state(Notifications.class).clear(req.member().id, Notifications.NOTICE);
            return Reply.ok(json(s, a, req.member()));
        });

        // ---- Q&A ----

        r.get("/board/QNA/category/combo", req -> {
            JsonArray out = new JsonArray();
            for (Cat c : s.state(State.class).qnaCategories.values()) {
                out.add(BoardJson.category(c.value, c.text, "code.qnaCategory." + c.value.toLowerCase(java.util.Locale.ROOT)));
            }
            return Reply.ok(out);
        });

        r.post("/board/QNA/article", req -> {
            State st = s.state(State.class);
            Article a = new Article();
            a.id = s.nextIntId("qna");
            a.board = QNA;
            a.memberId = req.member().id;
            a.time = System.currentTimeMillis();
            fill(st, a, req.json());
            st.articles.put(a.id, a);
            return Reply.ok(idData(a.id));
        });

        r.put("/board/QNA/article/{id}", req -> {
            State st = s.state(State.class);
            Article a = st.get(QNA, req.paramInt("id"));
            mine(a, req.member());
            if (!a.answers.isEmpty()) throw new ApiError(400, 1305, "An answered question can't be edited");
            fill(st, a, req.json());
            return Reply.ok(idData(a.id));
        });

        r.delete("/board/QNA/article/{id}", req -> {
            State st = s.state(State.class);
            Article a = st.get(QNA, req.paramInt("id"));
            mine(a, req.member());
            st.articles.remove(a.id);
            return Reply.ok(true);
        });

        r.get("/board/QNA/article/{id}/comment", req -> {
            State st = s.state(State.class);
            Article a = st.get(QNA, req.paramInt("id"));
            mine(a, req.member());
            JsonArray content = new JsonArray();
            for (Answer an : a.answers) {
                JsonObject c = new JsonObject();
                c.addProperty("id", an.id);
                c.add("status", BoardJson.category("NORMAL", "Normal", "code.commentStatus.normal"));
                c.add("auditor", BoardJson.auditor(st.staffRegister(an.time)));
                c.addProperty("contents", an.body);
                c.addProperty("likesCount", 0);
                c.addProperty("like", false);
                c.addProperty("reporterCount", 0);
                c.addProperty("report", false);
                c.addProperty("owner", false);
                c.add("images", an.imageJson.deepCopy());
                content.add(c);
            }
            JsonObject data = new JsonObject();
            data.add("content", content);
            return Reply.ok(data);
        });

        // ---- personal updates ----

        r.get("notify/personal", req -> {
            State st = s.state(State.class);
            Members members = s.state(Members.class);
            int me = req.member().id;
            List<Personal> mine = new ArrayList<>();
            for (Personal p : st.personal) if (p.memberId == me) mine.add(p);
            mine.sort(Comparator.comparingLong((Personal p) -> p.time).reversed());
            JsonArray content = new JsonArray();
            long now = System.currentTimeMillis();
            for (Personal p : mine) {
                Account actor = members.byId(p.actorId);
                if (actor == null) continue;
                content.add(personalJson(p, actor, now));
            }
            s.state(Notifications.class).clear(me, Notifications.NOTIFICATION);
            JsonObject data = new JsonObject();
            data.add("content", content);
            return Reply.ok(data);
        });
    }

    // ---- helpers ----

    private static String board(String identifier) {
        switch (identifier) {
            case NOTICE:
            case EVENT:
            case EVENT_RESULTS:
            case FAQ:
            case QNA:
                return identifier;
            default:
                throw ApiError.notFound("No such board: " + identifier);
        }
    }

    /** The articles of a board the member may see, newest first (on QNA only their own). */
    private static List<Article> visible(State st, String board, Account me) {
        List<Article> list = st.of(board);
        if (QNA.equals(board)) list.removeIf(a -> a.memberId != me.id);
        return list;
    }

    private static void mine(Article a, Account me) {
        if (a.memberId != me.id) throw new ApiError(403, 6302, "This is not your question");
    }

    /** Subject, body, images and category of a RequestQna body, checked. */
    private static void fill(State st, Article a, JsonObject body) {
        JsonObject contents = body.has("contents") && body.get("contents").isJsonObject() ? body.getAsJsonObject("contents") : new JsonObject();
        String subject = str(contents, "subject");
        String text = str(contents, "body");
        String category = body.has("category") && body.get("category").isJsonObject() ? str(body.getAsJsonObject("category"), "value") : null;
        if (subject == null || subject.trim().isEmpty()) throw ApiError.badRequest("The subject is required");
        if (category == null || !st.qnaCategories.containsKey(category)) throw ApiError.badRequest("Unknown category: " + category);
        String notify = body.has("notifyType") && body.get("notifyType").isJsonObject() ? str(body.getAsJsonObject("notifyType"), "value") : null;
        a.subject = subject;
        a.body = text;
        a.category = category;
        a.notifyType = notify != null ? notify : "NONE";
        a.imageJson = BoardJson.cleanImages(contents.get("images"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject idData(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        return o;
    }

    /** An article as BoardContent. */
    static JsonObject json(Store s, Article a, Account me) {
        State st = s.state(State.class);
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("likesCount", 0);
        o.addProperty("reporterCount", 0);
        o.addProperty("viewCount", a.viewCount);
        int comments = 0;
        if (EVENT.equals(a.board)) comments = s.state(CommentApi.State.class).count(CommentApi.EVENT, a.id);
        else if (QNA.equals(a.board)) comments = a.answers.size();
        o.addProperty("commentCount", comments);
        o.add("status", BoardJson.category("NORMAL", "Normal", "code.articleStatus.normal"));
        o.add("category", categoryJson(s, st, a));
        o.add("boardType", BoardJson.category(a.board, a.board, "code.boardType." + a.board.toLowerCase(java.util.Locale.ROOT)));
        o.add("notifyType", BoardJson.category(a.notifyType, a.notifyType, "code.notifyType." + a.notifyType.toLowerCase(java.util.Locale.ROOT)));
        JsonObject author;
        Account asker = a.memberId != 0 ? s.state(Members.class).byId(a.memberId) : null;
        author = asker != null ? BoardJson.register(asker, a.time) : st.staffRegister(a.time);
        o.add("auditor", BoardJson.auditor(author));
        JsonObject contents = new JsonObject();
        contents.addProperty("subject", a.subject);
        contents.addProperty("body", a.body);
        contents.add("images", a.imageJson.deepCopy());
        o.add("contents", contents);
        o.addProperty("clipping", false);
        o.addProperty("owner", me != null && a.memberId == me.id);
        o.addProperty("report", false);
        o.addProperty("like", false);
        o.addProperty("fixed", a.fixed);
        o.addProperty("highlight", a.highlight);
        if (EVENT.equals(a.board) || EVENT_RESULTS.equals(a.board)) o.add("eventPeriod", BoardJson.period(a.periodStart, a.periodEnd));
        return o;
    }

    private static JsonObject categoryJson(Store s, State st, Article a) {
        String v = a.category != null ? a.category : a.board;
        Cat c = null;
        if (EVENT.equals(a.board) || EVENT_RESULTS.equals(a.board)) c = st.eventCategories.get(v);
        else if (FAQ.equals(a.board)) c = st.faqCategories.get(v);
        else if (QNA.equals(a.board)) c = st.qnaCategories.get(v);
        JsonObject o = BoardJson.category(v, c != null ? c.text : (NOTICE.equals(v) ? "Notice" : v),
                "code.articleCategory." + v.toLowerCase(java.util.Locale.ROOT));
        if (c != null && c.icon != null) o.add("image", BoardJson.image(s, c.icon));
        return o;
    }

    private static JsonObject personalJson(Personal p, Account actor, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", p.type);
        o.addProperty("text", p.text);

        JsonObject occ = new JsonObject();
        // The app's TimeAgo reads this time as 9 hours behind the clock (it compares it with now - 9 h).
        occ.addProperty("date", p.time - CommentApi.TIME_AGO_SHIFT);
        occ.addProperty("diffSeconds", (int) ((now - p.time) / 1000));
        occ.addProperty("diffDays", (int) ((now - p.time) / OnlineCourses.DAY));
        occ.addProperty("action", p.type);
        occ.addProperty("identifierType", p.contentsType);
        occ.addProperty("identifier", String.valueOf(p.contentsId));
        o.add("occurrence", occ);

        JsonObject member = new JsonObject();
        member.addProperty("id", actor.id);
        member.addProperty("userId", actor.userId);
        JsonObject name = new JsonObject();
        name.addProperty("first", actor.name.first);
        name.addProperty("last", actor.name.last);
        member.add("name", name);
        member.addProperty("levelName", actor.levelName);
        member.addProperty("point", actor.point);
        if (actor.store != null) member.addProperty("storeName", actor.store.name);
        if (actor.duty != null) member.addProperty("dutyName", actor.duty.name);
        if (actor.brand != null) member.addProperty("brandName", actor.brand.name);
        if (actor.responsibility != null) member.addProperty("responsibilityName", actor.responsibility.name);
        member.add("profile", actor.profile != null ? actor.profile.deepCopy() : new JsonObject());
        JsonObject actors = new JsonObject();
        actors.add("type", BoardJson.category("MEMBER", "Member", "code.actorType.member"));
        actors.add("member", member);
        o.add("actors", actors);

        JsonObject params = new JsonObject();
        JsonObject contents = new JsonObject();
        contents.addProperty("id", p.contentsId);
        contents.addProperty("type", p.contentsType);
        params.add("contents", contents);
        if (p.commentId != null) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", p.commentId);
            if (p.parentId != null) comment.addProperty("parentId", p.parentId);
            params.add("comment", comment);
        }
        o.add("params", params);
        return o;
    }
}
