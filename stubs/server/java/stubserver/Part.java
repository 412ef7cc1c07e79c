// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** One part of a multipart/form-data body, with a small parser. */
public final class Part {
    public final String name;         // form field name, e.g. "file"
    public final String fileName;     // null for plain fields
    public final String contentType;  // null when the part has none
    public final Map<String, String> headers; // lower-case header names
    public final byte[] bytes;

    Part(String name, String fileName, String contentType, Map<String, String> headers, byte[] bytes) {
        this.name = name;
        this.fileName = fileName;
        this.contentType = contentType;
        this.headers = headers;
        this.bytes = bytes;
    }

    public String text() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public boolean isFile() {
        return fileName != null;
    }

    @Override
    public String toString() {
        return "Part{" + name + (fileName != null ? ", file=" + fileName : "") + ", " + bytes.length + " bytes}";
    }

    /** Parses a multipart body; contentTypeHeader is the request's Content-Type (holds the boundary). */
    static List<Part> parse(String contentTypeHeader, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = headerParam(contentTypeHeader, "boundary");
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            parts.add(parseOne(Arrays.copyOfRange(body, start, Math.max(start, end))));
            pos = next;
        }
        return parts;
    }

    private static Part parseOne(byte[] raw) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(raw, sep, 0);
        int sepLen = 4;
        if (split < 0) { split = indexOf(raw, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0); sepLen = 2; }
        String head = split < 0 ? "" : new String(raw, 0, split, StandardCharsets.UTF_8);
        byte[] content = split < 0 ? raw : Arrays.copyOfRange(raw, split + sepLen, raw.length);
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line : head.split("\r?\n")) {
            int c = line.indexOf(':');
            if (c > 0) headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
        }
        String disp = headers.getOrDefault("content-disposition", "");
        return new Part(headerParam(disp, "name"), headerParam(disp, "filename"),
                headers.get("content-type"), headers, content);
    }

    /** Reads key=value or key="value" out of a header like 'form-data; name="file"; filename="a.png"'. */
    static String headerParam(String header, String key) {
        if (header == null) return null;
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
