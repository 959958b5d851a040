/*
 * Binds each Torrent in the static modelArrayList to a result_item row showing leechers, name,
 * seeds and size. Tapping a row opens a wait dialog and starts a thread that enqueues an OkHttp
 * GET for Constants.UrlOne followed by the row's Magnet value. The returned page is parsed with
 * Jsoup, and the href of its first download link is passed as the "magnet" extra to
 * DownloadActivity. The dialog is dismissed on success, on an HTTP error, on a network failure and
 * when no link is found.
 */
package com.pridevex.libretorrent.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brigs.torrentmoviedownloader.R;
import com.callevia.torrentmoviedownloader.activity.DownloadActivity;
import com.pridevex.libretorrent.jpa.Constants;
import com.pridevex.libretorrent.jpa.Torrent;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ResultAdapterOne extends RecyclerView.Adapter<ResultAdapterOne.ViewHolder> {

    /**
     * Shared by every instance; the owning screen assigns it, and it is read by position both when
     * binding and inside the click thread.
     */
    public static ArrayList<Torrent> modelArrayList;
    LayoutInflater inflater;
    Activity c;

    /**
     * Holds only the view most recently inflated; each holder keeps its own row through itemView.
     */
    View v;

    public ResultAdapterOne(Activity ctx) {
        c = ctx;
        inflater = LayoutInflater.from(c);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        v = inflater.inflate(R.layout.result_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.tvLeeches = v.findViewById(R.id.tvLeeches);
        viewHolder.tvName = v.findViewById(R.id.tvName);
        viewHolder.tvSeeds = v.findViewById(R.id.tvSeeds);
        viewHolder.tvSize = v.findViewById(R.id.tvSize);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Concatenating with "" turns the value into a String. If Leechers or Seeds is an int,
        // setText would otherwise read it as a string resource id.
        holder.tvLeeches.setText(modelArrayList.get(position).Leechers + "");
        holder.tvName.setText(modelArrayList.get(position).Name);
        holder.tvSeeds.setText(modelArrayList.get(position).Seeds + "");
        holder.tvSize.setText(modelArrayList.get(position).Size);

        // position is captured at bind time, so the click uses whatever item sits at that index in
        // modelArrayList when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ProgressDialog dialog = new ProgressDialog(c);
                dialog.setTitle("Wait");
                dialog.setMessage("Please Wait");
                // Touches outside the dialog don't close it; it stays up until one of the
                // callbacks below dismisses it, or until back cancels it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The thread only builds and enqueues the request. OkHttp runs the call and its
                // callbacks on its own threads, so this thread ends right after enqueue.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            OkHttpClient client = new OkHttpClient();
                            // The stored value is treated as a path appended to the base URL; the
                            // link handed on later is read from the fetched page.
                            String URL = Constants.UrlOne + modelArrayList.get(position).Magnet;

                            Request request = new Request.Builder()
                                    .url(URL)
                                    .build();

                            client.newCall(request).enqueue(new Callback() {

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.e("APp", e.toString());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        // The body can be read only once; a second string() call
                                        // would fail. Each response keeps its own page, as two
                                        // taps can be answered at once.
                                        String output = response.body().string();
                                        Document doc = Jsoup.parse(output);

                                        // The href is taken from the first anchor in the first li
                                        // under .download-links-dontblock. A page that lacks any
                                        // of these opens nothing.
                                        Elements downloadLinks = doc.select(".download-links-dontblock");
                                        Element item = downloadLinks.select("li").first();
                                        Element link = item == null ? null : item.select("a").first();
                                        if (link == null) {
                                            Log.e("APp", "Error");
                                            dialog.dismiss();
                                            return;
                                        }

                                        Log.e("as", link.attr("href"));
                                        dialog.dismiss();

                                        // The href goes to DownloadActivity unchanged, under the
                                        // "magnet" key, with the adapter's activity as the
                                        // context.
                                        Intent intent = new Intent(c, DownloadActivity.class);
                                        intent.putExtra("magnet", link.attr("href"));
                                        c.startActivity(intent);

                                    } else {
                                        Log.e("APp", "Error");
                                        // Closing releases the unread body's connection; on
                                        // success, string() reads the body and closes it.
                                        response.close();
                                        dialog.dismiss();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Reached when building or enqueueing throws, for example when
                            // Request.Builder.url rejects a malformed URL with
                            // IllegalArgumentException; the Magnet value that formed it is logged.
                            Log.e("mag1", modelArrayList.get(position).Magnet + "");
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the static list directly, so it throws until the owning screen has assigned
        // modelArrayList.
        return modelArrayList.size();
    }

    /**
     * Its text fields are filled in by onCreateViewHolder after construction, not by this
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeeches, tvName, tvSeeds, tvSize;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
