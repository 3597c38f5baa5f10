package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: method, path and the parameters of the query string and of the body
 * (application/x-www-form-urlencoded, multipart/form-data or a JSON object), query first.
 */
public class Request {

    /** A file sent in a multipart body. */
    public static class FilePart {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    public final String host;
    private final com.sun.net.httpserver.Headers headers;
    private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    private final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = Routes.normalize(exchange.getRequestURI().getPath());
        host = exchange.getRequestHeaders().getFirst("Host");
        headers = exchange.getRequestHeaders();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String lower = type == null ? "" : type.toLowerCase();
            if (lower.startsWith("multipart/form-data")) {
                parseMultipart(body, headerParam(type, "boundary"));
            } else if (lower.startsWith("application/json")) {
                parseJson(new String(body, StandardCharsets.UTF_8));
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    /** The first value sent under this name, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The first value of a request header, or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The first value, trimmed; the error form with this message when missing or empty. */
    public String require(String name, String message) throws ApiException {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(message);
        }
        return value.trim();
    }

    /** Every value sent under this name, comma-separated values split, empties dropped. */
    public List<String> list(String name) {
        List<String> out = new ArrayList<String>();
        List<String> values = params.get(name);
        if (values != null) {
            for (String value : values) {
                for (String part : value.split(",")) {
                    if (!part.trim().isEmpty()) {
                        out.add(part.trim());
                    }
                }
            }
        }
        return out;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public FilePart file(String name) {
        return files.get(name);
    }

    public Map<String, List<String>> params() {
        return Collections.unmodifiableMap(params);
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(name, values);
        }
        values.add(value);
    }

    private void parseUrlEncoded(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(name), decode(value));
        }
    }

    private void parseJson(String text) {
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return;
        }
        if (!root.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : ((JsonObject) root).entrySet()) {
            JsonElement v = e.getValue();
            add(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                return;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headerEnd = indexOf(body, blank, start);
        int contentStart = headerEnd + 4;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            contentStart = headerEnd + 2;
            if (headerEnd < 0 || headerEnd > end) {
                return;
            }
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : headers.split("\r?\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerParam(line, "name");
                fileName = headerParam(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        if (fileName != null) {
            files.put(name, new FilePart(fileName, type, content));
        } else {
            add(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** A parameter of a header value: boundary=xyz, name="a"; quotes removed. */
    private static String headerParam(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
