/*
 * Part of the backend stand-in: the analytics collecting server (stats.example/logcount.php) that the
 * symeto.appdataanalysis SDK sends its records to. It stores each record it receives (the parameters of the
 * request, query or form) and answers ["ok"], which the SDK reads as stored.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class Collect {
    static final String LOGCOUNT = "stats.example/logcount.php";

    static void register(final Backend b) {
        b.on(LOGCOUNT, q -> {
            b.list("analytics").put(new JSONObject(q.params));
            return new JSONArray().put("ok");
        });
    }

    /** The records received so far. */
    public static JSONArray records(Backend b) throws Exception {
        synchronized (b) {
            return new JSONArray(b.list("analytics").toString());
        }
    }
}
