/*
 * Binds the first source's results into the row layout inherited from ResultAdapterOne, but reads
 * them from its own static list. Each row's click starts DownloadActivity with that result's
 * magnet extra.
 */
package com.pridevex.libretorrent.search;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.callevia.torrentmoviedownloader.activity.DownloadActivity;
import com.pridevex.libretorrent.jpa.Torrent;

import java.util.ArrayList;

/**
 * Lists the Pirate Bay's results from its own static modelArrayList, in ResultAdapterOne's rows.
 * Tapping a row opens DownloadActivity with that result's magnet.
 */
public class ResultAdapterPiratebay extends ResultAdapterOne {

    /**
     * Filled by Jpa.Search. It hides the parent's field of the same name, so this adapter never
     * shows the second source's rows.
     */
    public static ArrayList<Torrent> modelArrayList;

    public ResultAdapterPiratebay(Activity ctx) {
        super(ctx);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvLeeches.setText(modelArrayList.get(position).Leechers + "");
        holder.tvName.setText(modelArrayList.get(position).Name);
        holder.tvSeeds.setText(modelArrayList.get(position).Seeds + "");
        holder.tvSize.setText(modelArrayList.get(position).Size);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(c, DownloadActivity.class);
                intent.putExtra("magnet", modelArrayList.get(position).Magnet);
                c.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Needs modelArrayList to be non-null whenever the list asks for its count.
        return modelArrayList.size();
    }
}
