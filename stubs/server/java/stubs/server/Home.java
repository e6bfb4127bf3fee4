// Stand-in for the app's API server, home side: the home page (index), the version check and the update download.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * index: notice and banners from home.json, the caller's own goods and ships, newest first;
 * androidappversion: newestVersion; GET /app/app.apk: the update file (resource app.apk).
 */
public class Home {

    /** Answered by androidappversion; the app downloads the update when this sorts after its own name. */
    public static String newestVersion = "5.9.4.1";

    private final Listings listings;
    private final JsonObject data;

    Home(ApiServer s) {
        listings = s.listings;
        data = ApiServer.GSON.fromJson(new String(resource("/home.json"), StandardCharsets.UTF_8), JsonObject.class);
        s.uploads.put("app.apk", resource("/app.apk"));
        s.route("androidappversion", q -> newestVersion);
        s.route("index", q -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("notice", data.get("notice"));
            reply.put("banners", data.get("banners"));
            reply.put("myGoods", own(q, "goods"));
            reply.put("myShips", own(q, "ship"));
            // Opening the home page signs a logged-in caller in for the day (the app's sign() leaves it to the server).
            reply.put("signSuccess", q.user != null);
            return reply;
        });
    }

    private List<JsonObject> own(ApiServer.Req q, String section) {
        if (q.user == null) {
            return new ArrayList<>();
        }
        long mid = q.user.mid;
        return listings.listings.values().stream()
                .filter(l -> l.owner == mid && l.section.path.equals(section))
                .sorted((a, b) -> Long.compare(b.order, a.order))
                .map(l -> l.data).collect(Collectors.toList());
    }

    private static byte[] resource(String name) {
        try (InputStream in = Home.class.getResourceAsStream(name)) {
            return ApiServer.readBytes(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
