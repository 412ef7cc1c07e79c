// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Files the server hands out, under the URL path /files/...: first from stubs/server/files/,
 * then from a temp dir of files received (saveUpload). Reach it with store.files().
 * url("lessons/1/a.pdf") -> "http://portal.example:8080/files/lessons/1/a.pdf".
 */
public final class FileStore {

    /** What saveUpload stored. */
    public static final class Stored {
        public final String path;          // relative, e.g. "uploads/1001/photo.jpg"
        public final String url;           // http://portal.example:8080/files/uploads/1001/photo.jpg
        public final String name;          // stored file name
        public final String originalName;  // as sent
        public final String contentType;
        public final long size;

        Stored(String path, String url, String name, String originalName, String contentType, long size) {
            this.path = path;
            this.url = url;
            this.name = name;
            this.originalName = originalName;
            this.contentType = contentType;
            this.size = size;
        }
    }

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] t = {"pdf", "application/pdf", "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
                "gif", "image/gif", "webp", "image/webp", "svg", "image/svg+xml", "mp4", "video/mp4",
                "m3u8", "application/vnd.apple.mpegurl", "mp3", "audio/mpeg", "html", "text/html;charset=UTF-8",
                "htm", "text/html;charset=UTF-8", "js", "application/javascript", "css", "text/css",
                "json", "application/json;charset=UTF-8", "txt", "text/plain;charset=UTF-8", "zip", "application/zip"};
        for (int i = 0; i < t.length; i += 2) TYPES.put(t[i], t[i + 1]);
    }

    private final Path root;
    private final String baseUrl;
    private Path uploads;
    private long uploadSeq = 1000;

    FileStore(File root, String baseUrl) {
        this.root = root.toPath().toAbsolutePath().normalize();
        this.baseUrl = baseUrl;
    }

    /** "http://portal.example:8080" (the port the server listens on). */
    public String baseUrl() {
        return baseUrl;
    }

    /** The URL of a served file, relPath under /files/ (segments are percent-encoded). */
    public String url(String relPath) {
        StringBuilder sb = new StringBuilder(baseUrl).append("/files");
        for (String seg : relPath.split("/")) {
            if (seg.isEmpty()) continue;
            sb.append('/').append(URLEncoder.encode(seg, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return sb.toString();
    }

    /** The file behind relPath (seeded files first, then received ones), or null. */
    public synchronized Path find(String relPath) {
        for (Path base : new Path[]{root, uploads}) {
            if (base == null) continue;
            Path p = base.resolve(relPath).normalize();
            if (p.startsWith(base) && Files.isRegularFile(p)) return p;
        }
        return null;
    }

    /** Answers the file's bytes with its content type, or 404 / errCode 1004. */
    public Reply serve(String relPath) {
        Path p = find(relPath);
        if (p == null) throw ApiError.notFound("No such file: " + relPath);
        try {
            return Reply.raw(200, contentType(p.getFileName().toString()), Files.readAllBytes(p));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Keeps received bytes (e.g. a multipart "file" part) and answers where they are served. */
    public synchronized Stored saveUpload(String originalName, String contentType, byte[] bytes) {
        try {
            if (uploads == null) uploads = Files.createTempDirectory("stubserver-uploads");
            String name = safeName(originalName == null || originalName.isEmpty() ? "file" : originalName);
            String rel = "uploads/" + (++uploadSeq) + "/" + name;
            Path p = uploads.resolve(rel);
            Files.createDirectories(p.getParent());
            Files.write(p, bytes);
            String type = contentType != null ? contentType : contentType(name);
            return new Stored(rel, url(rel), name, originalName, type, bytes.length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Stored saveUpload(Part part) {
        return saveUpload(part.fileName, part.contentType, part.bytes);
    }

    public static String contentType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        return TYPES.getOrDefault(ext, "application/octet-stream");
    }

    private static String safeName(String n) {
        n = n.replace('\\', '/');
        n = n.substring(n.lastIndexOf('/') + 1);
        n = n.replaceAll("[^A-Za-z0-9._-]", "_");
        return n.isEmpty() || n.startsWith(".") ? "file" + n : n;
    }
}
