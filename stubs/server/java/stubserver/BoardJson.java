// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

/**
 * JSON pieces shared by the offline, board and comment areas, in the shapes of the app's models:
 * Category {text, value, translate}, Image {resourceUri, name, originalName, contentType, size},
 * Register (an author) {id, name, userId, time, profile}, and the paged list shape of Tag
 * (totalElements, totalPages, size, number, first, last, pageable, sort) with "content".
 */
final class BoardJson {

    private BoardJson() {
    }

    static JsonObject category(String value, String text, String translate) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        o.addProperty("name", value);
        o.addProperty("translate", translate);
        return o;
    }

    /** A served file as the app's Image (size read from the file when it is there). */
    static JsonObject image(Store s, String relPath) {
        JsonObject o = new JsonObject();
        String name = relPath.substring(relPath.lastIndexOf('/') + 1);
        long size = 0;
        Path p = s.files().find(relPath);
        try {
            if (p != null) size = Files.size(p);
        } catch (java.io.IOException ignored) {
            // size stays 0
        }
        o.addProperty("resourceUri", s.files().url(relPath));
        o.addProperty("name", name);
        o.addProperty("originalName", name);
        o.addProperty("contentType", FileStore.contentType(name));
        o.addProperty("size", size);
        return o;
    }

    static JsonArray images(Store s, List<String> relPaths) {
        JsonArray a = new JsonArray();
        if (relPaths != null) for (String p : relPaths) a.add(image(s, p));
        return a;
    }

    /** Image objects as received in a request body, without nulls (the app may send null slots). */
    static JsonArray cleanImages(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e != null && e.isJsonArray()) {
            for (JsonElement i : e.getAsJsonArray()) if (i != null && i.isJsonObject()) out.add(i.deepCopy());
        }
        return out;
    }

    static String fullName(Account a) {
        String first = a.name != null && a.name.first != null ? a.name.first : "";
        String last = a.name != null && a.name.last != null ? a.name.last : "";
        return (first + " " + last).trim();
    }

    /** A member as the author of something (Register), at that time. */
    static JsonObject register(Account a, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", fullName(a));
        o.addProperty("userId", a.userId);
        o.addProperty("time", time);
        o.add("profile", a.profile != null ? a.profile.deepCopy() : new JsonObject());
        return o;
    }

    /** {"register": register} (an Auditor; "modifier" is left out: the app's Auditor types it oddly). */
    static JsonObject auditor(JsonObject register) {
        JsonObject o = new JsonObject();
        o.add("register", register);
        return o;
    }

    static JsonObject period(long start, long end) {
        JsonObject o = new JsonObject();
        o.addProperty("start", start);
        o.addProperty("end", end);
        return o;
    }

    /** Epoch ms of today + days at hh:mm, local time. */
    static long day(int days, String hhmm) {
        LocalTime t = hhmm == null ? LocalTime.MIDNIGHT : LocalTime.parse(hhmm);
        return LocalDate.now().plusDays(days).atTime(t).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDate dateOf(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * One page (1-based; 0 or less reads as 1) of items as the app's paged shape: Tag's fields plus
     * "content"; number and pageNumber are 0-based. A page past the end has an empty content (the
     * app's end-of-list signal).
     */
    static JsonObject page(List<? extends JsonElement> items, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int total = items.size();
        int totalPages = (total + size - 1) / size;
        int from = Math.min(total, (page - 1) * size);
        int to = Math.min(total, from + size);
        JsonArray content = new JsonArray();
        for (JsonElement e : items.subList(from, to)) content.add(e);

        JsonObject sort = new JsonObject();
        sort.addProperty("sorted", true);
        sort.addProperty("unsorted", false);
        JsonObject pageable = new JsonObject();
        pageable.addProperty("offset", from);
        pageable.addProperty("pageSize", size);
        pageable.addProperty("pageNumber", page - 1);
        pageable.add("sort", sort.deepCopy());
        pageable.addProperty("paged", true);
        pageable.addProperty("unpaged", false);

        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalElements", total);
        o.addProperty("totalPages", totalPages);
        o.addProperty("size", size);
        o.addProperty("number", page - 1);
        o.addProperty("numberOfElements", content.size());
        o.addProperty("first", page == 1);
        o.addProperty("last", page >= totalPages);
        o.add("pageable", pageable);
        o.add("sort", sort);
        return o;
    }

    static boolean contains(String text, String needle) {
        return text != null && text.toLowerCase(java.util.Locale.ROOT).contains(needle.toLowerCase(java.util.Locale.ROOT));
    }
}
