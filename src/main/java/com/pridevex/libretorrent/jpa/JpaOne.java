/*
 * Scrapes the second source's search page on a new thread. Each table row that links to a torrent
 * page becomes a jpa Torrent in ResultAdapterOne's static list. It then calls noData, setUpAdapter
 * or someError on FragOne.instance.
 */
package com.pridevex.libretorrent.jpa;

import com.pridevex.libretorrent.search.FragOne;
import com.pridevex.libretorrent.search.ResultAdapterOne;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Searches the second source's HTML search page and hands the rows to FragOne. Each row keeps the
 * path of its own page in Magnet; ResultAdapterOne reads the magnet from that page.
 */
public class JpaOne {

    public static void Search(final Query query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A query of "Inception" fetches UrlOne + "/search/Inception/1/", which is the
                    // first results page only.
                    Document doc = Jsoup.connect(Constants.UrlOne + "/search/" + query.text + "/1/").get();
                    for (Element row : doc.select("tbody tr")) {
                        // Rows with no name link to a "/torrent/" page are skipped.
                        Element link = row.select("td.name a[href^=/torrent/]").first();
                        if (link == null) {
                            continue;
                        }
                        Torrent torrent = new Torrent();
                        torrent.Name = link.text();
                        torrent.Magnet = link.attr("href");
                        // A seed or leech cell that is not a plain integer throws
                        // NumberFormatException, which sends the whole search to someError.
                        torrent.Seeds = Integer.parseInt(row.select("td.seeds").text());
                        torrent.Leechers = Integer.parseInt(row.select("td.leeches").text());
                        // ownText takes only the cell's own text and leaves out text inside its
                        // child elements.
                        torrent.Size = row.select("td.size").first().ownText();
                        ResultAdapterOne.modelArrayList.add(torrent);
                    }
                    if (ResultAdapterOne.modelArrayList.isEmpty()) {
                        FragOne.instance.noData();
                    } else {
                        FragOne.instance.setUpAdapter();
                    }
                } catch (Exception e) {
                    FragOne.instance.someError();
                }
            }
        }).start();
    }
}
