/*
 * Hosts two search-result fragments in a ViewPager tied to a TabLayout under the toolbar, and may
 * show a full-screen interstitial ad from the com.facebook.ads library. onCreate attaches the ad
 * listener and starts a load only when DetailActivity.counter is not a multiple of 3. When the ad
 * loads, onAdLoaded schedules showAdWithDelayTorrent, which shows the ad later if it is still
 * valid. The ad is destroyed in onDestroy. Both fragments read the movie title from this
 * activity's intent, so whatever starts this activity must supply a "name" extra.
 */
package com.pridevex.libretorrent.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.brigs.torrentmoviedownloader.R;
import com.callevia.torrentmoviedownloader.activity.DetailActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity3 extends AppCompatActivity
{

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InterstitialAd interstitialAdDetailTorrent;
    private StartAppAd startAppAd = new StartAppAd(this);


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        interstitialAdDetailTorrent = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        // Only onAdLoaded acts; every other callback just logs. A load error therefore leaves the
        // tabs working and shows no ad.
        interstitialAdDetailTorrent.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("DetailAdTorrent", "Facebook123 Interstitial Download  ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("DetailAdTorrent", "Facebook123 Interstitial Download ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("DetailAdTorrent", "Facebook123 Interstitial Download ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("DetailAdTorrent", "Facebook123 Interstitial Download ad is loaded and ready to be displayed!");
                // Showing is deferred rather than done at once; the delayed task checks the ad's
                // state again before showing it.
                showAdWithDelayTorrent();
            }


            @Override
            public void onAdClicked(Ad ad) {
                Log.d("DetailAdTorrent", "Interstitial ad clicked!");
            }


            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("DetailAdTorrent", "Interstitial ad impression logged!");
            }
        });
        // Loads when DetailActivity.counter is not a multiple of 3 (for example 1, 2 or 4).
        if (DetailActivity.counter % 3 != 0) {
            interstitialAdDetailTorrent.loadAd();
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        // The pager gets its adapter before setupWithViewPager runs, so the tabs can take their
        // labels from getPageTitle.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows an ad through the library's static showAd call, with this activity as the context, and
     * not through the startAppAd field.
     */
    private void showStartApp(){
        StartAppAd.showAd(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial whether or not it was loaded or shown, before the activity
        // itself is torn down.
        if (interstitialAdDetailTorrent != null) {
            interstitialAdDetailTorrent.destroy();
        }
        super.onDestroy();
    }

    /**
     * Two tabs: the Pirate Bay and the second source, FragOne.
     */
    private void setupViewPager(ViewPager viewPager) {
        viewPager.setOffscreenPageLimit(0);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Insertion order sets the positions: index 0 is FragPiratebay and index 1 is FragOne, and
        // the tab labels follow the same order.
        adapter.addFrag(new FragPiratebay(), "Pirate Bay");
        adapter.addFrag(new FragOne(), "1337x");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFrag appends to both, so any position
     * valid for getItem is also valid for getPageTitle. getItem hands back the stored instances
     * instead of creating new ones.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Called from onAdLoaded. The ad's state can change during the wait, so the posted task
     * rechecks it before calling show.
     */
    private void showAdWithDelayTorrent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check if interstitialAd has been loaded successfully
                if (interstitialAdDetailTorrent == null || !interstitialAdDetailTorrent.isAdLoaded()) {
                    return;
                }
                // Check if ad is already expired or invalidated, and do not show ad if that is the case
                if (interstitialAdDetailTorrent.isAdInvalidated()) {
                    return;
                }
                // Show the ad
                interstitialAdDetailTorrent.show();
            }
        }, 1500); // Show the ad after 1.5 seconds

    }

}
