/*
 * Part of the backend stand-in (see Backend.java): the sunshine hotline (hotline.example): questions and
 * their answers, departments, towns (departments marked "town"), interviews and the forum.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Hotline {
    static final String H = "hotline.example/WirelessDGSunHotLine2Service/HotLine";
    static final String S = "hotline.example/HotLineService/HotLine";

    static void register(final Backend b) {
        Backend.Route questions = q -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : b.all("questions")) {
                if ((!q.params.containsKey("accept") || o.has("answercontent") == (q.i("accept", 1) == 1))
                        && (!q.params.containsKey("keyword") || Backend.matches(o, q.s("keyword"), "title", "content"))
                        && (!q.params.containsKey("departmentid") || o.getInt("departmentid") == q.i("departmentid", 0))) {
                    // a list marks the answered questions (expert 1); a question's own page names its expert
                    found.add(new JSONObject(o.toString()).put("expert", o.has("answercontent") ? 1 : 0));
                }
            }
            return Backend.ok().put("hotline", new JSONObject().put("questionlist", Backend.page(found, q.i("page", 1), q.i("pageSize", 20), 1)));
        };
        b.on(H + "/huiyin", questions);
        b.on(S + "/huiyin", questions);
        b.on(H + "/hotLines", q -> Backend.ok().put("hotline", new JSONObject().put("hotlines", b.list("hotlines"))));
        b.on(H + "/getdepartment", q -> Backend.ok().put("hotline", names(b, false)));
        b.on(H + "/gettown", q -> Backend.ok().put("hotline", names(b, true)));
        b.on(H + "/getbbslist", q -> Backend.ok().put("hotline", new JSONObject()
                .put("bbstopiclist", Backend.page(b.all("bbsTopics"), q.i("page", 1), q.i("pageSize", 20), 1))));
        b.on(S + "/getdepartmentdetail", q -> {
            JSONObject d = b.find("departments", "id", q.need("id"));
            if (d == null) throw new Backend.Refused(404, "no such department");
            return Backend.ok().put("hotline", d);
        });
        b.on(S + "/show", q -> {
            JSONObject o = b.find("questions", "id", q.need("id"));
            if (o == null) throw new Backend.Refused(404, "no such question");
            return Backend.ok().put("hotline", o);
        });
        b.on(S + "/add", q -> {
            JSONObject d = b.find("departments", "id", q.need("departmentid"));
            if (d == null) return Backend.fail("0004", "部门不存在");
            b.prepend("questions", new JSONObject().put("id", b.id()).put("title", q.need("title")).put("content", q.need("content"))
                    .put("departmentid", d.getInt("id")).put("departmentname", d.getString("name")).put("username", q.s("username"))
                    .put("code", b.id()).put("questiontype", q.s("type")).put("auditdate", Backend.now("yyyy-MM-dd HH:mm:ss")));
            return Backend.ok();
        });
    }

    /** The departments' ids and names, or the towns'. */
    static JSONArray names(Backend b, boolean towns) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject d : b.all("departments")) {
            if (d.optBoolean("town") == towns) out.put(new JSONObject().put("id", d.getInt("id")).put("name", d.getString("name")));
        }
        return out;
    }
}
