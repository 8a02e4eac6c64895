/*
 * Stand-in for the web services the app talks to (api.example, news-api.example, report-api.example,
 * common24.wxdg.fenronix.com, comment.fenronix.com, api.portal.example, www.portal.example,
 * news24.portal.example, hotline.example, images.example; stats.example through Collect). Those servers
 * can't be had, so this small HTTP server answers by Host header and path, from the content in
 * stubs/backend/seed.json and the state the requests change. It takes the proxy form of a request
 * (absolute URI); the app reaches it through the http.proxyHost/http.proxyPort properties.
 * Run alone: see README.md.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {
    public static final String SEED = "stubs/backend/seed.json";
    static final String IMAGES = "http://images.example";

    /** A stream address (.m3u8, the stations' live streams) answers as a live HLS playlist. */
    static final byte[] LIVE_PLAYLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n".getBytes();
    /** A video address (.mp4) answers as an MP4 file with no frames: its file-type box. */
    static final byte[] BLANK_MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    /** One request: its host, path and parameters (query, form or multipart), and the files it carries. */
    static class Req {
        String host, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String s(String key) {
            return params.containsKey(key) ? params.get(key) : "";
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        String need(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) throw new Refused(400, "missing " + key);
            return v;
        }
    }

    /** A request the server turns down with an HTTP error status. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer that is not UTF-8 JSON: bytes with their content type. */
    static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    interface Route {
        Object answer(Req q) throws Exception;
    }

    final JSONObject data;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, byte[]> stored = new HashMap<>();
    /** Hosts served whole by a handler of their own. */
    final Map<String, HttpHandler> hosts = new HashMap<>();
    /** The analytics records the SDK sent (stats.example). */
    public final Collect collect = new Collect();
    private final HttpServer server;
    private int nextId = 10000;

    public Backend(int port) throws Exception {
        data = dated(new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), "UTF-8")));
        News.register(this);
        Users.register(this);
        Talk.register(this);
        Live.register(this);
        Media.register(this);
        Hotline.register(this);
        hosts.put("stats.example", collect);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static Backend startAsProxy() {
        try {
            Backend b = new Backend(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(b.port()));
            return b;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Backend b = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8088));
        System.out.println("backend stand-in on 127.0.0.1:" + b.port() + " (use it as the HTTP proxy)");
    }

    void on(String hostAndPath, Route route) {
        routes.put(hostAndPath, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        HttpHandler own = hosts.get(host(ex));
        if (own != null) {
            own.handle(ex);
            return;
        }
        int code = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            Req q = parse(ex);
            Object out;
            synchronized (this) {
                Route r = routes.get(q.host + q.path);
                out = r != null ? r.answer(q) : file(q);
            }
            if (out instanceof Raw) {
                body = ((Raw) out).bytes;
                type = ((Raw) out).type;
            } else {
                body = out.toString().getBytes("UTF-8");
            }
        } catch (Refused e) {
            code = e.code;
            body = e.getMessage().getBytes("UTF-8");
            type = "text/plain; charset=UTF-8";
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes("UTF-8");
            type = "text/plain; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A path that isn't an endpoint: an upload is served back, missing art is a picture of one colour, a stream its playlist, a video an MP4. */
    private Object file(Req q) throws IOException {
        byte[] bytes = stored.get(q.host + q.path);
        String p = q.path.toLowerCase();
        boolean image = p.matches(".*\\.(png|jpg|jpeg|gif|bmp|webp)$");
        if (bytes != null) return new Raw(bytes, image ? "image/" + p.substring(p.lastIndexOf('.') + 1) : "application/octet-stream");
        if (image) return new Raw(picture(q.host + q.path), "image/png");
        if (p.endsWith(".m3u8")) return new Raw(LIVE_PLAYLIST, "application/vnd.apple.mpegurl");
        if (p.endsWith(".mp4")) return new Raw(BLANK_MP4, "video/mp4");
        throw new Refused(404, "no such path: " + q.host + q.path);
    }

    /** Stand-in art: a 160x120 PNG of one light colour, the colour of its address, so that pictures tell apart. */
    static byte[] picture(String address) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((address.hashCode() & 0xff) / 256f, 0.3f, 0.95f);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 120; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Keeps an upload and returns the path it is served at. */
    String store(String host, String dir, byte[] bytes, String fileName) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String path = "/upload/" + dir + "/" + id() + ext;
        stored.put(host + path, bytes);
        return path;
    }

    int id() {
        return ++nextId;
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.host = host(ex);
        q.path = ex.getRequestURI().getPath();
        form(q, ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(q, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            form(q, new String(body, "UTF-8"));
        }
        return q;
    }

    private static String host(HttpExchange ex) {
        String host = ex.getRequestURI().getHost();   // a proxy's request names its host in the URI, before Host
        if (host == null) host = ex.getRequestHeaders().getFirst("Host");
        return host.replaceAll(":\\d+$", "");
    }

    private static void form(Req q, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(Req q, byte[] body, String boundary) throws IOException {
        String all = new String(body, "ISO-8859-1");
        String sep = "--" + boundary;
        for (String part : all.split(Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes("ISO-8859-1");
            if (file.find()) {
                q.files.put(name.group(1), bytes);
                q.fileNames.put(name.group(1), file.group(1));
            } else {
                q.params.put(name.group(1), new String(bytes, "UTF-8"));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- helpers for the handlers ----

    static JSONObject ok() throws Exception {
        return new JSONObject().put("status", "0000").put("resMsg", "成功");
    }

    static JSONObject fail(String status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("resMsg", msg);
    }

    /** The state list under key (seeded from the seed file, created empty if the seed has none). */
    JSONArray list(String key) throws Exception {
        if (!data.has(key)) data.put(key, new JSONArray());
        return data.getJSONArray(key);
    }

    /** Puts a new item first in the state list under key. */
    void prepend(String key, JSONObject item) throws Exception {
        JSONArray old = list(key), out = new JSONArray().put(item);
        for (int i = 0; i < old.length(); i++) out.put(old.get(i));
        data.put(key, out);
    }

    List<JSONObject> all(String key) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = list(key);
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    JSONObject find(String key, String field, Object value) throws Exception {
        for (JSONObject o : all(key)) {
            if (String.valueOf(o.opt(field)).equals(String.valueOf(value))) return o;
        }
        return null;
    }

    /** Page number `page` (counted from `base`) of `size` items. */
    static JSONArray page(List<JSONObject> items, int page, int size, int base) {
        JSONArray out = new JSONArray();
        if (size <= 0) size = 20;
        int from = Math.max(0, (page - base) * size);
        for (int i = from; i < Math.min(items.size(), from + size); i++) out.put(items.get(i));
        return out;
    }

    static boolean matches(JSONObject o, String keyword, String... fields) {
        for (String f : fields) {
            if (o.optString(f).contains(keyword)) return true;
        }
        return false;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    /** Seed times are written "@<days from today> HH:mm" (" ms" after it: in milliseconds); they become times around the day the server runs. */
    private static JSONObject dated(JSONObject o) throws Exception {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) keys.add(it.next());
        for (String k : keys) o.put(k, dated(o.get(k)));
        return o;
    }

    private static Object dated(Object v) throws Exception {
        if (v instanceof JSONObject) return dated((JSONObject) v);
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, dated(a.get(i)));
            return a;
        }
        if (v instanceof String && ((String) v).matches("@-?\\d+ \\d\\d:\\d\\d( ms)?")) {
            String[] p = ((String) v).substring(1).split(" ");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p[0]));
            String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + p[1] + ":00";
            return p.length > 2 ? (Object) millis(date) : date;
        }
        return v;
    }

    static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
