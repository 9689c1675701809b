package telugu.free.apps.android.wordsearch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.telugu.word.searchgame.R;

public class ApplicationClass extends Application {
     InterstitialAd firstInterstitial;
     InterstitialAd secondInterstitial;
    Activity currentActivity;
    Intent pendingIntent;
    boolean intentSuppressed;


    /**
     * The two flags select the path: when tryAd is true an ad is tried and the intent starts at
     * once if none is ready; when both are false the intent starts at once; when only waitForAd is
     * true nothing is shown or started, and the intent waits for a showing ad to close.
     */
    public void showAdThenStart(Activity current, Intent intent, boolean tryAd, boolean waitForAd) {
        currentActivity = current;
        pendingIntent = intent;
        // Clearing the flag lets the ad-closed callback start pendingIntent; showAd sets it so
        // that callback starts nothing.
        intentSuppressed = false;

        // When an ad is shown, the pending intent is started after it closes.
        if (tryAd) {
            if (firstInterstitial.isLoaded()) {
                firstInterstitial.show();
            } else if (secondInterstitial.isLoaded()) {
                secondInterstitial.show();
            } else {
                current.startActivity(intent);
            }
        } else if (!waitForAd) {
            current.startActivity(intent);
        }
    }

    /**
     * Shows an ad with no follow-up navigation; the close callback sees intentSuppressed and skips
     * startActivity.
     */
    public void showAd() {
        intentSuppressed = true;
        if (firstInterstitial.isLoaded()) {
            firstInterstitial.show();
        } else if (secondInterstitial.isLoaded()) {
            secondInterstitial.show();
        }
    }

    void loadSecondAd() {
        secondInterstitial = new InterstitialAd(this);
        secondInterstitial.setAdUnitId(getResources().getString(R.string.inter_id));
        secondInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                secondInterstitial.loadAd(adRequest);
                if (!intentSuppressed) {
                    // currentActivity and pendingIntent are those from the last showAdThenStart
                    // call; they stay null if only showAd was ever called.
                    currentActivity.startActivity(pendingIntent);
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        secondInterstitial.loadAd(adRequest);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both ads are created and requested at startup so either may be ready when the first
        // navigation happens.
        loadSecondAd();
        firstInterstitial = new InterstitialAd(this);
        firstInterstitial.setAdUnitId(getResources().getString(R.string.inter_id));
        firstInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                firstInterstitial.loadAd(adRequest);
                if (!intentSuppressed) {
                    currentActivity.startActivity(pendingIntent);
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        firstInterstitial.loadAd(adRequest);
    }
}
