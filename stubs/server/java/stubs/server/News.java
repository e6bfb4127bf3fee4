// Stand-in for the app's API server, news side: the news lists by type and the article pages they open.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * POST news {typeId, _index} answers a page of the items of news.json of that type, newest first
 * (litpic is the path of news.png, kept as an upload). GET /app//newsDetail?aid=ID, the path the
 * app builds, answers the article as an HTML page.
 */
class News {

    private final List<JsonObject> items = new ArrayList<>();

    News(ApiServer s) throws IOException {
        String pic = s.keep("news.png", ApiServer.readBytes(News.class.getResourceAsStream("/news.png")));
        JsonArray all = ApiServer.GSON.fromJson(new InputStreamReader(
                News.class.getResourceAsStream("/news.json"), StandardCharsets.UTF_8), JsonArray.class);
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("litpic")) {
                o.addProperty("litpic", pic);
            }
            items.add(o);
        }
        items.sort((a, b) -> Long.compare(b.get("pubdate").getAsLong(), a.get("pubdate").getAsLong()));

        s.route("news", q -> {
            List<JsonObject> of = items.stream()
                    .filter(o -> o.get("typeId").getAsString().equals(q.get("typeId"))).collect(Collectors.toList());
            int size = 10;
            int from = Math.min(of.size(), (Math.max(1, q.getInt("_index", 1)) - 1) * size);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("records", of.subList(from, Math.min(of.size(), from + size)).stream().map(o -> {
                JsonObject row = o.deepCopy();
                row.remove("typeId");
                row.remove("body");
                return row;
            }).collect(Collectors.toList()));
            reply.put("size", size);
            return reply;
        });
        s.route("/newsDetail", q -> {
            JsonObject o = items.stream().filter(i -> i.get("id").getAsString().equals(q.get("aid"))).findFirst()
                    .orElseThrow(() -> ApiServer.fail("新闻不存在"));
            String title = o.get("title").getAsString();
            return new ApiServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3><p>" + o.get("body").getAsString()
                    + "</p></body></html>");
        });
    }
}
