package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** An answer: HTTP status, content type and body. */
public class Reply {

    public static final String CODE_OK = "200";
    /** A request the server refuses (missing or wrong parameters, unknown records). */
    public static final String CODE_ERROR = "400";
    /** No live session for the token sent. */
    public static final String CODE_TOKEN = "401";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, String body) {
        this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {"code":"200","data":<data>}; data is a JsonElement or any object Gson can write. */
    public static Reply ok(Object data) {
        JsonObject root = new JsonObject();
        root.addProperty("code", CODE_OK);
        root.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return json(root);
    }

    /** {"code":"<code>","data":{"error":"<message>"}} */
    public static Reply error(String code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("error", message);
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.add("data", data);
        return json(root);
    }

    /** Any JSON document, for paths whose answer is not in the code/data form. */
    public static Reply json(JsonElement root) {
        return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(root));
    }

    /** A file as it is (an uploaded picture). */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html;charset=UTF-8", html);
    }

    public static Reply image(byte[] png) {
        return new Reply(200, "image/png", png);
    }

    public static Reply status(int status, String code, String message) {
        Reply r = error(code, message);
        return new Reply(status, r.contentType, new String(r.body, StandardCharsets.UTF_8));
    }
}
