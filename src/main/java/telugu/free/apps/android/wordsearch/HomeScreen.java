/*
 * Sets up the app's home screen: it loads a banner ad, applies a font from the app's assets to the
 * two title texts, and wires the two buttons. Start goes through ApplicationClass.showAdThenStart,
 * so an interstitial may be shown before StartScreen opens. The other button opens a store search,
 * and Back opens AppsGrid.
 */
package telugu.free.apps.android.wordsearch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.telugu.word.searchgame.R;

import telugu.free.apps.android.wordsearch.intro.StartScreen;

public class HomeScreen extends Activity {

    LinearLayout startButton;
    LinearLayout shareButton;
    TextView titleView;
    TextView subtitleView;

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so this screen is not finished; AppsGrid is started
        // on top of it.
        startActivity(new Intent(getApplicationContext(), AppsGrid.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        titleView = (TextView) findViewById(R.id.tv1);
        subtitleView = (TextView) findViewById(R.id.tv3);
        // The font is read from the assets folder each time the screen is created and applied to
        // both the title and the subtitle.
        Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Ramabhadra.ttf");
        titleView.setTypeface(myTypeface);
        subtitleView.setTypeface(myTypeface);

        startButton = (LinearLayout) findViewById(R.id.start);
        shareButton = (LinearLayout) findViewById(R.id.share);


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Application object is cast to ApplicationClass because that class holds the
                // preloaded interstitials and the pending intent they start when closed.
                ApplicationClass application = (ApplicationClass) getApplication();
                // Passing tryAd true means an ad is tried first, and StartScreen opens at
                // once if none is ready.
                application.showAdThenStart(HomeScreen.this, new Intent(HomeScreen.this.getApplicationContext(), StartScreen.class), true, false);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Opens the store search for the publisher's apps; with no app handling market
                // URIs the tap is ignored.
                Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Example Publisher"));
                try {
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }
}
