/*
 * Part of the backend stand-in (see Backend.java): the videos, their catalogues (programmes), watch counts
 * and the video search.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Media {
    static final String VIDEO = "api.example/WirelessDGSunNew2Service/video";

    static void register(final Backend b) {
        b.on(VIDEO + "/getNewsVideo", q -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject v : b.all("videos")) if (v.optString("channel").equals(q.s("channelName"))) found.add(vod(b, v));
            return Backend.ok().put("videos", Backend.page(found, q.i("pageNo", 0), 10, 0));
        });
        b.on(VIDEO + "/getAllVideoList", q -> {
            int size = q.i("pageSize", -1), cata = q.i("cataId", 0);
            JSONArray period = new JSONArray(), segment = new JSONArray(), channel = new JSONArray();
            for (JSONObject v : b.all("videos")) {
                if (v.optInt("catalogId") != cata) continue;
                JSONArray to = v.optBoolean("segment") ? segment : period;
                if (size < 0 || to.length() < size) to.put(vod(b, v));
            }
            for (JSONObject c : b.all("videoCatalogs")) {
                if (c.getInt("channelid") != cata && (size < 0 || channel.length() < size)) channel.put(c);
            }
            if (cata != 0 && b.find("videoCatalogs", "channelid", cata) == null) return Backend.fail("0004", "该节目不存在");
            return Backend.ok().put("period", period).put("segment", segment).put("channel", channel);
        });
        b.on(VIDEO + "/addWatchCount", q -> {
            JSONObject v = b.find("videos", "id", q.need("id"));
            if (v == null) throw new Backend.Refused(404, "no such video");
            v.put("viewCount", v.optInt("viewCount") + 1);
            return Backend.ok().put("viewCount", v.getInt("viewCount"));
        });
        b.on("api.portal.example/WirelessDGSunNew2Service/video/videosearch", q -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject v : b.all("videos")) if (Backend.matches(v, q.need("keyword"), "fileName")) found.add(vod(b, v));
            return Backend.ok().put("videos", new JSONObject().put("list", Backend.page(found, q.i("pageNumber", 1), 10, 1)));
        });
    }

    /** A video as the app reads it: its catalogue nested, its counts under vodFileSub. */
    static JSONObject vod(Backend b, JSONObject v) throws Exception {
        JSONObject c = b.find("videoCatalogs", "channelid", v.optInt("catalogId"));
        return new JSONObject(v.toString()).put("catalog", new JSONObject().put("id", v.optInt("catalogId")).put("catalogName", c == null ? "" : c.getString("name")))
                .put("vodFileSub", new JSONObject().put("id", v.getInt("id")).put("viewCount", v.optInt("viewCount"))
                        .put("mediaPlayDate", v.optString("recordTime")).put("owerName", c == null ? "" : c.getString("name")));
    }
}
