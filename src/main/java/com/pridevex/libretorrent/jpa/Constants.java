/*
 * Static, non-final base addresses and key that the requests read at call time, so reassigning one
 * redirects all later calls.
 */
package com.pridevex.libretorrent.jpa;

/**
 * Addresses the app calls. They are plain static fields so that another server can stand in.
 */
public class Constants {
    public static String Url = "https://apibay.org";
    public static String UrlOne = "https://1337x.to";
    /**
     * Ends with a slash, so callers append a path such as "movie/popular" directly.
     */
    public static String TmdbUrl = "https://api.themoviedb.org/3/";
    public static String TmdbImageUrl = "https://image.tmdb.org/t/p/w500";
    public static String TmdbKey = "YOUR_TMDB_API_KEY";
}
