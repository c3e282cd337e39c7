// Part of the stand-in for the app's backend server: the HTTP server that the app reaches through its proxy setting.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class StubServer {
    /** Whole numbers go out without ".0", as the app's beans read them. */
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(Double.class,
            (JsonSerializer<Double>) (d, t, c) -> d == Math.rint(d) && Math.abs(d) < 1e15
                    ? new JsonPrimitive(d.longValue()) : new JsonPrimitive(d)).create();

    public final Store store;
    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();

    private StubServer(int port) throws IOException {
        store = new Store(Paths.get("stubs/server/data.json"));
        UserApi.register(this);
        ActivityApi.register(this);
        OrgApi.register(this);
        CourseApi.register(this);
        CameraApi.register(this);
        SystemApi.register(this);
        MealApi.register(this);
        SpecialtyApi.register(this);
        HomeworkApi.register(this);
        ClassApi.register(this);
        PayApi.register(this);
        MsgApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("port " + s.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Api api) {
        apis.put(path, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = uri.getPath().substring(1);
            Req r = new Req(store, uri.getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody().readAllBytes());
            if (host.equals("images.example")) {
                byte[] data = store.uploads.get(path);
                send(ex, data != null ? "image/jpeg" : "image/png", data != null ? data : placeholder(path));
            } else if (host.equals("api.map.baidu.com")) {
                send(ex, "application/json;charset=UTF-8", GSON.toJson(geocode(r)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("h5/")) {
                send(ex, "text/html;charset=UTF-8", page(path.substring(3)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, "application/json;charset=UTF-8", GSON.toJson(answer(path, r)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String path, Req r) {
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Api api = apis.get(path);
            if (api == null) throw new Fail("接口不存在：" + path);
            Object result = api.call(r);
            env.put("status", 1);
            if (result instanceof Reply) {
                Reply reply = (Reply) result;
                env.put("info", reply.info);
                env.put("result", reply.result);
                if (reply.page != null) env.put("page", reply.page);
            } else {
                env.put("info", "");
                env.put("result", result);
            }
        } catch (Fail f) {
            env.put("status", 0);
            env.put("info", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.put("status", 0);
            env.put("info", "服务器错误");
        }
        return env;
    }

    /** A plain picture for a path that has no stored bytes. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.fillOval(120, 50, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The page behind an activity's linkUrl (http://api.example/h5/<id>). */
    private String page(String id) {
        Map<String, Object> a = store.find("activities", "id", Store.d(id));
        String title = a == null ? "活动" : Store.s(a.get("title"));
        String content = a == null ? "" : Store.s(a.get("content"));
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + content + "</p></body></html>";
    }

    /** Reverse geocoding: the district of the nearest place and the places by distance. */
    private Map<String, Object> geocode(Req r) {
        // Only the location parameter is read, as latitude then longitude, and any key or other
        // option is ignored, so every request gets status 0 and the stored places sorted by
        // distance from that point; the real Baidu reverse geocoding service requires an access
        // key and answers a missing or wrong one with a nonzero status.
        String[] ll = (r.str("location") == null ? "0,0" : r.str("location")).split(",");
        final double lat = Store.d(ll[0]), lng = Store.d(ll.length > 1 ? ll[1] : "0");
        List<Map<String, Object>> places = new ArrayList<>(store.table("places"));
        places.sort((a, b) -> Double.compare(OrgApi.dist(a, lat, lng), OrgApi.dist(b, lat, lng)));
        List<Map<String, Object>> pois = new ArrayList<>();
        for (Map<String, Object> p : places) {
            Map<String, Object> poi = new LinkedHashMap<>();
            poi.put("name", p.get("name"));
            poi.put("addr", p.get("addr"));
            poi.put("distance", String.valueOf(Math.round(OrgApi.dist(p, lat, lng))));
            pois.add(poi);
        }
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("city", places.isEmpty() ? "" : places.get(0).get("city"));
        address.put("district", places.isEmpty() ? "" : places.get(0).get("district"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("addressComponent", address);
        result.put("pois", pois);
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("status", 0);
        env.put("result", result);
        return env;
    }
}
