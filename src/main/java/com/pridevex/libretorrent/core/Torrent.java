/*
 * Tracks one download's magnet, info hash, display name, state and piece counts, and renders them
 * as the list row's text.
 */
package com.pridevex.libretorrent.core;

import java.math.BigInteger;

import bt.magnet.MagnetUri;
import bt.magnet.MagnetUriParser;

/**
 * One download of the download manager. MainFragment updates its state and pieces from the
 * download's progress.
 */
public class Torrent {
    public static final String FETCHING = "fetching metadata", DOWNLOADING = "downloading", DONE = "done";

    public String name;
    public String magnet;
    public String hash;
    public String state = FETCHING;
    public int piecesDone;
    public int piecesTotal;

    public Torrent(String magnet) {
        MagnetUri uri = MagnetUriParser.lenientParser().parse(magnet);
        this.magnet = magnet;
        // Reads the torrent id bytes as an unsigned number and prints at least 40 zero-padded hex
        // digits, so a 20-byte id gives a 40-character hash.
        hash = String.format("%040x", new BigInteger(1, uri.getTorrentId().getBytes()));
        // A magnet without a display name is listed under its hash.
        name = uri.getDisplayName().orElse(hash);
    }

    @Override
    public String toString() {
        // Integer percentage: 37 of 150 pieces gives 3700 / 150 = 24. With no piece count yet it
        // shows 0 instead of dividing by zero.
        int progress = piecesTotal == 0 ? 0 : piecesDone * 100 / piecesTotal;
        return name + "\n" + progress + "% · " + state;
    }
}
