/*
 * Mutable holder that the searches fill and the result adapters read, one per row.
 */
package com.pridevex.libretorrent.jpa;

/**
 * One search result. For the second source, Magnet holds the path of the result's page.
 */
public class Torrent {
    public String Name;
    public String Magnet;
    public String Size;
    public int Seeds;
    public int Leechers;
}
