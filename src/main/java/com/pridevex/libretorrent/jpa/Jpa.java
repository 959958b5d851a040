/*
 * Runs the first source's JSON search on a new thread and turns each hit into a jpa Torrent with a
 * built magnet link, appended to ResultAdapterPiratebay's static list. It then calls noData,
 * setUpAdapter or someError on FragPiratebay.instance, all from that background thread.
 */
package com.pridevex.libretorrent.jpa;

import android.net.Uri;

import com.pridevex.libretorrent.search.FragPiratebay;
import com.pridevex.libretorrent.search.ResultAdapterPiratebay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Searches the Pirate Bay's JSON API and hands the hits to FragPiratebay.
 */
public class Jpa {

    public static void Search(final Query query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url(Constants.Url + "/q.php?q=" + query.text)
                            .build();
                    // execute blocks, which is why the whole request runs on its own thread.
                    JSONArray hits = new JSONArray(new OkHttpClient().newCall(request).execute().body().string());
                    for (int i = 0; i < hits.length(); i++) {
                        JSONObject hit = hits.getJSONObject(i);
                        // The site answers a search without hits with one row of id 0.
                        if (hit.getString("id").equals("0")) {
                            continue;
                        }
                        Torrent torrent = new Torrent();
                        torrent.Name = hit.getString("name");
                        torrent.Seeds = hit.getInt("seeders");
                        torrent.Leechers = hit.getInt("leechers");
                        // Bytes to mebibytes with one decimal: 209715200 / 1048576.0 gives "200.0
                        // MB"; Locale.US keeps the dot as the decimal separator.
                        torrent.Size = String.format(Locale.US, "%.1f MB", hit.getLong("size") / 1048576.0);
                        // Builds "magnet:?xt=urn:btih:" + info_hash + "&dn=" + the encoded name,
                        // adding x.pe only when the hit carries it.
                        torrent.Magnet = "magnet:?xt=urn:btih:" + hit.getString("info_hash")
                                + "&dn=" + Uri.encode(torrent.Name)
                                + (hit.has("x.pe") ? "&x.pe=" + hit.getString("x.pe") : "");
                        // Appends to the shared list, which this method neither creates nor
                        // clears.
                        ResultAdapterPiratebay.modelArrayList.add(torrent);
                    }
                    if (ResultAdapterPiratebay.modelArrayList.isEmpty()) {
                        FragPiratebay.instance.noData();
                    } else {
                        FragPiratebay.instance.setUpAdapter();
                    }
                } catch (Exception e) {
                    FragPiratebay.instance.someError();
                }
            }
        }).start();
    }
}
