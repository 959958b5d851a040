// Replacement for the TMDB v3 API on 127.0.0.1. From the catalog stubs/data/tmdb.json it serves
// movie/popular, movie/now_playing and tv/popular sorted by popularity, search/movie by title
// words, movie/{id} and tv/{id} (404 for an unknown id), and the posters in stubs/data/posters.
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

public class TmdbServer extends NanoHTTPD {
    public final String url;
    private final JSONObject catalog;

    TmdbServer() throws Exception {
        super("127.0.0.1", 0);
        catalog = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/tmdb.json")), "UTF-8"));
        start();
        url = "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    public Response serve(IHTTPSession session) {
        // The api_key parameter is never read, so any key or none is accepted, whereas the real
        // API answers 401 without a valid key.
        String[] path = session.getUri().split("/");
        try {
            if (path[1].equals("t")) {
                File png = new File("stubs/data/posters", path[path.length - 1]);
                return newFixedLengthResponse(Response.Status.OK, "image/png", new FileInputStream(png), png.length());
            }
            boolean search = path[2].equals("search");
            List<JSONObject> found = new ArrayList<>();
            JSONArray items = catalog.getJSONArray(search ? "movie" : path[2]);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (path[3].equals("popular")
                        || path[3].equals("now_playing") && item.optBoolean("now_playing")
                        || search && Servers.matches(item.getString("title"), session.getParms().get("query"))
                        || path[3].equals(item.getString("id"))) {
                    found.add(item);
                }
            }
            found.sort((a, b) -> Double.compare(b.optDouble("popularity"), a.optDouble("popularity")));
            if (!path[3].matches("\\d+")) {
                // Always page 1 with every match and no total_pages or total_results; the real API
                // splits lists into pages, honours the page parameter and reports those totals.
                return newFixedLengthResponse(Response.Status.OK, "application/json",
                        new JSONObject().put("page", 1).put("results", new JSONArray(found)).toString());
            }
            if (!found.isEmpty()) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", found.get(0).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{\"status_code\":34}");
    }
}
