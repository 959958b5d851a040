/*
 * Robolectric tests of DefaultActivity, the home screen. They check that each tile starts
 * MovieActivity with its type, or DownloadActivity. They also check that the disclaimer dialog
 * appears only on the first launch, and that the interstitial ad is logged on the launches the
 * visit counter picks.
 */
package com.callevia.torrentmoviedownloader;

import android.app.Dialog;
import android.content.Intent;

import com.callevia.torrentmoviedownloader.activity.DefaultActivity;
import com.callevia.torrentmoviedownloader.activity.DownloadActivity;
import com.callevia.torrentmoviedownloader.activity.MovieActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachTileStartsItsScreen() {
        DefaultActivity home = Robolectric.setupActivity(DefaultActivity.class);
        // tiles and types are parallel arrays: tile i must start MovieActivity with types[i].
        int[] tiles = {R.id.search_layout, R.id.movie_layout, R.id.show_layout, R.id.movie_popular_layout};
        String[] types = {"movie", "movie/theater", "tv", "movie/popular"};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity also removes the intent, so each loop turn sees only its own
            // tile's start.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
        }
        home.findViewById(R.id.download_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void disclaimerShowsOnTheFirstLaunchOnly() {
        Robolectric.setupActivity(DefaultActivity.class);
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        Robolectric.setupActivity(DefaultActivity.class);
        // A second launch shows no new dialog, so the latest dialog is still the first one.
        assertSame(disclaimer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialShowsOnTheVisitsTheCounterPicks() {
        // Counts 0 to 4, then the count is cleared and starts again at 0.
        boolean[] shows = {true, false, true, false, true, true};
        for (boolean expected : shows) {
            // Clearing the log first makes each check see only the current launch's messages.
            ShadowLog.clear();
            Robolectric.setupActivity(DefaultActivity.class);
            // The ad counts as shown only when this tag logged the displayed message during the
            // launch.
            boolean shown = ShadowLog.getLogsForTag("DetailAd Facebook123").stream()
                    .anyMatch(log -> log.msg.equals("Interstitial ad displayed."));
            assertEquals(expected, shown);
        }
    }
}
