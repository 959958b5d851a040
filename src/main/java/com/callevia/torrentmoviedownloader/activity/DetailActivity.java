/*
 * Shows the details of one movie or show fetched from the TMDB API, and opens the torrent search
 * for its title. onCreate builds the request from the "type" and "id" extras and enqueues it. The
 * callback runs on OkHttp's background thread: it posts the text fields to the main thread, then
 * fetches the poster synchronously on that same thread and posts the bitmap. The static counter
 * goes up on every creation and is read elsewhere.
 */
package com.callevia.torrentmoviedownloader.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevia.torrentmoviedownloader.R;
import com.pridevex.libretorrent.jpa.Constants;
import com.pridevex.libretorrent.search.MainActivity3;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Details of one TMDB movie or show ("type" and "id" extras), with a button that searches its
 * torrents.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * The number of detail screens opened; MainActivity3 picks its ad loads from it.
     */
    public static int counter;

    /**
     * Looked up once in onCreate and written only from runnables posted to the main thread.
     */
    TextView title, date, rating, overview;
    ImageView poster;
    OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Counted before any request is made, so a screen whose request later fails still counts.
        counter++;
        title = findViewById(R.id.title);
        date = findViewById(R.id.date);
        rating = findViewById(R.id.rating);
        overview = findViewById(R.id.overview);
        poster = findViewById(R.id.poster);

        findViewById(R.id.torrents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailActivity.this, MainActivity3.class);
                // Passes whatever the title view holds at the click, which is the fetched title
                // only once the detail response has been applied.
                intent.putExtra("name", title.getText().toString());
                startActivity(intent);
            }
        });

        // With type "movie" and id 27205 this is TmdbUrl + "movie/27205?api_key=" + the key; a
        // missing id extra becomes 0.
        String url = Constants.TmdbUrl + getIntent().getStringExtra("type") + "/"
                + getIntent().getIntExtra("id", 0) + "?api_key=" + Constants.TmdbKey;
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("DetailActivity", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject item = new JSONObject(response.body().string());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A show has a name and a first air date instead.
                            title.setText(item.optString("title", item.optString("name")));
                            date.setText(item.optString("release_date", item.optString("first_air_date")));
                            // optDouble yields NaN when vote_average is missing, so the text then
                            // reads "Rating NaN / 10".
                            rating.setText("Rating " + item.optDouble("vote_average") + " / 10");
                            overview.setText(item.optString("overview"));
                        }
                    });
                    // getString throws JSONException when poster_path is absent; the text fields
                    // were posted above, so they still show and only the poster stays empty.
                    Request request = new Request.Builder()
                            .url(Constants.TmdbImageUrl + item.getString("poster_path"))
                            .build();
                    // execute blocks, which is acceptable here only because this runs on OkHttp's
                    // callback thread, not the main thread.
                    byte[] bytes = client.newCall(request).execute().body().bytes();
                    // decodeByteArray gives null for bytes it cannot decode, and
                    // setImageBitmap(null) then leaves the poster empty.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            poster.setImageBitmap(bitmap);
                        }
                    });
                } catch (JSONException e) {
                    Log.e("DetailActivity", e.toString());
                }
            }
        });
    }
}
