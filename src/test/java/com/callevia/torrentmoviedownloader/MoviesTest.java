/*
 * Robolectric tests of the TMDB screens against the stub servers. The popular list opens a detail
 * screen whose button starts the torrent search. The theater and tv types list their own titles
 * and open shows as "tv". The search field lists matches, while a blank field keeps the current
 * rows. Requests run on background threads, so every check first waits for the list or view to
 * fill.
 */
package com.callevia.torrentmoviedownloader;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callevia.torrentmoviedownloader.activity.DefaultActivity;
import com.callevia.torrentmoviedownloader.activity.DetailActivity;
import com.callevia.torrentmoviedownloader.activity.MovieActivity;
import com.pridevex.libretorrent.search.MainActivity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    @Before
    public void up() throws Exception {
        // Starts the stub servers before each test so every screen has something to fetch.
        Servers.up();
    }

    private static ListView list(String type) {
        Intent intent = new Intent().putExtra("type", type);
        // setup runs onCreate, which already starts the request for the list types.
        return Robolectric.buildActivity(MovieActivity.class, intent).setup().get().findViewById(R.id.list);
    }

    /**
     * Joins the row texts, each followed by ';', so a whole list can be compared as one string.
     */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            rows.append(list.getItemAtPosition(i)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void popularMovieOpensDetailsAndTorrentSearch() throws Exception {
        DefaultActivity home = Robolectric.setupActivity(DefaultActivity.class);
        home.findViewById(R.id.movie_popular_layout).performClick();
        // Builds the list screen from the intent the popular tile started, so it carries the
        // tile's "movie/popular" type.
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = movies.findViewById(R.id.list);
        Wait.until(() -> list.getCount() > 0);
        assertEquals("Dune: Part Two (2024);Inception (2010);Iron Man (2008);Oppenheimer (2023);Iron Man 2 (2010);", rows(list));

        // Position 2 is "Iron Man (2008)" in the list above, so the detail screen is for that id.
        list.performItemClick(null, 2, 2);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(movies).getNextStartedActivity()).setup().get();
        ImageView poster = detail.findViewById(R.id.poster);
        // The poster is set last, after the text fields, so once it shows, the title and date are
        // in too.
        Wait.until(() -> poster.getDrawable() != null);
        assertEquals("Iron Man", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("2008-04-30", ((TextView) detail.findViewById(R.id.date)).getText().toString());

        detail.findViewById(R.id.torrents).performClick();
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), search.getComponent().getClassName());
        assertEquals("Iron Man", search.getStringExtra("name"));
    }

    @Test
    public void eachTypeListsItsTitles() throws Exception {
        ListView theater = list("movie/theater");
        // Both screens load at the same time and are awaited together.
        ListView tv = list("tv");
        Wait.until(() -> theater.getCount() > 0 && tv.getCount() > 0);
        assertEquals("Dune: Part Two (2024);Oppenheimer (2023);", rows(theater));
        assertEquals("Breaking Bad (2008);The Office (2005);", rows(tv));

        // Position 1 is "The Office (2005)". The tv list passes type "tv", so the detail screen
        // falls back to name for its title.
        tv.performItemClick(null, 1, 1);
        Intent intent = shadowOf((MovieActivity) tv.getContext()).getNextStartedActivity();
        TextView title = Robolectric.buildActivity(DetailActivity.class, intent).setup().get().findViewById(R.id.title);
        Wait.until(() -> title.length() > 0);
        assertEquals("The Office", title.getText().toString());
    }

    @Test
    public void searchFieldFindsTitlesAndIgnoresAnEmptyField() throws Exception {
        ListView list = list("movie");
        MovieActivity movies = (MovieActivity) list.getContext();
        EditText search = movies.findViewById(R.id.search);
        // Mixed case checks that the text goes out as typed, only trimmed and encoded.
        search.setText("iron MAN");
        movies.findViewById(R.id.searchButton).performClick();
        Wait.until(() -> list.getCount() > 0);
        assertEquals("Iron Man (2008);Iron Man 2 (2010);", rows(list));

        // A blank field trims to empty, so no request goes out. The sleep and looper idle give any
        // stray response time to land before the rows are checked as unchanged.
        search.setText(" ");
        movies.findViewById(R.id.searchButton).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
    }
}
