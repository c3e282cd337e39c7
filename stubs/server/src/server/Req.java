// Part of the stand-in for the app's backend server: one request's parameters (query string, form or multipart body) and its user.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Store store;

    Req(Store store, String query, String contentType, byte[] body) {
        this.store = store;
        form(query);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String text) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty()) params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head > 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, head + 4, next - 2);
                String name = attr(headers, "name");
                if (attr(headers, "filename") != null) files.put(name, data);
                else if (name != null && !name.isEmpty()) params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] src, byte[] pat, int from) {
        outer:
        for (int i = from; i <= src.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (src[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public String str(String name) {
        return params.get(name);
    }

    public int num(String name) {
        return (int) dbl(name);
    }

    public long lng(String name) {
        return (long) dbl(name);
    }

    public double dbl(String name) {
        String v = params.get(name);
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public Map<String, Object> userOrNull() {
        String key = params.get("loginKey");
        return key == null || key.isEmpty() ? null : store.find("users", "loginKey", key);
    }

    public Map<String, Object> user() {
        Map<String, Object> u = userOrNull();
        if (u == null) throw new Fail("请先登录");
        return u;
    }
}
