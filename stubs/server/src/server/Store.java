// Part of the stand-in for the app's backend server: the in-memory tables seeded from data.json, and the uploaded pictures.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Store {
    private final Map<String, List<Map<String, Object>>> tables;
    final Map<String, byte[]> uploads = new HashMap<>();

    Store(Path data) throws IOException {
        try (Reader in = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            tables = new Gson().fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        }
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The table's newest row (the last one). */
    public Map<String, Object> latest(String table) {
        List<Map<String, Object>> rows = table(table);
        return rows.get(rows.size() - 1);
    }

    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (eq(row.get(key), value)) return row;
        }
        return null;
    }

    public List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (eq(row.get(key), value)) rows.add(row);
        }
        return rows;
    }

    private static boolean eq(Object a, Object b) {
        if (a instanceof Number || b instanceof Number) {
            return a != null && b != null && d(a) == d(b);
        }
        return Objects.equals(a, b);
    }

    public long nextId(String table) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            max = Math.max(max, id(row.get("id")));
        }
        return max + 1;
    }

    public String saveUpload(byte[] data) {
        String path = "upload/" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, data);
        return path;
    }

    public static long id(Object o) {
        return (long) d(o);
    }

    public static int i(Object o) {
        return (int) d(o);
    }

    public static double d(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Text of a value: "" for null, "200" for 200.0. */
    public static String s(Object o) {
        if (o == null) return "";
        if (o instanceof Number && d(o) == Math.rint(d(o))) return String.valueOf((long) d(o));
        return String.valueOf(o);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }
}
