/*
 * Robolectric tests of the intro screen. On launch it stores a language taken from the device
 * locale, falling back to English and keeping a choice already stored. Its start button opens the
 * game, and its grid button opens a Grid Size dialog whose pick stores the size and opens the
 * game. Locales are set per test through Config qualifiers, and stored values are read back
 * through PreferencesHelper.
 */
package telugu.free.apps.android.wordsearch.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.telugu.word.searchgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import telugu.free.apps.android.wordsearch.game.GameActivity;
import telugu.free.apps.android.wordsearch.storage.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private static String stored(int key) {
        // Null when nothing is stored under the key.
        return PreferencesHelper.getString(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(key), null);
    }

    private static String nextStartedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "te")
    public void firstLaunchStoresASupportedDeviceLanguage() {
        Robolectric.buildActivity(StartScreen.class).setup();
        assertEquals("te", stored(R.string.pref_key_language));
    }

    @Test
    @Config(qualifiers = "fr")
    public void unsupportedLanguageFallsBackToEnglishAndAStoredChoiceIsKept() {
        Robolectric.buildActivity(StartScreen.class).setup();
        assertEquals("en", stored(R.string.pref_key_language));

        // A stored language is then written while the locale is still French, to show that a later
        // launch keeps it rather than overwriting it.
        PreferencesHelper.putString(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.pref_key_language), "te");
        Robolectric.buildActivity(StartScreen.class).setup();
        assertEquals("te", stored(R.string.pref_key_language));
    }

    @Test
    public void startOpensTheGame() {
        StartScreen intro = Robolectric.buildActivity(StartScreen.class).setup().get();
        intro.findViewById(R.id.start).performClick();
        assertEquals(GameActivity.class.getName(), nextStartedClass(intro));
    }

    @Test
    public void gridSizePickStoresTheSizeAndOpensTheGame() {
        StartScreen intro = Robolectric.buildActivity(StartScreen.class).setup().get();
        intro.findViewById(R.id.grid).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Grid Size", shadowOf(dialog).getTitle());
        ListView levels = (ListView) dialog.findViewById(R.id.level_list);
        assertEquals(3, levels.getCount());
        // The third of the three entries, whose label starts with 7X7.
        assertEquals("7X7 \u0c17\u0c21\u0c41\u0c32\u0c41", levels.getItemAtPosition(2));

        // A real row view from the adapter is passed, so the click acts like a tap on that row.
        levels.performItemClick(levels.getAdapter().getView(2, null, levels), 2, 2);
        assertEquals("7", stored(R.string.pref_key_grid_size));
        assertFalse(dialog.isShowing());
        assertEquals(GameActivity.class.getName(), nextStartedClass(intro));
    }
}
