/*
 * Robolectric tests of the game screen: words loaded in the chosen language, words found by
 * dragging on the board, the finish sequence that deals a new board, the game kept across
 * recreation and a parcelled bundle, the keep-screen-on preference, the grid size, drag geometry,
 * and how far a word can run from a corner. Drags are sent as real MotionEvents to WSLayout, so
 * they test the view's angle and length rounding together with the activity's word matching.
 * Private state is read through reflection or through the board's saved state. Sounds are counted
 * from the data sources ShadowMediaPlayer is asked about.
 */
package telugu.free.apps.android.wordsearch.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telugu.word.searchgame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.Collator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import telugu.free.apps.android.wordsearch.storage.Defaults;
import telugu.free.apps.android.wordsearch.storage.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Every data source a media player was given, in order, repeats included.
     */
    private final List<DataSource> played = new ArrayList<DataSource>();

    @Before
    public void setUp() {
        // The host's media set-up: every sound the app creates is recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // A 100 ms duration and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // Each test starts in English so results do not depend on the device locale; a test that
        // wants another language stores it first.
        store(R.string.pref_key_language, "en");
    }

    private static void store(int key, String value) {
        PreferencesHelper.putString(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(key), value);
    }

    private int timesPlayed(int sound) {
        // Builds the resource URI from the raw id; each match counts one player set up with that
        // sound.
        return Collections.frequency(played, DataSource.toDataSource(
                "android.resource://com.telugu.word.searchgame/" + sound));
    }

    /** Sets the game up and idles the main looper until the words are loaded and shown. */
    static GameActivity started(ActivityController<GameActivity> controller) throws Exception {
        GameActivity game = controller.setup().get();
        View board = game.findViewById(R.id.game_board);
        // Polls for the board to show: the sleep gives any work off the main looper real time, and
        // idle runs what it posted there. After 1000 rounds, about ten seconds, the loop gives up
        // and returns the game anyway, so a slow load shows up as a later failed assertion.
        for (int i = 0; i < 1000 && board.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return game;
    }

    static List<PlacedWord> listed(GameActivity game) {
        ListAdapter adapter = ((GridView) game.findViewById(R.id.grd_word_list)).getAdapter();
        List<PlacedWord> words = new ArrayList<PlacedWord>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are the PlacedWord objects themselves, in display order.
            words.add((PlacedWord) adapter.getItem(i));
        }
        return words;
    }

    private static List<String> placements(GameActivity game) {
        List<String> placements = new ArrayList<String>();
        for (PlacedWord word : listed(game)) {
            // Joins word, row, column and direction, so equal lists mean the same words in the
            // same places and order.
            placements.add(word.getWord() + word.getRow() + word.getColumn() + word.getDirection());
        }
        return placements;
    }

    private static boolean struck(GameActivity game, int position) {
        GridView list = (GridView) game.findViewById(R.id.grd_word_list);
        // A fresh row view is built from the adapter, so it reflects the adapter's current state
        // rather than the screen.
        TextView row = (TextView) list.getAdapter().getView(position, null, list);
        return (row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    static WSLayout board(GameActivity game) {
        return (WSLayout) game.findViewById(R.id.game_board);
    }

    static int highlighted(WSLayout board) {
        // The board keeps its found words private, and its saved state is the one place their
        // count can be read.
        return ((SavedWordsState) board.onSaveInstanceState()).words.size();
    }

    /** Drags with real touch events from the centre of one cell to the centre of another. */
    static void drag(WSLayout board, int fromRow, int fromCol, int toRow, int toCol) {
        float cellWidth = (float) board.getWidth() / board.getNumColumns();
        float cellHeight = (float) board.getHeight() / board.getNumRows();
        // Cell centres make the view's offsets whole cell counts: (0,0) to (0,1) gives a dx of one
        // cell, which rounds to one extra cell and a two-cell path.
        float x0 = (fromCol + 0.5f) * cellWidth, y0 = (fromRow + 0.5f) * cellHeight;
        float x1 = (toCol + 0.5f) * cellWidth, y1 = (toRow + 0.5f) * cellHeight;
        long time = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // A move to the midpoint runs the MOVE branch; only UP reports the path.
        board.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE,
                (x0 + x1) / 2, (y0 + y1) / 2, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Drags along a placed word, from its first letter to its last or the other way round. */
    private static void drag(WSLayout board, PlacedWord word, boolean reversed) {
        int steps = word.getWord().length() - 1;
        Direction dir = word.getDirection();
        // The last letter is length - 1 steps from the first on each axis the direction moves
        // along, so a four-letter word running north-east from (3,0) ends at (0,3).
        int endRow = word.getRow() + (dir.isSouth() ? steps : dir.isNorth() ? -steps : 0);
        int endCol = word.getColumn() + (dir.isEast() ? steps : dir.isWest() ? -steps : 0);
        if (reversed) {
            drag(board, endRow, endCol, word.getRow(), word.getColumn());
        } else {
            drag(board, word.getRow(), word.getColumn(), endRow, endCol);
        }
    }

    @Test
    public void newBoardLoadsWordsOfTheGameLanguageInCollationOrder() throws Exception {
        store(R.string.pref_key_language, "te");
        GameActivity game = started(Robolectric.buildActivity(GameActivity.class));
        // The first dialog shown is the loading dialog; it has to carry the please-wait text and
        // be closed by the time the board is visible.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(game.getString(R.string.please_wait), shadowOf(loading).getMessage());
        assertFalse(loading.isShowing());
        List<PlacedWord> words = listed(game);
        assertFalse(words.isEmpty());
        Collator collator = Collator.getInstance(new Locale("te"));
        for (int i = 0; i < words.size(); i++) {
            // Each word is 3 to 7 characters in the Telugu Unicode range, and none sorts after the
            // next under the Telugu collator.
            assertTrue(words.get(i).getWord().matches("[\\u0c00-\\u0c7f]{3,7}"));
            assertTrue(i == 0 || collator.compare(words.get(i - 1).getWord(), words.get(i).getWord()) <= 0);
        }

        // With one word the filler cells are most of the board, and they don't all repeat a letter.
        store(R.string.pref_key_num_words_to_select, "1");
        game = started(Robolectric.buildActivity(GameActivity.class));
        // filled marks the cells taken by placed words. The loop reads the board as 5 by 5, with
        // no grid size stored in this test, and the other cells must not all hold one repeated
        // letter.
        boolean[][] filled = field(game, "filled", boolean[][].class);
        char[][] grid = field(game, "grid", char[][].class);
        Set<Character> fillers = new HashSet<Character>();
        for (int i = 0; i < 25; i++) {
            if (!filled[i / 5][i % 5]) {
                fillers.add(grid[i / 5][i % 5]);
            }
        }
        assertTrue(fillers.size() > 1);
    }

    private static <T> T field(GameActivity game, String name, Class<T> type) throws Exception {
        Field field = GameActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(game));
    }

    @Test
    public void dragAlongAWordFromEitherEndFindsItOnce() throws Exception {
        GameActivity game = started(Robolectric.buildActivity(GameActivity.class));
        WSLayout board = board(game);
        // A two-cell drag that the test expects to match no word.
        drag(board, 0, 0, 0, 1);
        assertEquals(0, highlighted(board));

        // The first listed word is found backward and then dragged forward again; it has to count
        // once, with one strike-through and one found sound.
        drag(board, listed(game).get(0), true);
        drag(board, listed(game).get(0), false);
        assertEquals(1, highlighted(board));
        assertTrue(struck(game, 0));
        assertEquals(1, timesPlayed(R.raw.word_found));
    }

    @Test
    public void lastWordFoundRunsTheFinishSequenceToANewBoard() throws Exception {
        GameActivity game = started(Robolectric.buildActivity(GameActivity.class));
        WSLayout board = board(game);
        List<PlacedWord> words = listed(game);
        for (int i = 0; i < words.size(); i++) {
            // Odd-numbered words are dragged backward, so both directions take part in finishing
            // the board.
            drag(board, words.get(i), i % 2 == 1);
        }
        assertEquals(words.size(), timesPlayed(R.raw.word_found));
        // Right after the last word the board stops taking drags.
        assertFalse(board.isEnabled());

        // idleFor advances the paused main looper's clock and runs whatever falls due, so the
        // timed steps run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, game.findViewById(R.id.checkmark).getVisibility());
        assertEquals(1, timesPlayed(R.raw.board_finished));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The new board arrives in the same activity, and no other activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(board.isEnabled());
        assertEquals(0, highlighted(board));
        for (int i = 0; i < listed(game).size(); i++) {
            assertFalse(struck(game, i));
        }
    }

    @Test
    public void gameComesBackAfterRecreationAndAfterAParcelRoundTrip() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        GameActivity game = started(controller);
        drag(board(game), listed(game).get(0), false);
        List<String> placements = placements(game);

        // recreate saves the state, destroys the activity and creates a new instance from the same
        // bundle.
        game = controller.recreate().get();
        assertEquals(placements, placements(game));
        assertTrue(struck(game, 0));
        assertEquals(1, highlighted(board(game)));

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Writing the bundle to a parcel and reading it back forces every saved value, the board's
        // SavedWordsState included, through its Parcelable code instead of keeping live objects.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Without the app's class loader the restored bundle could not rebuild the app's
        // Parcelable classes when it is read.
        restored.setClassLoader(GameActivity.class.getClassLoader());
        controller.pause().stop().destroy();

        // A new activity built from the read-back bundle alone.
        game = Robolectric.buildActivity(GameActivity.class).setup(restored).get();
        assertEquals(placements, placements(game));
        assertTrue(struck(game, 0));
        assertEquals(1, highlighted(board(game)));
    }

    @Test
    public void screenStaysOnWhenThePreferenceSaysSo() throws Exception {
        // This preference is written straight to the default shared preferences rather than
        // through PreferencesHelper.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_disable_screen_lock), true)
                .commit();
        GameActivity game = started(Robolectric.buildActivity(GameActivity.class));
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void boardHasTheStoredGridSizeOrTheDefault() throws Exception {
        // With nothing stored the board takes Defaults.defaultCount; a stored "7" then gives 7
        // columns and 7 rows.
        assertEquals(Defaults.defaultCount, board(started(Robolectric.buildActivity(GameActivity.class))).getNumColumns());
        store(R.string.pref_key_grid_size, "7");
        WSLayout board = board(started(Robolectric.buildActivity(GameActivity.class)));
        assertEquals(7, board.getNumColumns());
        assertEquals(7, board.getNumRows());
    }

    @Test
    public void dragFollowsTheNearestDirectionWithinTheBoardAndNotWhileDisabled() throws Exception {
        WSLayout board = board(started(Robolectric.buildActivity(GameActivity.class)));
        List<List<Integer>> paths = new ArrayList<List<Integer>>();
        // This listener replaces the activity's, so each path is collected exactly as the board
        // reports it, with no word matching.
        board.setOnWordHighlightedListener(paths::add);
        // On the 5 board, (0,0) to (2,2) gives [0, 6, 12] and its reverse gives [12, 6, 0]. (4,1)
        // toward col 9 runs off the edge and is cut to [21, 22, 23, 24]. (3,3) to (1,4) is dx 1
        // and dy 2 upward, about 63 degrees, which the board takes as north-east; it rounds to 2
        // extra cells and the edge cuts it to [18, 14].
        drag(board, 0, 0, 2, 2);
        drag(board, 2, 2, 0, 0);
        drag(board, 4, 1, 4, 9);
        drag(board, 3, 3, 1, 4);
        board.setEnabled(false);
        // While disabled the board reports nothing, so only four paths are expected.
        drag(board, 0, 0, 0, 2);
        assertEquals(Arrays.asList(Arrays.asList(0, 6, 12), Arrays.asList(12, 6, 0),
                Arrays.asList(21, 22, 23, 24), Arrays.asList(18, 14)), paths);
    }

    @Test
    public void wordsFitUpToTheBoardsEdgeInEveryDirection() throws Exception {
        GameActivity game = started(Robolectric.buildActivity(GameActivity.class));
        // maxLength is private and takes a direction plus a start row and column.
        Method maxLength = GameActivity.class.getDeclaredMethod("maxLength", Direction.class, int.class, int.class);
        maxLength.setAccessible(true);
        // Entry i is the start cell for the direction with ordinal i, a corner from which that
        // direction crosses the whole 5-cell board, so every direction has to report 5.
        int[][] starts = {{0, 0}, {4, 0}, {4, 0}, {4, 4}, {4, 4}, {0, 4}, {0, 4}, {0, 0}};
        for (Direction dir : Direction.values()) {
            int[] start = starts[dir.ordinal()];
            assertEquals(dir.name(), 5, maxLength.invoke(game, dir, start[0], start[1]));
        }
    }
}
