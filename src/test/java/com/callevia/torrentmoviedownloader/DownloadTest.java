/*
 * Robolectric tests of DownloadActivity's download list against the stub servers. They check that
 * a magnet download runs to completion with the right bytes, that reopening adds no duplicate, and
 * that recreating the screen keeps one list fragment.
 */
package com.callevia.torrentmoviedownloader;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.callevia.torrentmoviedownloader.activity.DownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubs.Servers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Starts DownloadActivity with the intent and returns its download list.
     */
    private static ListView open(Intent intent) {
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get().findViewById(R.id.list);
    }

    @Test
    public void magnetDownloadsTheSeededFileOnce() throws Exception {
        Servers.up();
        String name = "Inception 2010 1080p BluRay";
        Intent intent = new Intent().putExtra("magnet", Servers.sites.magnet(name));
        ListView list = open(intent);
        // Waits until the state reports leave nothing left and the row text ends in "done".
        Wait.until(() -> list.getItemAtPosition(0).toString().endsWith("done"));
        assertEquals(name + "\n100% · done", list.getItemAtPosition(0).toString());
        File file = new File(list.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        assertArrayEquals(Files.readAllBytes(Servers.sites.dir.resolve(name)), Files.readAllBytes(file.toPath()));

        // The same magnet again is dropped by the hash check, and an intent without a magnet adds
        // nothing, so the static list keeps one row.
        assertEquals(1, open(intent).getCount());
        assertEquals(1, open(new Intent()).getCount());
    }

    @Test
    public void recreatedScreenKeepsOneDownloadList() {
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        controller.recreate();
        // A recreated activity must not stack a second fragment over the restored one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
