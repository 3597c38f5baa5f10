package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data, in memory: named tables of JSON records, seeded from apistub/seed.json
 * on the class path (one top-level array per table). Records tie together through string ids
 * (brandId, storeId, staffId, ...). Requests are handled one at a time, so handlers may change
 * records in place.
 */
public final class Db {

    static final String SEED = "apistub/seed.json";

    private static final Map<String, List<JsonObject>> TABLES = new LinkedHashMap<String, List<JsonObject>>();

    private Db() {
    }

    /** Drops every change and reads the seed again. */
    static synchronized void load() {
        TABLES.clear();
        JsonObject seed = readSeed();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement row : (JsonArray) e.getValue()) {
                rows.add(row.getAsJsonObject());
            }
        }
    }

    private static JsonObject readSeed() {
        InputStream in = Db.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the class path");
        }
        try {
            try {
                return JsonParser.parseString(new String(Request.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    /** The live rows of a table (created empty when the seed has none). */
    public static synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = TABLES.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            TABLES.put(name, rows);
        }
        return rows;
    }

    public static JsonObject byId(String table, String id) {
        return first(table, "id", id);
    }

    public static JsonObject first(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    public static List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Rows whose field is one of the values; every row when values is empty. */
    public static List<JsonObject> whereIn(String table, String field, Collection<String> values) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            if (values.isEmpty() || values.contains(str(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Stores the record, giving it the next id when it has none; returns it. */
    public static JsonObject insert(String table, JsonObject row) {
        if (str(row, "id") == null || str(row, "id").isEmpty()) {
            row.addProperty("id", nextId(table));
        }
        table(table).add(row);
        return row;
    }

    public static boolean delete(String table, String id) {
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (id != null && id.equals(str(it.next(), "id"))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** One more than the largest numeric id of the table ("1" for an empty table). */
    public static String nextId(String table) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, "id")));
            } catch (NumberFormatException | NullPointerException e) {
                // ids that are not numbers do not take part
            }
        }
        return String.valueOf(max + 1);
    }

    /** A field as text: null when absent or JSON null; numbers and booleans as written. */
    public static String str(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        if (v == null || v.isJsonNull()) {
            return null;
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** A field as text, "" when absent. */
    public static String text(JsonObject row, String field) {
        String v = str(row, field);
        return v == null ? "" : v;
    }

    public static boolean flag(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v != null && v.isJsonPrimitive() && ("true".equals(v.getAsString()) || "1".equals(v.getAsString()));
    }
}
