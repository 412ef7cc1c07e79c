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
 * Comments on online courses (/learn/online/{degreeId}/comment...) and on events
 * (/board/EVENT/article/{id}/comment...): sort labels, paged lists (newest or most liked first),
 * writing with images or a video, replies, edits, deletes, likes per member and reports.
 * Seed data/comments.json. Course ids are not checked (the online area owns courses); event ids are.
 * A comment id is unique over both contexts, so a comment is found by its id.
 */
public final class CommentApi implements Api {

    static final String LEARN = "LEARN";
    static final String EVENT = "EVENT";
    static final int PAGE_SIZE = 10;
    static final String RECENT = "RECENT";
    static final String POPULARITY = "POPULARITY";
    static final long TIME_AGO_SHIFT = 9 * 60 * 60 * 1000L;

    // ---- state ----

    static final class Cmt {
        int id;
        String context;     // LEARN or EVENT
        int target;         // degree id or event article id
        Integer parentId;   // null for a top-level comment
        int memberId;
        String contents;
        int minutesAgo;
        List<String> images;
        List<Integer> likedBy = new ArrayList<>();
        List<Integer> reportedBy = new ArrayList<>();
        transient JsonArray imageJson;
        transient JsonObject video;
        transient long time;
    }

    /** All comments (reach with store.state(CommentApi.State.class)). */
    public static final class State {
        final Map<Integer, Cmt> comments = new LinkedHashMap<>();

        State(Store s) {
            List<Cmt> list = s.seed("comments", "comments", new TypeToken<List<Cmt>>() { }.getType());
            long now = System.currentTimeMillis();
            for (Cmt c : list) {
                c.time = now - c.minutesAgo * 60_000L;
                c.imageJson = BoardJson.images(s, c.images);
                if (c.likedBy == null) c.likedBy = new ArrayList<>();
                if (c.reportedBy == null) c.reportedBy = new ArrayList<>();
                comments.put(c.id, c);
            }
        }

        /** Number of top-level comments on a course (LEARN) or an event (EVENT): a commentCount. */
        public int count(String context, int target) {
            int n = 0;
            for (Cmt c : comments.values()) if (c.parentId == null && c.context.equals(context) && c.target == target) n++;
            return n;
        }

        Cmt get(int id) {
            Cmt c = comments.get(id);
            if (c == null) throw ApiError.notFound("No such comment: " + id);
            return c;
        }

        List<Cmt> replies(int parentId) {
            List<Cmt> out = new ArrayList<>();
            for (Cmt c : comments.values()) if (c.parentId != null && c.parentId == parentId) out.add(c);
            out.sort(Comparator.comparingLong((Cmt c) -> c.time).thenComparingInt(c -> c.id));
            return out;
        }
    }

    // ---- routes ----

    @Override
    public void register(Router r, Store s) {
        r.get("/comment/filter/sort", req -> {
            JsonArray a = new JsonArray();
            a.add(BoardJson.category(RECENT, "Latest", "code.commentSort.recent"));
            a.add(BoardJson.category(POPULARITY, "Most likes", "code.commentSort.popularity"));
            return Reply.ok(a);
        });

        String learn = "/learn/online/{degreeId}/comment";
        String event = "/board/EVENT/article/{degreeId}/comment";
        for (String base : new String[]{learn, event}) {
            String ctx = base.equals(learn) ? LEARN : EVENT;
            r.get(base, req -> list(s, req, ctx));
            r.post(base, req -> write(s, req, ctx, null));
            r.post(base + "/{commentId}", req -> write(s, req, ctx, req.paramInt("commentId")));
            // ReplyEditActivity also saves a top-level event comment here, with the event id as degreeId.
            r.put(base + "/{commentId}", req -> edit(s, req, base.equals(learn) ? null : ctx, req.paramInt("commentId")));
            r.post(base + "/{commentId}/likes", req -> like(s, req, ctx, true));
            r.delete(base + "/{commentId}/likes", req -> like(s, req, ctx, false));
        }
        r.get(learn + "/{commentId}", req -> {
            State st = s.state(State.class);
            Cmt c = st.get(req.paramInt("commentId"));
            List<JsonObject> rows = new ArrayList<>();
            for (Cmt x : st.replies(c.id)) rows.add(json(s, x, req.member(), false));
            return Reply.ok(BoardJson.page(rows, 1, Math.max(rows.size(), 1)));
        });
        r.put(learn + "/{commentParentId}/{id}", req -> {
            Cmt c = s.state(State.class).get(req.paramInt("id"));
            if (c.parentId == null || c.parentId != req.paramInt("commentParentId")) {
                throw ApiError.notFound("No reply " + c.id + " under comment " + req.paramInt("commentParentId"));
            }
            return edit(s, req, LEARN, c.id);
        });
        // The app also sends an event comment's delete and report here, with the event id as degreeId.
        r.delete(learn + "/{commentId}", req -> {
            State st = s.state(State.class);
            Cmt c = st.get(req.paramInt("commentId"));
            if (c.memberId != req.member().id) throw new ApiError(403, 1103, "You can delete only your own comment");
            for (Cmt x : st.replies(c.id)) st.comments.remove(x.id);
            st.comments.remove(c.id);
            return Reply.ok(BoardJson.page(new ArrayList<>(), 1, PAGE_SIZE));
        });
        r.put(learn + "/{regId}/report", req -> {
            State st = s.state(State.class);
            Cmt c = st.get(req.paramInt("regId"));
            int me = req.member().id;
            if (c.memberId == me) throw new ApiError(400, 1305, "You can't report your own comment");
            if (!c.reportedBy.contains(me)) c.reportedBy.add(me);
            List<JsonObject> rows = new ArrayList<>();
            rows.add(json(s, c, req.member(), c.parentId == null));
            return Reply.ok(BoardJson.page(rows, 1, PAGE_SIZE));
        });
    }

