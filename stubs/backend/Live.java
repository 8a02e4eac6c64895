/*
 * Part of the backend stand-in (see Backend.java): livecasts (image-text live rooms and the stations'
 * rooms), their posts, audience and likes, the replays, the radio week programmes and the TV programmes.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

class Live {
    static final String LIVE = "api.example/WirelessDGSunNew2Service/livecast";
    static final String WEEK = "一二三四五六日";

    static void register(final Backend b) {
        b.on(LIVE + "/getLivecastList", q -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject l : livecasts(b)) {
                if ((q.i("userId", 0) == 0 || l.getInt("hostId") == q.i("userId", 0)) && (q.i("type", 0) == 0 || l.getInt("type") == q.i("type", 0))
                        && (q.i("channelId", 0) == 0 || l.optInt("channelId") == q.i("channelId", 0))) found.add(l);
            }
            return Backend.ok().put("livecastList", Backend.page(found, q.i("pageNum", 1), q.i("pageSize", 20), 1)).put("count", found.size());
        });
        b.on(LIVE + "/getLivecastInfo", q -> Backend.ok().put("livecast", livecast(b, q)));
        b.on(LIVE + "/getLivecastStates", q -> {
            JSONObject l = livecast(b, q);
            return Backend.ok().put("livecast", l).put("isOver", l.getInt("isOver")).put("totalListen", l.getInt("totalListen"))
                    .put("likeCount", l.getInt("likeCount"));
        });
        b.on(LIVE + "/getGraphicList", q -> {
            JSONObject l = livecast(b, q);
            List<String> types = Arrays.asList(q.s("types").split(","));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : b.all("livePosts")) {
                if (g.getInt("livecastId") == l.getInt("id") && (q.s("types").isEmpty() || types.contains(g.getString("type")))
                        && (q.i("userId", 0) == 0 || g.getInt("userId") == q.i("userId", 0))) found.add(0, g);
            }
            return Backend.ok().put("graphicList", Backend.page(found, q.i("pageNum", 1), q.i("pageSize", 20), 1))
                    .put("livecastInfo", new JSONObject().put("isOver", l.getInt("isOver")).put("refreshFre", l.optInt("refreshFre", 20))
                            .put("totalListen", l.getInt("totalListen")).put("likeCount", l.getInt("likeCount")))
                    .put("livecast", new JSONObject().put("hostId", l.getInt("hostId")).put("programId", l.optInt("programId")))
                    .put("livecastId", l.getInt("id"));
        });
        b.on(LIVE + "/addGraphic", q -> {
            JSONObject l = livecast(b, q);
            JSONObject user = b.find("users", "userId", q.need("userId"));
            String type = q.need("type");
            List<String> urls = new ArrayList<>();
            for (String key : new TreeMap<>(q.files).keySet()) {
                urls.add(Backend.IMAGES + b.store("images.example", "live", q.files.get(key), q.fileNames.get(key)));
            }
            if (urls.isEmpty() && !"13".contains(type)) throw new Backend.Refused(400, "missing file");
            String joined = String.join(";", urls);
            boolean video = type.equals("6") || type.equals("8");
            JSONObject g = new JSONObject().put("id", b.id()).put("livecastId", l.getInt("id")).put("type", type).put("text", q.s("text"))
                    .put("userId", q.i("userId", 0)).put("userName", q.s("userName"))
                    .put("headPhotoUrl", user == null ? "" : user.optString("headPhotoUrl"))
                    .put("picurl", video ? "" : joined).put("oriurl", video ? joined : "").put("createTime", System.currentTimeMillis());
            b.list("livePosts").put(g);
            return Backend.ok().put("graphic", g);
        });
        b.on(LIVE + "/setLivecast", q -> {
            JSONObject l = stored(b, q);
            String key = q.need("key");
            if (!key.equals("title") && !key.equals("abstracts")) throw new Backend.Refused(400, "no such field: " + key);
            l.put(key, q.need("value"));
            return Backend.ok().put("livecast", l);
        });
        b.on(LIVE + "/addLivecast", q -> {
            byte[] pic = q.files.get("picfile");
            if (pic == null) throw new Backend.Refused(400, "missing picfile");
            JSONObject l = new JSONObject().put("id", b.id()).put("type", 1).put("title", q.need("title")).put("abstracts", q.s("abstracts"))
                    .put("hostId", q.i("hostId", 0)).put("hostName", q.need("hostName")).put("beginTime", seconds(q.need("beginTime")))
                    .put("endTime", seconds(q.need("endTime"))).put("createTime", Backend.now("yyyy-MM-dd HH:mm:ss"))
                    .put("picurl", Backend.IMAGES + b.store("images.example", "live", pic, q.fileNames.get("picfile")))
                    .put("modelType", q.i("modelType", 1)).put("channelId", Math.max(0, q.i("channelId", 0)))
                    .put("programId", Math.max(0, q.i("programId", 0))).put("totalListen", 0).put("likeCount", 0)
                    .put("mstream", "").put("playback", "").put("displays", new JSONArray()).put("refreshFre", 20);
            b.list("livecasts").put(l);
            return Backend.ok().put("livecast", l);
        });
        b.on(LIVE + "/uploadPic", q -> {
            JSONObject l = stored(b, q);
            byte[] pic = q.files.get("picfile");
            if (pic == null) throw new Backend.Refused(400, "missing picfile");
            l.put("picurl", Backend.IMAGES + b.store("images.example", "live", pic, q.fileNames.get("picfile")));
            return Backend.ok().put("picurl", l.getString("picurl"));
        });
        b.on(LIVE + "/inOut", q -> {
            JSONObject l = stored(b, q);
            l.put("totalListen", Math.max(0, l.getInt("totalListen") + q.i("count", 0)));
            return Backend.ok().put("totalListen", l.getInt("totalListen"));
        });
        b.on(LIVE + "/changeLikeCount", q -> {
            JSONObject l = stored(b, q);
            l.put("likeCount", l.getInt("likeCount") + Math.max(0, q.i("count", 0)));
            return Backend.ok().put("likeCount", l.getInt("likeCount"));
        });
        b.on(LIVE + "/getAllProgram", q -> {
            List<JSONObject> rooms = livecasts(b);
            rooms.removeIf(l -> l.optInt("type") != 1);
            JSONArray tv = new JSONArray(), radio = new JSONArray();
            for (JSONObject t : b.all("tvChannels")) tv.put(station(t));
            for (JSONObject r : b.all("broadcasts")) radio.put(station(r));
            return Backend.ok().put("livecastList", Backend.page(rooms, q.i("pageNum", 1), q.i("pageSize", 10), 1))
                    .put("tvList", tv).put("broadcastList", radio);
        });
        b.on(LIVE + "/getLivebackList", q -> {
            List<JSONObject> found = b.all("livebacks");
            found.removeIf(r -> r.optInt("livecastId") != q.i("livecastId", -1));
            return Backend.ok().put("livebackList", Backend.page(found, q.i("pageNum", 1), q.i("pageSize", 20), 1));
        });

        b.on("common24.wxdg.fenronix.com/WirelessDGSunBroke2Service/broadcast/getProgramList", q -> {
            JSONObject r = b.find("broadcasts", "broadcastId", q.need("broadcastId"));
            if (r == null) throw new Backend.Refused(404, "no such broadcast");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            JSONArray week = new JSONArray();
            for (int d = 0; d < 7; d++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                week.put(new JSONObject().put("id", d + 1).put("thedate", String.format("%tF", c)).put("weekday", "星期" + WEEK.charAt(d))
                        .put("programlist", r.getJSONArray("programs")));
            }
            return Backend.ok().put("broadCastList", week);
        });
        b.on("common24.wxdg.fenronix.com/WirelessDGService/broadcast/getCurrentProgram", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : b.all("broadcasts")) {
                JSONArray ps = r.getJSONArray("programs");
                int i = current(ps, "begintime");
                JSONObject p = ps.getJSONObject(i);
                out.put(new JSONObject().put("broadcastId", r.getInt("broadcastId")).put("broadcastName", r.getString("broadcastName"))
                        .put("totalListen", r.getInt("totalListen")).put("timeRange", p.getString("begintime") + "-" + next(ps, i, "begintime"))
                        .put("program", new JSONObject().put("begintime", p.getString("begintime")).put("compere", p.optString("compere"))
                                .put("program", p.getString("program"))));
            }
            return Backend.ok().put("programInfoList", out);
        });
        b.on("www.portal.example/tv/api/get.asp", q -> {
            JSONObject t = b.find("tvChannels", "broadcastId", q.need("clannelid"));
            if (t == null) throw new Backend.Refused(404, "no such channel");
            StringBuilder text = new StringBuilder();
            JSONArray ps = t.getJSONArray("programs");
            for (int i = 0; i < ps.length(); i++) {
                text.append(i > 0 ? "<br>" : "").append(ps.getJSONObject(i).getString("time")).append("&nbsp;&nbsp;").append(ps.getJSONObject(i).getString("name"));
            }
            return new JSONObject().put("program", new JSONArray().put(new JSONObject().put("p_date", q.need("pdate")).put("p_content", escape(text.toString()))));
        });
        b.on("api.portal.example/WirelessDGService/tv/getCurrentProgram", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : b.all("tvChannels")) {
                JSONArray ps = t.getJSONArray("programs");
                int i = current(ps, "time");
                out.put(new JSONObject().put("name", ps.getJSONObject(i).getString("name")).put("time", ps.getJSONObject(i).getString("time"))
                        .put("endTime", next(ps, i, "time")).put("totalListen", t.getInt("totalListen")).put("tvId", t.getInt("broadcastId"))
                        .put("tvName", t.getString("broadcastName")));
            }
            return Backend.ok().put("tvInfoList", out);
        });
    }

    /** The livecasts, newest first, each with isOver worked out from its end time. */
    static List<JSONObject> livecasts(Backend b) throws Exception {
        List<JSONObject> out = b.all("livecasts");
        for (JSONObject l : out) l.put("isOver", Backend.millis(l.getString("endTime")) < System.currentTimeMillis() ? 1 : 0);
        out.sort((x, y) -> y.optString("beginTime").compareTo(x.optString("beginTime")));
        return out;
    }

    static JSONObject livecast(Backend b, Backend.Req q) throws Exception {
        for (JSONObject l : livecasts(b)) if (l.getString("id").equals(q.need("livecastId"))) return l;
        throw new Backend.Refused(404, "no such livecast");
    }

    static JSONObject stored(Backend b, Backend.Req q) throws Exception {
        JSONObject l = b.find("livecasts", "id", q.need("livecastId"));
        if (l == null) throw new Backend.Refused(404, "no such livecast");
        return l;
    }

    static JSONObject station(JSONObject s) throws Exception {
        return new JSONObject().put("broadcastId", s.getInt("broadcastId")).put("broadcastName", s.getString("broadcastName"))
                .put("picUrl", s.getString("picUrl"));
    }

    /** Index of the programme on air now, from "HH:mm" start times in order. */
    static int current(JSONArray ps, String key) throws Exception {
        String now = Backend.now("HH:mm");
        int at = ps.length() - 1;
        for (int i = 0; i < ps.length(); i++) if (ps.getJSONObject(i).getString(key).compareTo(now) <= 0) at = i;
        return at;
    }

    static String next(JSONArray ps, int i, String key) throws Exception {
        return ps.getJSONObject((i + 1) % ps.length()).getString(key);
    }

    static String seconds(String time) {
        return time.length() == 16 ? time + ":00" : time;
    }

    /** JavaScript escape(): the form the TV programme text comes in. */
    static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (Character.isLetterOrDigit(c) && c < 128 || "@*_+-./".indexOf(c) >= 0) out.append(c);
            else if (c < 256) out.append(String.format("%%%02X", (int) c));
            else out.append(String.format("%%u%04X", (int) c));
        }
        return out.toString();
    }
}
