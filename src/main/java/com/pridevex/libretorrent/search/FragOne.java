/*
 * Lists search results for the movie title read from the host activity's intent extra "name",
 * backed by the static ResultAdapterOne.modelArrayList. fetch empties that list, builds a Query
 * from the title and the checked language button, and passes it to JpaOne.Search. setUpAdapter,
 * someError and noData then update the screen. Each of them posts its work to the UI thread and
 * returns at once if the fragment has no activity. The count field splits the first result of a
 * fetch, which attaches the adapter, from later results, which are reported as single inserts.
 */
package com.pridevex.libretorrent.search;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.pridevex.libretorrent.jpa.JpaOne;
import com.pridevex.libretorrent.jpa.Query;

import java.util.ArrayList;

/**
 * Search results tab. Search callbacks reach it through the static instance field, and results
 * live in the shared ResultAdapterOne.modelArrayList, so only the most recently created view
 * receives them.
 */
public class FragOne extends Fragment {

    @SuppressLint("StaticFieldLeak")

    public static FragOne instance;
    @SuppressLint("StaticFieldLeak")
    private static ResultAdapterOne adapter;

    TextView noData;
    private RecyclerView rcResult;

    public String title;


    int count = 0;
    ProgressDialog dialog;
    ArrayList<Torrent> torrents;

    RadioButton[] lan = new RadioButton[3];

    boolean select[] = new boolean[3];

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_search_result, container, false);
        instance = this;
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle("Wait");
        dialog.setMessage("Please Wait While Fetching Data");
        // The dialog starts hidden; fetch, called at the end of this method, shows it before any
        // search is sent.
        dialog.dismiss();

        lan[0] = v.findViewById(R.id.eng);
        lan[1] = v.findViewById(R.id.hindi);

        // The adapter is static and is replaced on every inflation, so it is bound to whichever
        // activity was current the last time this ran.
        adapter = new ResultAdapterOne(getActivity());


        noData = v.findViewById(R.id.noData);
        rcResult = v.findViewById(R.id.rcResult);

        // fetch calls replace on title, so it needs this extra to be present and non-null.
        title = getActivity().getIntent().getStringExtra("name");

        // A fresh list replaces the shared one before the first fetch, so the new adapter's item
        // count starts at zero.
        ResultAdapterOne.modelArrayList = new ArrayList<>();

        Button button = v.findViewById(R.id.fetchData);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting count makes the next setUpAdapter call dismiss the dialog and attach
                // the adapter again, instead of only announcing an insert.
                count = 0;
                fetch();
            }
        });


        fetch();

        return v;
    }

    /**
     * Clears the shared list and shows the dialog before sending a query. When neither language
     * button is checked, the list is cleared and the dialog shown, but no query is sent.
     */
    public void fetch() {
        noData.setVisibility(View.GONE);
        dialog.show();
        if (adapter != null) {

            ResultAdapterOne.modelArrayList.clear();
            adapter.notifyDataSetChanged();
        }
        if (lan[0].isChecked()) {
            ResultAdapterOne.modelArrayList.clear();
            adapter.notifyDataSetChanged();
            // Spaces become '+', so a title of "Iron Man" is sent as "Iron+Man".
            final Query query = new Query(title.replace(" ", "+"));
            JpaOne.Search(query);
        } else if (lan[1].isChecked()) {
            ResultAdapterOne.modelArrayList.clear();
            adapter.notifyDataSetChanged();
            // The word is appended before the replacement, so "Iron Man" becomes "Iron+Man+hindi".
            final Query query = new Query((title + " hindi").replace(" ", "+"));
            JpaOne.Search(query);
        }
    }

    public void setUpAdapter() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // count is 0 only for the first result after a fetch. That call hides the dialog
                // and attaches the layout manager and adapter, which then reads every item already
                // in the list.
                if (count == 0) {
                    dialog.dismiss();
                    rcResult.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    rcResult.setAdapter(adapter);
                    count = 1;
                } else {
                    // Announces only the last position, which fits one item appended per call; for
                    // example, a list of size 5 reports an insert at index 4.
                    adapter.notifyItemInserted(ResultAdapterOne.modelArrayList.size() - 1);
                }
            }
        });

    }

    /**
     * Shows the same empty state as noData. The inner call posts to the UI thread a second time
     * and checks getActivity again.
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