    private static Object list(Store s, Request req, String ctx) {
        int target = req.paramInt("degreeId");
        checkTarget(s, ctx, target);
        String sorting = req.query("sorting", RECENT);
        if (!RECENT.equals(sorting) && !POPULARITY.equals(sorting)) throw ApiError.badRequest("Unknown sorting: " + sorting);
        List<Cmt> top = new ArrayList<>();
        for (Cmt c : s.state(State.class).comments.values()) {
            if (c.parentId == null && c.context.equals(ctx) && c.target == target) top.add(c);
        }
        Comparator<Cmt> newest = Comparator.comparingLong((Cmt c) -> c.time).thenComparingInt(c -> c.id).reversed();
        if (POPULARITY.equals(sorting)) top.sort(Comparator.comparingInt((Cmt c) -> c.likedBy.size()).reversed().thenComparing(newest));
        else top.sort(newest);
        List<JsonObject> rows = new ArrayList<>();
        for (Cmt c : top) rows.add(json(s, c, req.member(), true));
        return Reply.ok(BoardJson.page(rows, req.queryInt("page", 1), PAGE_SIZE));
    }

    /** A new comment (parentId null) or a reply; the body is WriteCommentRequest (images) or ...1 (video). */
    private static Object write(Store s, Request req, String ctx, Integer parentId) {
        State st = s.state(State.class);
        int target = req.paramInt("degreeId");
        checkTarget(s, ctx, target);
        Cmt parent = null;
        if (parentId != null) {
            parent = st.get(parentId);
            if (!parent.context.equals(ctx) || parent.target != target) throw ApiError.notFound("No such comment here: " + parentId);
            if (parent.parentId != null) parent = st.get(parent.parentId);   // a reply to a reply joins the thread
        }
        JsonObject body = req.json();
        Cmt c = new Cmt();
        c.context = ctx;
        c.target = target;
        c.parentId = parent == null ? null : parent.id;
        c.memberId = req.member().id;
        c.time = System.currentTimeMillis();
        setContents(c, body);
        c.id = s.nextIntId("comment");
        st.comments.put(c.id, c);
        if (parent != null && parent.memberId != c.memberId) {
            s.state(BoardApi.State.class).addPersonal(parent.memberId, "register_comment", c.memberId, c.contents,
                    personalType(ctx), target, c.id, parent.id);
        }
        return Reply.ok(json(s, c, req.member(), parent == null));
    }

    private static Object edit(Store s, Request req, String ctx, int id) {
        Cmt c = here(s, req, ctx, id);
        if (c.memberId != req.member().id) throw new ApiError(403, 1305, "You can edit only your own comment");
        setContents(c, req.json());
        return Reply.ok(json(s, c, req.member(), c.parentId == null));
    }

