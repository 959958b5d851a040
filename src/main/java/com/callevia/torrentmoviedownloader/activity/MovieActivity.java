/*
 * Lists movies or shows from the TMDB API and opens DetailActivity for a tapped row. onCreate maps
 * the "type" extra to a TMDB path, or for "movie" shows a search bar whose button triggers the
 * load. load enqueues one request and, on the main thread, replaces both the adapter rows and the
 * parallel ids list. A tap uses the row position to index ids, so both lists must always change
 * together.
 */
package com.callevia.torrentmoviedownloader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.callevia.torrentmoviedownloader.R;
import com.pridevex.libretorrent.jpa.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A TMDB list of movies or shows. The "type" extra picks it: "movie/popular", "movie/theater",
 * "tv", or "movie", which shows a search field and lists the titles found.
 */
public class MovieActivity extends AppCompatActivity {

    /**
     * Read once from the intent and used both to pick the list path and to pick the detail type on
     * a tap.
     */
    String type;
    EditText search;
    ArrayAdapter<String> adapter;
    /**
     * TMDB ids of the rows, in the adapter's order.
     */
    ArrayList<Integer> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        type = getIntent().getStringExtra("type");
        search = findViewById(R.id.search);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MovieActivity.this, DetailActivity.class);
                // List types such as "movie/popular" are not detail paths, so every type but "tv"
                // opens its row as a movie.
                intent.putExtra("type", type.equals("tv") ? "tv" : "movie");
                intent.putExtra("id", ids.get(position));
                startActivity(intent);
            }
        });

        switch (type) {
            case "movie":
                findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or all-blank field sends no request and leaves the current list
                        // as it is.
                        String title = search.getText().toString().trim();
                        if (!title.isEmpty()) {
                            // Uri.encode turns "iron MAN" into "iron%20MAN"; the param starts with
                            // "&" because load appends it after the api_key.
                            load("search/movie", "&query=" + Uri.encode(title));
                        }
                    }
                });
                break;
            case "movie/theater":
                load("movie/now_playing", "");
                break;
            case "tv":
                load("tv/popular", "");
                break;
            default:
                // Any other type is used as the path itself, e.g. "movie/popular".
                load(type, "");
                break;
        }
    }

    /**
     * Fills the list with the results of a TMDB path, each row its title and year.
     */
    void load(String path, String params) {
        Request request = new Request.Builder()
                .url(Constants.TmdbUrl + path + "?api_key=" + Constants.TmdbKey + params)
                .build();
        // A new OkHttpClient is made for each load, and responses of overlapping loads are applied
        // in whatever order they finish.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("MovieActivity", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body without a results array throws JSONException, which is only logged,
                    // so the list keeps its old rows.
                    final JSONArray results = new JSONObject(response.body().string()).getJSONArray("results");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing and refilling both lists in one main-thread runnable keeps
                            // ids aligned with the rows the user can tap.
                            adapter.clear();
                            ids.clear();
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject item = results.optJSONObject(i);
                                // A show has a name and a first air date instead.
                                String date = item.optString("release_date", item.optString("first_air_date"));
                                // "2010-07-16" gives " (2010)"; an empty or shorter date adds no
                                // year.
                                String year = date.length() >= 4 ? " (" + date.substring(0, 4) + ")" : "";
                                adapter.add(item.optString("title", item.optString("name")) + year);
                                // optInt yields 0 for a row without an id, and DetailActivity
                                // would then request id 0.
                                ids.add(item.optInt("id"));
                            }
                        }
                    });
                } catch (JSONException e) {
                    Log.e("MovieActivity", e.toString());
                }
            }
        });
    }
}
