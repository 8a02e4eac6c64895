/*
 * Part of the backend stand-in (see Backend.java): the sunshine hotline (hotline.example): questions and
 * their answers, departments, towns, interviews and the forum.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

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
                        && (!q.params.containsKey("departmentid") || o.getInt("departmentid") == q.i("departmentid", 0))) found.add(o);
            }
            return Backend.ok().put("hotline", new JSONObject().put("questionlist", Backend.page(found, q.i("page", 1), q.i("pageSize", 20), 1)));
        };
        b.on(H + "/huiyin", questions);
        b.on(S + "/huiyin", questions);
        b.on(H + "/hotLines", q -> Backend.ok().put("hotline", new JSONObject().put("hotlines", b.list("hotlines"))));
        b.on(H + "/getdepartment", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : b.all("departments")) out.add(new JSONObject().put("id", d.getInt("id")).put("name", d.getString("name")));
            return Backend.ok().put("hotline", new org.json.JSONArray(out));
        });
        b.on(H + "/gettown", q -> Backend.ok().put("hotline", b.list("towns")));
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
                    .put("code", "WZ" + Backend.now("yyyyMMddHHmmss")).put("questiontype", q.s("type")).put("auditdate", Backend.now("yyyy-MM-dd HH:mm:ss")));
            return Backend.ok();
        });
    }
}