    /**
     * Text and media from a write or edit body, which holds the whole comment: "video" present sets
     * the video (and drops images), else "images" sets the images; neither leaves no media.
     */
    private static void setContents(Cmt c, JsonObject body) {
        JsonElement text = body.get("contents");
        String contents = text == null || text.isJsonNull() ? "" : text.getAsString();
        JsonElement video = body.get("video");
        JsonArray images = BoardJson.cleanImages(body.get("images"));
        boolean hasVideo = video != null && video.isJsonObject();
        if (contents.trim().isEmpty() && images.size() == 0 && !hasVideo) {
            throw ApiError.badRequest("The comment is empty");
        }
        c.contents = contents;
        c.video = hasVideo ? video.getAsJsonObject().deepCopy() : null;
        c.imageJson = hasVideo ? new JsonArray() : images;
    }

    private static Object like(Store s, Request req, String ctx, boolean add) {
        int target = req.paramInt("degreeId");
        Cmt c = here(s, req, ctx, req.paramInt("commentId"));
        int me = req.member().id;
        if (add) {
            if (!c.likedBy.contains(me)) {
                c.likedBy.add(me);
                if (c.memberId != me) {
                    s.state(BoardApi.State.class).addPersonal(c.memberId, "register_likes", me, c.contents,
                            personalType(c.context), target, c.id, c.parentId);
                }
            }
        } else {
            c.likedBy.remove(Integer.valueOf(me));
        }
        JsonObject o = new JsonObject();
        o.addProperty("likesCount", c.likedBy.size());
        return Reply.ok(o);
    }

    /** The comment with that id on the course or event of the path (either, when ctx is null), or 404. */
    private static Cmt here(Store s, Request req, String ctx, int id) {
        Cmt c = s.state(State.class).get(id);
        if ((ctx != null && !c.context.equals(ctx)) || c.target != req.paramInt("degreeId")) throw ApiError.notFound("No such comment here: " + id);
        return c;
    }

    private static void checkTarget(Store s, String ctx, int target) {
        if (EVENT.equals(ctx) && !s.state(BoardApi.State.class).isEvent(target)) {
            throw ApiError.notFound("No such event: " + target);
        }
    }

    private static String personalType(String ctx) {
        return EVENT.equals(ctx) ? "ARTICLE" : "ONLINE_DEGREE";
    }

    /** A comment as the app's Comment (top-level ones with their replies in "children"). */
    static JsonObject json(Store s, Cmt c, Account me, boolean withChildren) {
        State st = s.state(State.class);
        Account author = s.state(Members.class).byId(c.memberId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        boolean reported = !c.reportedBy.isEmpty();
        o.add("status", reported ? BoardJson.category("REPORTED", "Reported", "code.commentStatus.reported")
                : BoardJson.category("NORMAL", "Normal", "code.commentStatus.normal"));
        // The app's TimeAgo measures comment times against the clock 9 hours back, so they go out 9 hours back.
        long shown = c.time - TIME_AGO_SHIFT;
        JsonObject register;
        if (author != null) {
            register = BoardJson.register(author, shown);
        } else {
            register = new JsonObject();
            register.addProperty("id", c.memberId);
            register.addProperty("name", "Unknown");
            register.addProperty("userId", "");
            register.addProperty("time", shown);
            register.add("profile", new JsonObject());
        }
        o.add("auditor", BoardJson.auditor(register));
        o.addProperty("contents", c.contents);
        o.addProperty("likesCount", c.likedBy.size());
        o.addProperty("likes", c.likedBy.contains(me.id));
        o.addProperty("like", c.likedBy.contains(me.id));
        o.addProperty("reporterCount", c.reportedBy.size());
        o.addProperty("report", c.reportedBy.contains(me.id));
        o.addProperty("owner", c.memberId == me.id);
        List<Cmt> replies = c.parentId == null ? st.replies(c.id) : new ArrayList<>();
        o.addProperty("commentsCount", replies.size());
        o.add("images", c.imageJson.deepCopy());
        // No video: an empty one (no id, so the app shows no video tile; ReplyEditActivity reads its resourceUri).
        JsonObject noVideo = new JsonObject();
        noVideo.addProperty("resourceUri", "");
        o.add("video", c.video != null ? c.video.deepCopy() : noVideo);
        o.addProperty("depth", c.parentId == null ? 1 : 2);
        o.addProperty("parentId", c.parentId == null ? 0 : c.parentId);
        if (withChildren) {
            JsonArray children = new JsonArray();
            for (Cmt x : replies) children.add(json(s, x, me, false));
            o.add("children", children);
        }
        return o;
    }
}
