/*
 * Shows the app's downloads and starts the magnet DownloadActivity was opened with. onCreateView
 * binds a fresh adapter to the static torrents list and calls add when DownloadActivity flags a
 * download. add skips duplicates by info hash, builds the shared BtRuntime on first use, and
 * starts an asynchronous client. The client's periodic state reports are posted to the main
 * thread, where they update the Torrent and refresh the list. Because the list and runtime are
 * static, downloads outlive the fragment and its activity.
 */
package com.pridevex.libretorrent.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brigs.torrentmoviedownloader.R;
import com.callevia.torrentmoviedownloader.activity.DownloadActivity;
import com.pridevex.libretorrent.core.Torrent;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Consumer;

import bt.Bt;
import bt.data.file.FileSystemStorage;
import bt.runtime.BtRuntime;
import bt.runtime.Config;
import bt.torrent.TorrentSessionState;

/**
 * The download manager: lists the app's downloads and adds the magnet DownloadActivity was opened
 * with. All downloads share one BtRuntime and land in the app's own download folder.
 */
public class MainFragment extends Fragment {

    /**
     * Static, so every fragment instance, including one made after the activity is recreated,
     * shows the same downloads.
     */
    public static final ArrayList<Torrent> torrents = new ArrayList<>();
    private static BtRuntime runtime;
    /**
     * Replaced on each onCreateView; progress updates refresh whichever adapter was bound last.
     */
    private static ArrayAdapter<Torrent> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        ListView list = v.findViewById(R.id.list);
        list.setEmptyView(v.findViewById(R.id.empty));
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, torrents);
        list.setAdapter(adapter);

        // Runs on every view creation, so the same magnet comes back here on recreation and relies
        // on the hash check in add.
        if (DownloadActivity.isdownload && !TextUtils.isEmpty(DownloadActivity.magnet)) {
            add(DownloadActivity.magnet);
        }
        return v;
    }

    /**
     * Starts the magnet's download unless a download of the same info hash is already listed.
     */
    private void add(String magnet) {
        // The magnet is parsed before the duplicate check, so an unparsable magnet fails here even
        // when nothing would be added.
        final Torrent torrent = new Torrent(magnet);
        for (Torrent t : torrents) {
            if (t.hash.equals(torrent.hash)) {
                return;
            }
        }
        torrents.add(torrent);
        adapter.notifyDataSetChanged();

        if (runtime == null) {
            // Local service discovery is left out: it multicasts to the whole network.
            runtime = BtRuntime.builder(new Config()).disableLocalServiceDiscovery().build();
        }
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Progress arrives on bt's threads; the list is updated on the main thread.
        final Handler handler = new Handler();
        // Every download writes into the app's external downloads folder; 250 is the period, in
        // milliseconds, of the state reports.
        Bt.client(runtime).storage(new FileSystemStorage(dir.toPath())).magnet(magnet).build()
                .startAsync(new Consumer<TorrentSessionState>() {
                    @Override
                    public void accept(final TorrentSessionState state) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The Torrent fields are written only inside this posted runnable,
                                // so the adapter reads them on the same thread that sets them.
                                torrent.piecesDone = state.getPiecesComplete();
                                torrent.piecesTotal = state.getPiecesTotal();
                                // left stays -1 until the metadata is in.
                                torrent.state = state.getLeft() < 0 ? Torrent.FETCHING
                                        : state.getLeft() == 0 ? Torrent.DONE : Torrent.DOWNLOADING;
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }, 250);
    }
}
