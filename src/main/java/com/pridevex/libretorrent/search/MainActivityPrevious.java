/*
 * Single-screen form of the Jpa search flow. onCreate reads the title from the intent's "name"
 * extra, shows a progress dialog, builds a fresh ResultAdapterPiratebay list and calls fetch,
 * which sends the title, with a suffix for the second language option, to Jpa.Search. setUpAdapter
 * and noData update the list or the empty state on the UI thread. someError shows a timeout toast
 * and closes the screen. fetchData takes a View, the signature Android uses for an onClick handler
 * named in XML, and starts a new search.
 */
package com.pridevex.libretorrent.search;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brigs.torrentmoviedownloader.R;
import com.pridevex.libretorrent.core.Torrent;
import com.pridevex.libretorrent.jpa.Jpa;
import com.pridevex.libretorrent.jpa.Query;

import java.util.ArrayList;

public class MainActivityPrevious extends AppCompatActivity {

    public static MainActivityPrevious activity;
    /**
     * Static, so the latest onCreate replaces it, and the shared result list is replaced along
     * with it.
     */
    private static ResultAdapterPiratebay adapter;

    TextView noData;
    private RecyclerView rcResult;

    public String title;


    int count = 0;
    ProgressDialog dialog;
    ArrayList<Torrent> torrents;

    RadioButton[] lan = new RadioButton[3];

    boolean select[] = new boolean[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        activity = this;
        dialog = new ProgressDialog(this);
        dialog.setTitle("Wait");
        dialog.setMessage("Please Wait While Fetching Data");
        dialog.show();

        lan[0] = findViewById(R.id.eng);
        lan[1] = findViewById(R.id.hindi);

        adapter = new ResultAdapterPiratebay(this);


        noData = findViewById(R.id.noData);
        rcResult = findViewById(R.id.rcResult);

        title = getIntent().getStringExtra("name");

        ResultAdapterPiratebay.modelArrayList = new ArrayList<>();

        fetch();
    }

    public void fetch() {
        noData.setVisibility(View.GONE);
        dialog.show();
        if (adapter != null) {

            ResultAdapterPiratebay.modelArrayList.clear();
            adapter.notifyDataSetChanged();
        }
        if (lan[0].isChecked()) {
            ResultAdapterPiratebay.modelArrayList.clear();
            adapter.notifyDataSetChanged();
            final Query query = new Query(title.replace(" ", "+"));
            Jpa.Search(query);
        } else if (lan[1].isChecked()) {
            ResultAdapterPiratebay.modelArrayList.clear();
            adapter.notifyDataSetChanged();
            // For example, a title of "Iron Man" is sent as "Iron+Man+hindi+|+dual", because
            // spaces around the bar are replaced too.
            final Query query = new Query((title + " hindi | dual").replace(" ", "+"));
            Jpa.Search(query);
        }
    }

    public void setUpAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("Count", count + "");
                // On the first result of a fetch, the dialog closes and the adapter is attached.
                // Each later result only announces one insert at the last index, for example index
                // 2 for a list of size 3.
                if (count == 0) {
                    dialog.dismiss();
                    rcResult.setLayoutManager(new LinearLayoutManager(MainActivityPrevious.this, LinearLayoutManager.VERTICAL, false));
                    rcResult.setAdapter(adapter);
                    count = 1;
                } else {
                    adapter.notifyItemInserted(ResultAdapterPiratebay.modelArrayList.size() - 1);
                }
            }
        });

    }

    /**
     * Unlike noData, an error ends the screen: a long toast is shown and finish closes the
     * activity.
     */
    public void someError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivityPrevious.this, "Connection Timeout try again", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    public void noData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                noData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Resetting count first makes the next result dismiss the dialog and attach the adapter again.
     */
    public void fetchData(View view) {
        count = 0;
        fetch();
    }
}
