/*
 * Runs the same search-and-list flow as FragOne, but through Jpa.Search, the
 * ResultAdapterPiratebay list and its own layout. The movie title comes from the host intent's
 * "name" extra. fetch turns it into a Query according to the checked language button.
 * setUpAdapter, someError and noData then update the view on the UI thread, and each returns early
 * when the fragment has no activity. The count field marks whether the adapter is already attached
 * for the current fetch.
 */
package com.pridevex.libretorrent.search;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brigs.torrentmoviedownloader.R;
import com.pridevex.libretorrent.core.Torrent;
import com.pridevex.libretorrent.jpa.Jpa;
import com.pridevex.libretorrent.jpa.Query;

import java.util.ArrayList;

/**
 * Search results tab for this source. It reaches callers through the static instance field and
 * shares ResultAdapterPiratebay.modelArrayList with MainActivityPrevious, so whichever was created
 * last owns that list.
 */
public class FragPiratebay extends Fragment {

    public static FragPiratebay instance;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_search_result_pirate, container, false);
        instance = this;
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle("Wait");
        dialog.setMessage("Please Wait While Fetching Data");
        // The dialog is shown here and again by fetch at the end of this method; the second call
        // finds it already visible.
        dialog.show();

        lan[0] = v.findViewById(R.id.eng);
        lan[1] = v.findViewById(R.id.hindi);

        // The adapter is static and is replaced on each inflation, so it holds this fragment's
        // activity from the most recent onCreateView.
        adapter = new ResultAdapterPiratebay(getActivity());


        noData = v.findViewById(R.id.noData);
        rcResult = v.findViewById(R.id.rcResult);

        title = getActivity().getIntent().getStringExtra("name");

        // Assigning a new list before fetch means getItemCount starts at zero for this view.
        ResultAdapterPiratebay.modelArrayList = new ArrayList<>();

        Button button = v.findViewById(R.id.fetchData);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With count back at 0, the first result of the new search dismisses the dialog
                // and attaches the adapter again.
                count = 0;
                fetch();
            }
        });

        fetch();
        return v;
    }

    public void fetch() {
        noData.setVisibility(View.GONE);
        dialog.show();
        // The null check guards only this first clear. The branches below call the adapter
        // directly, so fetch must run after onCreateView has set it.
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
            // Every space is replaced, including those around the bar: "Iron Man" is sent as
            // "Iron+Man+hindi+|+dual".
            final Query query = new Query((title + " hindi | dual").replace(" ", "+"));
            Jpa.Search(query);
        }
    }

    public void setUpAdapter() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first result after a fetch takes this branch: it hides the dialog, sets
                // a vertical layout manager and attaches the adapter, then sets count so later
                // results skip it.
                if (count == 0) {
                    dialog.dismiss();
                    rcResult.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    rcResult.setAdapter(adapter);
                    count = 1;
                } else {
                    // Assumes each call follows exactly one item appended at the end; for example,
                    // a list now holding 3 items reports an insert at index 2.
                    adapter.notifyItemInserted(ResultAdapterPiratebay.modelArrayList.size() - 1);
                }
            }
        });

    }

    /**
     * Shows the same empty state as noData, reached through a second post to the UI thread.
     */
    public void someError() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                noData();
            }
        });
    }

    public void noData() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                noData.setVisibility(View.VISIBLE);
            }
        });
    }

}
