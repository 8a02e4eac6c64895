/*
 * Part of the backend stand-in (see Backend.java): news channels and documents, galleries, news search,
 * the head parameters, activities, weather and the service page.
 */
package backend;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class News {
    static final String API = "api.example/WirelessDGSunNew2Service";
    static final String WEEK = "日一二三四五六";

    static void register(final Backend b) {
        b.on(API + "/Channels/getChannels", q -> {
            JSONObject c = b.data.getJSONObject("channels");
            return Backend.ok().put("channels", new JSONObject().put("version", c.getString("version"))
                    .put("fixedChannels", c.getString("fixedChannels")).put("channels", c.getJSONArray("channels")))
                    .put("recommendChannels", new JSONObject().put("channels", c.getJSONArray("recommendChannels")));
        });
        b.on(API + "/News/getNews", q -> news(b, q.need("channelName"), q.i("pageNumber", 0)));
        b.on(API + "/New/getTownNews", q -> Backend.ok().put("documents", new JSONObject()
                .put("documents", Backend.page(docs(b, q.s("channelName"), null), q.i("pageNumber", 0), 10, 0))));
        b.on("news-api.example/WirelessDGSunNew2Service/Picture/getPics", q -> Backend.ok().put("documents",
                new JSONObject().put("documents", Backend.page(b.all("galleries"), q.i("pageNumber", 0), 10, 0))));
        b.on("api.portal.example/WirelessDGSunNew2Service/News/newssearch", q -> {
            String key = q.s("keyword");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject d : b.all("documents")) {
                if (!key.isEmpty() && Backend.matches(d, key, "doctitle", "docabstract", "content")) {
                    found.add(new JSONObject().put("newsId", d.getInt("docid")).put("newsTitle", d.getString("doctitle"))
                            .put("abstracts", d.optString("docabstract")).put("channel_id", d.optString("channel"))
                            .put("comments", b.all("comments").stream().filter(c -> c.optInt("docId") == d.optInt("docid")).count())
                            .put("docchnl", d.optString("channel")).put("docpubtime", d.optString("docreltime"))
                            .put("url", d.optString("docurl")));
                }
            }
            return Backend.ok().put("searchNewsList", new JSONObject().put("searchNewsList", Backend.page(found, q.i("pageNumber", 1), 10, 1)));
        });
        b.on("api.example/WirelessDGService/param/getAllParams", q -> {
            JSONObject head = b.data.getJSONObject("headParams");
            return Backend.ok().put("startAdv", head.getJSONObject("startAdv")).put("paramList", head.getJSONObject("paramList"));
        });
        // the new version's package, at the head parameters' down_link: the app's package as the build made it
        b.on("h5.example/download", q -> {
            if (!Files.exists(Paths.get("target/resources.ap_"))) throw new Backend.Refused(404, "no package built");
            return new Backend.Raw(Files.readAllBytes(Paths.get("target/resources.ap_")), "application/vnd.android.package-archive");
        });
        b.on("api.example/WirelessDGService/head/getHeadAll", q -> {
            JSONObject today = weatherDay(b, 0);
            List<JSONObject> acts = activities(b, 1), head = docs(b, "tt", "slide");
            head.addAll(docs(b, "tt", null));
            // HomeFragment shows four pictures each of head news and activities, then three of each as rows
            return Backend.ok().put("weather", today)
                    .put("oneDocuments", new JSONObject().put("documents", Backend.page(head, 0, 4, 0)))
                    .put("secondDocuments", new JSONObject().put("documents", Backend.page(docs(b, "dg", null), 0, 5, 0)))
                    .put("oneActivityList", Backend.page(acts, 1, 4, 1)).put("secondActivityList", Backend.page(acts, 1, 3, 1));
        });
        b.on("api.example/WirelessDGService/activity/getActivityList", q ->
                Backend.ok().put("activities", Backend.page(activities(b, q.i("type", 1)), q.i("pageNum", 1), q.i("pageSize", 20), 1)));
        b.on("api.example/WirelessDGService/weather/getWeather", q -> weather(b));
        b.on("api.example/WirelessDGService/weather/getEnvironment", q ->
                Backend.ok().put("environment", b.data.getJSONObject("weather").getJSONArray("environment")));
        b.on("api.portal.example/WirelessDGService/service/getAll", q -> Backend.ok().put("serviceList", b.list("serviceGroups")));
    }

    /** The documents of a channel (or of one slot of it: slide, select), in seed order. */
    static List<JSONObject> docs(Backend b, String channel, String slot) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : b.all("documents")) {
            if (d.optString("channel").equals(channel) && (slot == null ? !d.has("slot") : slot.equals(d.optString("slot")))) {
                out.add(d);
                // a live's document carries its room, the one at thirdurl
                if (d.optInt("docTagType") == 8) for (JSONObject l : Live.livecasts(b)) if (l.optString("id").equals(d.optString("thirdurl"))) d.put("livecast", l);
            }
        }
        return out;
    }

    static JSONObject news(Backend b, String channel, int page) throws Exception {
        JSONObject r = Backend.ok();
        List<JSONObject> docs = docs(b, channel, null);
        if (channel.equals("zj")) for (JSONObject t : b.all("townChannels")) docs.addAll(docs(b, t.getString("channelName"), null));
        if (channel.equals("tt") && page == 0) {
            List<JSONObject> slides = docs(b, channel, "slide"), select = docs(b, channel, "select");
            select.add(0, slides.get(0)); // the feed lists selectDocs from the second: the first is the head story, shown in the slides
            return r.put("slideDocs", new JSONArray(slides)).put("selectDocs", new JSONArray(select))
                    .put("recmdDocs", Backend.page(docs, 0, 10, 0)).put("models", models(b, channel));
        }
        if (channel.equals("sy")) {
            return r.put("docs", more(docs, page)).put("townnews", b.data.getJSONObject("townnews"))
                    .put("advertises", b.list("advertises"));
        }
        if (channel.equals("zt") || channel.equals("huodong")) {
            return r.put("projects", new JSONObject().put("projects", Backend.page(b.all("projects"), page, 10, 0)));
        }
        JSONObject documents = new JSONObject().put("documents", more(docs, page));
        if (channel.equals("dg")) documents.put("models", models(b, channel));
        if (channel.equals("zj")) documents.put("channels", b.list("townChannels"));
        return r.put("documents", documents);
    }

    /** Page `page` of ten documents; a later page starts again with the last one of the page before, which the app skips. */
    static JSONArray more(List<JSONObject> docs, int page) {
        JSONArray out = new JSONArray();
        for (int i = page == 0 ? 0 : page * 10 - 1; i < Math.min(docs.size(), page * 10 + 10); i++) out.put(docs.get(i));
        return out;
    }

    static JSONArray models(Backend b, String channel) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject m : b.all("models")) {
            if (m.optString("channel").equals(channel)) out.put(m);
        }
        return out;
    }

    /** Activities of a type, newest first. */
    static List<JSONObject> activities(Backend b, int type) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : b.all("activities")) {
            if (a.optInt("type") == type) out.add(a);
        }
        out.sort((x, y) -> Long.compare(y.optLong("createTime"), x.optLong("createTime")));
        return out;
    }

    static JSONObject weatherDay(Backend b, int day) throws Exception {
        JSONObject w = b.data.getJSONObject("weather");
        JSONObject reading = w.getJSONArray("days").getJSONObject(day);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        String date = "周" + WEEK.charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
        if (day == 0) date += " " + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 (实时：" + w.getInt("realTemperature") + "℃)";
        return new JSONObject().put("date", date).put("weather", reading.getString("weather"))
                .put("temperature", reading.getString("temperature")).put("wind", reading.optString("wind"));
    }

    /** The weather in the shape of the Baidu weather API the app was built on. */
    static JSONObject weather(Backend b) throws Exception {
        JSONObject w = b.data.getJSONObject("weather");
        JSONArray days = new JSONArray();
        for (int i = 0; i < w.getJSONArray("days").length(); i++) days.put(weatherDay(b, i));
        JSONObject result = new JSONObject().put("currentCity", "东莞").put("pm25", w.getString("pm25"))
                .put("index", w.getJSONArray("index")).put("weather_data", days);
        return new JSONObject().put("error", 0).put("status", "success").put("date", Backend.now("yyyy-MM-dd"))
                .put("realTemperature", w.getInt("realTemperature")).put("results", new JSONArray().put(result));
    }
}
