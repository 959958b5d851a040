/*
 * Runs the home screen. Five tiles lead either to the movie browser, with a listing type, or to
 * the download manager. The activity also loads a Facebook banner, initialises StartApp and shows
 * a disclaimer once per install. It keeps a visit count in its own preferences and loads a
 * Facebook interstitial only on even counts. The interstitial's listener shows the ad as soon as
 * it loads, so the load call alone decides whether it appears. Ad objects are created in onCreate
 * and released in onDestroy.
 */
package com.callevia.torrentmoviedownloader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.callevia.torrentmoviedownloader.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class DefaultActivity extends AppCompatActivity implements View.OnClickListener {
    private AdView adView;

    LinearLayout download_manager_layout;
    LinearLayout show_layout;
    LinearLayout search_layout;
    LinearLayout movie_layout;
    LinearLayout movie_popular_layout;
    private InterstitialAd interstitialAdDetail;

    /**
     * These are public static so other classes can read the activity-private preferences and the
     * visit count after onCreate sets them; before the first onCreate they are null and 0.
     */
    public static SharedPreferences preferences;
    public static int counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_main);
        // With readAgain false, the defaults from R.xml.preferences are written only the first
        // time, so later launches keep any values the user has changed.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        search_layout = findViewById(R.id.search_layout);
        movie_layout = findViewById(R.id.movie_layout);
        show_layout = findViewById(R.id.show_layout);
        movie_popular_layout = findViewById(R.id.movie_popular_layout);
        download_manager_layout = findViewById(R.id.download_layout);
        search_layout.setOnClickListener(this);
        movie_layout.setOnClickListener(this);
        show_layout.setOnClickListener(this);
        movie_popular_layout.setOnClickListener(this);
        download_manager_layout.setOnClickListener(this);
        adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        // StartApp is initialised before any StartApp ad call, and disableSplash stops its splash
        // ad from appearing at launch.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        // The banner is placed in its container before loadAd so it has somewhere to render; its
        // listener only logs load results.
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Facebook123", "Banner Home Error" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Facebook123", "Banner Home loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();

        // This uses the named PREFERENCE file rather than the activity's own getPreferences file
        // that is cleared below, so the firstrun flag survives the visit-count reset and the
        // disclaimer appears only on the first launch.
        SharedPreferences sharedpreferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        boolean firstRun = sharedpreferences.getBoolean("firstrun", true);

        if (firstRun) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(true);
            alertDialog.setTitle("Disclamier");
            alertDialog.setMessage("We are ues TMDB Api for showing Movie details amd Posters Images.\n\nNone of the files listed in this website are hosted on our server. We are just provide link.\n\nPlease mail to us if you feel that any of the Intellectual Property rights have been infrigned as none of them are intentional and we look forward to correcting / improve them.");
            alertDialog.setNegativeButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            alertDialog.show();

            // The flag is saved right after show without waiting for the user, so leaving the app
            // with the dialog still open counts as having shown it.
            sharedpreferences.edit().putBoolean("firstrun", false).apply();
        }

        interstitialAdDetail = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
// Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAdDetail.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("DetailAd Facebook123","Interstitial ad displayed."); }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("DetailAd Facebook123","Interstitial ad dismissed."); }
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("DetailAd Facebook123","Interstitial ad failed to load: " + adError.getErrorMessage()); }
            // The ad is shown here as soon as it arrives, so whether the interstitial appears on a
            // visit depends only on whether loadAd is called below.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("DetailAd Facebook123","Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAdDetail.show(); }
            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("DetailAd", "Interstitial ad clicked!");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("DetailAd", "Interstitial ad impression logged!"); }
        });

        // This only logs an ERROR int read from the FB preferences file, which is 0 when absent;
        // nothing in this class writes that value.
        SharedPreferences pref = this.getSharedPreferences("FB", MODE_PRIVATE);
        Log.e("DetailAd Facebook123","Interstitial ad failed to load: Out Side Listner  " + pref.getInt("ERROR", 0) );

        // Load the interstitial ad on every other visit
        preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        // Over successive launches the count reads 0, 1, 2, 3, 4, and the ad loads on 0, 2 and 4.
        // At 4 the clear below empties the file, so the next launch reads the default 0 and loads
        // again, giving loads on two launches in a row.
        counter = preferences.getInt("VISIT_COUNT", 0);
        // A counter of 0 is already even, so in practice the load depends only on parity.
        if ((counter % 2 == 0) || (counter == 0)){
            interstitialAdDetail.loadAd();
        }

        // Both branches store counter + 1, so the count rises by one on every onCreate, whatever
        // its parity.
        if ((counter % 2 != 0) && (counter != 0)){
            editor.putInt("VISIT_COUNT", counter+1);
            editor.apply();
        }
        else{
            editor.putInt("VISIT_COUNT", counter+1);
            editor.apply();
        }
        // clear() wipes the whole activity-private file, not only VISIT_COUNT. It is applied after
        // the put above, so the file ends up empty.
        if (counter > 3){
            preferences.edit().clear().apply();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner and the interstitial together with the activity.
        adView.destroy();
        interstitialAdDetail.destroy();
        super.onDestroy();
    }

    private void showStartApp() {
        StartAppAd.showAd(this);
    }

    private void showAdWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAdDetail == null || !interstitialAdDetail.isAdLoaded()) {
                    return;
                }
                // Do not show an expired or invalidated ad
                if (interstitialAdDetail.isAdInvalidated()) {
                    return;
                }
                // Show the ad
                interstitialAdDetail.show();

            }
        }, 1000);
    }

    /**
     * Each content tile starts MovieActivity with a type extra naming the listing: movie,
     * movie/theater, tv or movie/popular. The download tile starts DownloadActivity with no magnet
     * extra. Clicks on views with any other id do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.search_layout:
                intent = new Intent(this, MovieActivity.class);
                intent.putExtra("type", "movie");
                startActivity(intent);
                break;
            case R.id.movie_layout:
                intent = new Intent(this, MovieActivity.class);
                intent.putExtra("type", "movie/theater");
                startActivity(intent);
                break;
            case R.id.show_layout:
                intent = new Intent(this, MovieActivity.class);
                intent.putExtra("type", "tv");
                startActivity(intent);
                break;
            case R.id.movie_popular_layout:
                intent = new Intent(this, MovieActivity.class);
                intent.putExtra("type", "movie/popular");
                startActivity(intent);
                break;
            case R.id.download_layout:
                intent = new Intent(this, DownloadActivity.class);
                startActivity(intent);
                break;
        }
    }
}
