/*
 * Robolectric tests of the home screen reached by launching the app: its fonts, banner and ready
 * ads, the start button to the intro, the share button to the store search, and Back to the apps
 * grid. Started activities are not run; each test reads their intents from the shadow's queue.
 * checkActivities(true) makes an intent that no activity can handle throw
 * ActivityNotFoundException, which shows that the taps survive a device with no store app.
 */
package telugu.free.apps.android.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telugu.word.searchgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telugu.free.apps.android.wordsearch.intro.StartScreen;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Starts the manifest's launcher activity as a phone's launcher does. */
    static Activity launch() throws Exception {
        // The launcher activity is looked up from the manifest rather than named, so the first
        // test fails if the manifest launches something other than HomeScreen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private static Intent nextStarted(Activity activity) {
        // Removes and returns the oldest started intent, so successive calls see successive
        // clicks.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appStartShowsHomeScreenWithFontAndBanner() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof HomeScreen);
        ApplicationClass application = (ApplicationClass) home.getApplication();
        // The InterstitialAd class in this build is ready once loadAd is called, so these checks
        // show both ads were requested during start-up.
        assertTrue(application.firstInterstitial.isLoaded());
        assertTrue(application.secondInterstitial.isLoaded());
        for (int id : new int[]{R.id.tv1, R.id.tv3}) {
            TextView text = (TextView) home.findViewById(id);
            // The family name gives the asset file the typeface was loaded from.
            assertEquals("Ramabhadra.ttf",
                    shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        }
        assertTrue(home.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void startOpensIntroAfterTheAdOrAtOnceWithoutOne() throws Exception {
        Activity home = launch();
        home.findViewById(R.id.start).performClick();
        assertEquals(StartScreen.class.getName(), nextStarted(home).getComponent().getClassName());

        ApplicationClass application = (ApplicationClass) home.getApplication();
        // New InterstitialAd objects were never asked to load, so isLoaded is false and the next
        // click takes the path with no ad to show.
        application.firstInterstitial = new InterstitialAd(application);
        application.secondInterstitial = new InterstitialAd(application);
        home.findViewById(R.id.start).performClick();
        assertEquals(StartScreen.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void shareOpensTheStoreSearch() throws Exception {
        Activity home = launch();
        home.findViewById(R.id.share).performClick();
        Intent intent = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the prefix of the search URI is checked.
        assertTrue(intent.getDataString().startsWith("market://search?q=pub:"));

        // With no store app on the device the tap leaves the player on the home screen.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.share).performClick();
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOpensAppsGridWhoseItemOpensTheStoreAndWhoseBackLeaves() throws Exception {
        Activity home = launch();
        home.onBackPressed();
        Intent intent = nextStarted(home);
        assertEquals(AppsGrid.class.getName(), intent.getComponent().getClassName());

        AppsGrid appsGrid = Robolectric.buildActivity(AppsGrid.class, intent).setup().get();
        GridView grid = (GridView) appsGrid.findViewById(R.id.apps_grid);
        // A null view is enough because AppsGrid's listener only uses the position; entry 0 has to
        // be this game's own package.
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.telugu.word.searchgame", nextStarted(appsGrid).getDataString());
        shadowOf(appsGrid.getApplication()).checkActivities(true);
        // After checkActivities(true) this click makes startActivity throw; AppsGrid catches the
        // exception, so the test goes on.
        grid.performItemClick(null, 0, 0);
        appsGrid.onBackPressed();
        // AppsGrid's Back calls finishAffinity, which marks the activity as finishing.
        assertTrue(appsGrid.isFinishing());
    }
}
