/*
 * Robolectric tests of the torrent search screen MainActivity3 against the stub servers. Each tab
 * lists its source's hits and opens DownloadActivity with the right magnet; the second tab reads
 * that magnet from the result's own page. A name with no hit, or unreachable sites, must leave
 * both tabs showing their no-data view. The tabs are reached through the static instance fields of
 * FragPiratebay and FragOne.
 */
package com.callevia.torrentmoviedownloader;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridevex.libretorrent.jpa.Constants;
import com.pridevex.libretorrent.search.FragOne;
import com.pridevex.libretorrent.search.FragPiratebay;
import com.pridevex.libretorrent.search.MainActivity3;
import com.pridevex.libretorrent.search.ResultAdapterOne;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void up() throws Exception {
        Servers.up();
    }

    /**
     * Starts the search screen with the name extra, as DetailActivity's torrents button does.
     */
    private static MainActivity3 search(String name) {
        Intent intent = new Intent().putExtra("name", name);
        return Robolectric.buildActivity(MainActivity3.class, intent).setup().get();
    }

    /**
     * Waits until the tab lists that many rows, then gives their texts.
     */
    private static String rows(View tab, int count) throws InterruptedException {
        RecyclerView results = tab.findViewById(R.id.rcResult);
        Wait.until(() -> results.getAdapter() != null && results.getChildCount() == count);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View row = results.getChildAt(i);
            for (int id : new int[]{R.id.tvName, R.id.tvSeeds, R.id.tvLeeches, R.id.tvSize}) {
                rows.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.tvSize ? ";" : " ");
            }
        }
        return rows.toString();
    }

    @Test
    public void pirateBayTabListsMatchesAndOpensTheDownload() throws Exception {
        MainActivity3 search = search("Iron Man");
        View tab = FragPiratebay.instance.getView();
        // The 0.2 MB sizes come from Jpa dividing the byte count by 1048576 and rounding to one
        // decimal.
        assertEquals("Iron Man 2008 1080p BluRay 120 14 0.2 MB;Iron Man 2008 Hindi Dual Audio 720p 45 6 0.2 MB;"
                + "Iron Man 2 2010 720p WEB 70 8 0.2 MB;", rows(tab, 3));

        // Choosing the hindi filter and fetching again must narrow the tab to the one Hindi hit.
        tab.findViewById(R.id.hindi).performClick();
        tab.findViewById(R.id.fetchData).performClick();
        assertEquals("Iron Man 2008 Hindi Dual Audio 720p 45 6 0.2 MB;", rows(tab, 1));

        ((RecyclerView) tab.findViewById(R.id.rcResult)).getChildAt(0).performClick();
        Intent download = shadowOf(search).getNextStartedActivity();
        assertEquals(Servers.sites.magnet("Iron Man 2008 Hindi Dual Audio 720p"), download.getStringExtra("magnet"));
    }

    @Test
    public void secondTabListsMatchesAndOpensTheMagnetOfTheResultPage() throws Exception {
        MainActivity3 search = search("Inception");
        View tab = FragOne.instance.getView();
        assertEquals("Inception 2010 1080p BluRay 300 22 195 KB;Inception 2010 Dual Audio 720p 80 9 195 KB;", rows(tab, 2));
        RecyclerView results = tab.findViewById(R.id.rcResult);

        // A page with no download links opens nothing and closes the dialog.
        ResultAdapterOne.modelArrayList.get(0).Magnet = "/search/Inception/1/";
        results.getChildAt(0).performClick();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());

        results.getChildAt(1).performClick();
        // peek leaves the intent in place so the next line can take and check it; the magnet is
        // read from a fetched page, so the start comes later.
        Wait.until(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent download = shadowOf(search).getNextStartedActivity();
        assertEquals(Servers.sites.magnet("Inception 2010 Dual Audio 720p"), download.getStringExtra("magnet"));
    }

    @Test
    public void nameWithNoHitShowsNoDataInBothTabs() throws Exception {
        waitForNoData("Nothing Like It");
    }

    @Test
    public void unreachableSitesShowNoDataInBothTabs() throws Exception {
        // Port 1 on the local host refuses connections, so both searches take their error path,
        // and that path must also show the no-data view.
        Constants.Url = Constants.UrlOne = "http://127.0.0.1:1";
        waitForNoData("Iron Man");
    }

    /**
     * Shared by both no-data tests; it waits until the noData view of each tab is visible.
     */
    private static void waitForNoData(String name) throws InterruptedException {
        search(name);
        View pirateBay = FragPiratebay.instance.getView().findViewById(R.id.noData);
        View second = FragOne.instance.getView().findViewById(R.id.noData);
        Wait.until(() -> pirateBay.getVisibility() == View.VISIBLE && second.getVisibility() == View.VISIBLE);
    }
}
