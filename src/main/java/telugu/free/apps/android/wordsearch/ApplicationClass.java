package telugu.free.apps.android.wordsearch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.c;
import com.google.android.gms.ads.g;
import com.telugu.word.searchgame.R;

public class ApplicationClass extends Application {
     g firstInterstitial;
     g secondInterstitial;
    Activity currentActivity;
    Intent pendingIntent;
    boolean intentSuppressed;


    /**
     * The two flags select the path: when secondAdLoaded is true an ad is tried and the intent
     * starts at once if none is ready; when both are false the intent starts at once; when only
     * firstAdLoaded is true nothing is shown or started.
     */
    public void showAdThenStart(Activity current, Intent intent, boolean secondAdLoaded, boolean firstAdLoaded) {
        currentActivity = current;
        pendingIntent = intent;
        // Clearing the flag lets the ad-closed callback start pendingIntent; showAd sets it so
        // that callback starts nothing.
        intentSuppressed = false;

        // When an ad is shown, the pending intent is started after it closes.
        if (secondAdLoaded) {
            if (firstInterstitial.a()) {
                firstInterstitial.g();
            } else if (secondInterstitial.a()) {
                secondInterstitial.g();
            } else {
                current.startActivity(intent);
            }
        } else if (!firstAdLoaded) {
            current.startActivity(intent);
        }
    }

    /**
     * Shows an ad with no follow-up navigation; the close callback sees intentSuppressed and skips
     * startActivity.
     */
    public void showAd() {
        intentSuppressed = true;
        if (firstInterstitial.a()) {
            firstInterstitial.g();
        } else if (secondInterstitial.a()) {
            secondInterstitial.g();
        }
    }

    void loadSecondAd() {
        secondInterstitial = new g(this);
        secondInterstitial.d(getResources().getString(R.string.inter_id));
        secondInterstitial.c(new com.google.android.gms.ads.a_2() {
            @Override
            public void f() {
                super.f();
                c adRequest = new c.a_2().d();
                secondInterstitial.b(adRequest);
                if (!intentSuppressed) {
                    // currentActivity and pendingIntent are those from the last showAdThenStart
                    // call; they stay null if only showAd was ever called.
                    currentActivity.startActivity(pendingIntent);
                }
            }
        });
        c adRequest = new c.a_2().d();
        secondInterstitial.b(adRequest);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both ads are created and requested at startup so either may be ready when the first
        // navigation happens.
        loadSecondAd();
        firstInterstitial = new g(this);
        firstInterstitial.d(getResources().getString(R.string.inter_id));
        firstInterstitial.c(new com.google.android.gms.ads.a_2() {
            @Override
            public void f() {
                super.f();
                c adRequest = new c.a_2().d();
                firstInterstitial.b(adRequest);
                if (!intentSuppressed) {
                    currentActivity.startActivity(pendingIntent);
                }
            }
        });
        c adRequest = new c.a_2().d();
        firstInterstitial.b(adRequest);
    }
}
