/*
 * Part of the backend stand-in (see Backend.java): comments, likes, stats and favourites (common24), the
 * sunnet comments in GBK (comment.fenronix.com), and the tip-offs (news-api, report-api, news24.portal).
 */
package backend;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Talk {
    static final String PUB = "common24.wxdg.fenronix.com/WirelessDGService";
    static final String BROKE = "news-api.example/WirelessDGSunBroke2Service/Broke";

    static void register(final Backend b) {
        final Map<String, Integer> likes = new HashMap<>();
        b.on(PUB + "/comment/addComment", q -> {
            b.list("comments").put(new JSONObject().put("logicId", b.id()).put("userId", q.i("userId", 0))
                    .put("docId", q.i("docId", 0)).put("docType", q.i("docType", 0)).put("content", q.need("content"))
                    .put("headPhoto", q.s("headPhoto")).put("userName", q.s("userName")).put("title", q.s("title"))
                    .put("totalLikes", 0).put("totalComments", 0).put("createTime", System.currentTimeMillis()));
            return Backend.ok();
        });
        b.on(PUB + "/comment/deleteComment", q -> {
            JSONArray all = b.list("comments");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("logicId") == q.i("commentId", -1)) {
                    all.remove(i);
                    return Backend.ok();
                }
            }
            return Backend.fail("0004", "评论不存在");
        });
        b.on(PUB + "/comment/getCommentList", q -> {
            List<JSONObject> found = comments(b, q.i("docId", 0), q.i("docType", 0));
            if (q.params.containsKey("userId")) found.removeIf(c -> c.optInt("userId") != q.i("userId", 0));
            return Backend.ok().put("commentList", Backend.page(found, q.i("pageNum", 1), q.i("pageSize", 10), 1)).put("count", found.size());
        });
        b.on(PUB + "/like/praise", q -> {
            String key = q.params.containsKey("toCommentId") ? "c" + q.s("toCommentId") : q.need("docType") + "/" + q.need("docId");
            JSONObject c = b.find("comments", "logicId", q.s("toCommentId"));
            if (c != null) c.put("totalLikes", c.getInt("totalLikes") + 1);
            likes.put(key, likes.containsKey(key) ? likes.get(key) + 1 : 1);
            return Backend.ok().put("totalLikes", likes.get(key));
        });
        b.on(PUB + "/stats/getStats", q -> {
            Integer n = likes.get(q.need("docType") + "/" + q.need("docId"));
            return Backend.ok().put("isFavor", favor(b, q.i("userId", 0), q.i("docId", 0), q.i("docType", 0)) != null ? 1 : 0)
                    .put("totalLikes", n == null ? 0 : n).put("totalComments", comments(b, q.i("docId", 0), q.i("docType", 0)).size());
        });
        b.on(PUB + "/favor/opFavor", q -> {
            int user = Integer.parseInt(q.need("userId")), doc = q.i("docId", 0), type = q.i("docType", 0);
            JSONObject f = favor(b, user, doc, type);
            if (q.i("favorType", 1) < 0) {
                if (f == null) return Backend.fail("0004", "未收藏");
                JSONArray all = b.list("favors");
                for (int i = 0; i < all.length(); i++) if (all.get(i) == f) all.remove(i);
            } else if (f == null) {
                b.list("favors").put(new JSONObject().put("userId", user).put("docId", doc).put("docType", type)
                        .put("title", q.s("title")).put("url", q.s("url")).put("picUrls", q.s("picUrls"))
                        .put("favorTime", System.currentTimeMillis()));
            }
            return Backend.ok();
        });
        b.on(PUB + "/favor/getFavorList", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : b.all("favors")) {
                if (f.getInt("userId") == q.i("userId", 0) && f.getInt("docType") == q.i("docType", 0)
                        && (!q.params.containsKey("docId") || f.getInt("docId") == q.i("docId", 0))) out.put(f);
            }
            return Backend.ok().put("favorList", out);
        });

        // sunnet comments: text arrives GBK-encoded inside the form, answers go out in GBK. They are kept with
        // common24's: module 1188's items are the documents, a gallery's comment is the gallery's (docType 2).
        b.on("comment.fenronix.com/api/addcomment.action", q -> {
            int doc = q.i("moduleItemId", 0);
            b.list("comments").put(new JSONObject().put("logicId", b.id()).put("userId", q.i("memberId", 0))
                    .put("docId", doc).put("docType", sunnetType(b, doc)).put("content", URLDecoder.decode(q.need("content"), "GBK"))
                    .put("headPhoto", "").put("userName", URLDecoder.decode(q.s("nickname"), "GBK")).put("title", URLDecoder.decode(q.s("title"), "GBK"))
                    .put("ipAddress", q.s("ip")).put("totalLikes", 0).put("totalComments", 0).put("createTime", System.currentTimeMillis()));
            return gbk(new JSONObject().put("sucess", 1).put("msg", "评论成功"));
        });
        b.on("comment.fenronix.com/api/commentjson.action", q -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : comments(b, q.i("moduleItemId", 0), sunnetType(b, q.i("moduleItemId", 0)))) {
                found.add(new JSONObject().put("id", c.getInt("logicId")).put("content", c.getString("content")).put("ipAddress", c.optString("ipAddress"))
                        .put("supportCount", c.getInt("totalLikes"))
                        .put("addDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.getLong("createTime")))));
            }
            return gbk(new JSONObject().put("jsonObject", Backend.page(found, q.i("pageNo", 1), q.i("pageSize", 20), 1)).put("totalCount", found.size()));
        });

        b.on(BROKE + "/getCategoryList", q -> Backend.ok().put("broke", new JSONObject().put("rows", b.list("brokeCategories"))));
        b.on(BROKE + "/getBrokeList", q -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : b.all("brokes")) {
                if (o.optInt("audit", 1) == 1 && (q.i("cateId", 0) == 0 || o.getInt("cateid") == q.i("cateId", 0))) found.add(o);
            }
            return Backend.ok().put("broke", new JSONObject().put("rows", Backend.page(found, q.i("page", 1), q.i("pageSize", 20), 1)));
        });
        b.on(BROKE + "/getUserBrokeList", q -> {
            List<JSONObject> found = b.all("brokes");
            found.removeIf(o -> o.optInt("userid") != q.i("userId", -1));
            return Backend.ok().put("broke", new JSONObject().put("rows", Backend.page(found, q.i("page", 1), q.i("pageSize", 20), 1))
                    .put("total", found.size()));
        });
        b.on(BROKE + "/addSupport", q -> {
            JSONObject o = b.find("brokes", "bid", q.need("brokeId"));
            if (o == null) return Backend.fail("0004", "爆料不存在");
            o.put("support", o.optInt("support") + 1);
            return Backend.ok().put("support", o.getInt("support"));
        });
        b.on("report-api.example/api/upload_file", q -> {
            byte[] file = q.files.get("Filedata");
            if (file == null) return new JSONObject().put("success", false).put("msg", "没有文件");
            return new JSONObject().put("success", true).put("msg", b.store("images.example", "broke", file, q.fileNames.get("Filedata")));
        });
        b.on("report-api.example/api/add_baoliao_action", q -> {
            JSONArray pics = new JSONArray();
            for (String p : q.s("pics").split(",")) if (!p.isEmpty()) pics.put(new JSONObject().put("thumbpic", p).put("orgpic", p));
            b.prepend("brokes", new JSONObject().put("bid", b.id()).put("content", q.need("content")).put("userid", q.i("userid", 0))
                    .put("nickname", q.s("nickname")).put("mobile", q.s("mobile")).put("userpic", "").put("support", 0)
                    .put("cateid", q.i("cateid", 1)).put("catename", q.s("catename")).put("createtime", Backend.now("yyyy-MM-dd HH:mm:ss"))
                    .put("piccount", pics.length()).put("pics", pics).put("audit", 0));
            return new JSONObject().put("success", true).put("msg", "爆料成功，等待审核");
        });
        // the editors' back office: auditing a published tip-off lists it in its category
        b.on("report-api.example/api/audit_baoliao", q -> {
            JSONObject o = b.find("brokes", "bid", q.need("bid"));
            if (o == null) return new JSONObject().put("success", false).put("msg", "爆料不存在");
            o.put("audit", 1);
            return new JSONObject().put("success", true).put("msg", "已采用");
        });
        b.on("news24.portal.example/api/brokesearch", q -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : b.all("brokes")) {
                if (o.optInt("audit", 1) == 1 && !q.s("keyword").isEmpty() && Backend.matches(o, q.s("keyword"), "content", "catename")) {
                    String text = o.getString("content");
                    found.add(new JSONObject(o.toString()).put("title", text.length() > 20 ? text.substring(0, 20) : text)
                            .put("url", "http://news24.portal.example/broke/" + o.getInt("bid") + ".html"));
                }
            }
            return Backend.ok().put("rows", Backend.page(found, q.i("pageNumber", 1), 10, 1));
        });
    }

    static List<JSONObject> comments(Backend b, int doc, int type) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : b.all("comments")) if (c.getInt("docId") == doc && c.getInt("docType") == type) found.add(0, c);
        return found;
    }

    /** The docType of a sunnet item: 2 for a gallery, 1 for a news document. */
    static int sunnetType(Backend b, int doc) throws Exception {
        return b.find("galleries", "docid", doc) != null ? 2 : 1;
    }

    static JSONObject favor(Backend b, int user, int doc, int type) throws Exception {
        for (JSONObject f : b.all("favors")) {
            if (f.getInt("userId") == user && f.getInt("docId") == doc && f.getInt("docType") == type) return f;
        }
        return null;
    }

    static Backend.Raw gbk(JSONObject o) throws Exception {
        return new Backend.Raw(o.toString().getBytes("GBK"), "application/json; charset=GBK");
    }
}
