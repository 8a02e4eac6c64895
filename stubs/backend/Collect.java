/*
 * Part of the backend stand-in: the analytics collecting server (stats.example/logcount.php) that the
 * symeto.appdataanalysis SDK sends its records to. It stores each record it receives (the parameters of the
 * request, query and form) and answers ["ok"], which the SDK reads as stored.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Collect implements HttpHandler {
    private final List<JSONObject> records = new ArrayList<>();

    public synchronized List<JSONObject> records() {
        return new ArrayList<>(records);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JSONObject record = new JSONObject();
        try {
            form(record, ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            form(record, body.toString("UTF-8"));
        } catch (Exception e) {
            throw new IOException(e);
        }
        synchronized (this) {
            records.add(record);
        }
        byte[] answer = "[\"ok\"]".getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, answer.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(answer);
        }
    }

    private static void form(JSONObject record, String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) record.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
