// Starts the replacement servers of stubs/ on 127.0.0.1, once, and points the app's addresses
// (jpa.Constants) at them. The start and the tests call up().
package stubs;

import com.pridevex.libretorrent.jpa.Constants;

import java.util.Arrays;
import java.util.List;

public class Servers {
    public static TmdbServer tmdb;
    public static TorrentSites sites;

    public static synchronized void up() throws Exception {
        if (tmdb == null) {
            tmdb = new TmdbServer();
            sites = new TorrentSites();
        }
        Constants.TmdbUrl = tmdb.url + "/3/";
        Constants.TmdbImageUrl = tmdb.url + "/t/p/w500";
        Constants.Url = sites.url;
        Constants.UrlOne = sites.url;
    }

    /**
     * Whether every word of the query is a word of the name; "a | b" takes either word.
     */
    static boolean matches(String name, String query) {
        List<String> words = Arrays.asList(name.toLowerCase().split("\\W+"));
        String[] wanted = query.toLowerCase().trim().split("\\s+");
        for (int i = 0; i < wanted.length; i++) {
            boolean found = words.contains(wanted[i]);
            while (i + 2 < wanted.length && wanted[i + 1].equals("|")) {
                i += 2;
                found |= words.contains(wanted[i]);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
