/*
 * Hosts MainFragment under a toolbar titled Download Manager. It copies the launch intent's magnet
 * extra into static fields, so any class can read the magnet and whether this launch carried one.
 * The fragment is added only on a fresh start.
 */
package com.callevia.torrentmoviedownloader.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.callevia.torrentmoviedownloader.R;
import com.pridevex.libretorrent.fragments.MainFragment;

public class DownloadActivity extends BaseActivity {

    public static final String ACTION_ADD_SHORTCUT = "com.pridevex.libretorrent.ADD_SHORTCUT";
    public static Toolbar toolbar;
    /**
     * These are static, so values set by one launch stay visible to other classes after the
     * activity has finished.
     */
    public static String magnet;

    public static boolean isdownload = false;
    private com.facebook.ads.AdView adView;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frame_download_activity);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Download Manager");

        magnet = getIntent().getStringExtra("magnet");

        // TextUtils.isEmpty treats null and "" alike, so an opening from the home tile, which
        // passes no magnet, leaves isdownload unchanged.
        if (!TextUtils.isEmpty(magnet)) {
            isdownload = true;
        }
        // Not on the back stack, so Back leaves the activity instead of removing the fragment.
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_download, new MainFragment(), "Download")
                    .disallowAddToBackStack()
                    .commit();
        }
    }

}
