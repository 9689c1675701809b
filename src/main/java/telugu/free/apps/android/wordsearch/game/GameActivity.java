/*
 * Runs one word-search puzzle. Words are loaded from WordDatabase on a background thread,
 * shuffled, and placed one by one into a char grid, with overlaps preferred. The remaining cells
 * are filled with letters from those words. WSLayout draws the grid and reports each swipe as a
 * list of cell indices, which is matched against the placed words. When every placed word is
 * found, the board fades out, a checkmark animation plays, an interstitial is requested, and a new
 * board is built from the same words. The placements and the found words are saved in the instance
 * state and replayed onto a fresh grid when the activity is recreated.
 */
package telugu.free.apps.android.wordsearch.game;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.telugu.word.searchgame.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import telugu.free.apps.android.wordsearch.ApplicationClass;
import telugu.free.apps.android.wordsearch.storage.PreferencesHelper;
import telugu.free.apps.android.wordsearch.storage.WordDatabase;

public class GameActivity extends Activity
        implements WSLayout.OnWordHighlightedListener {

    /**
     * rows and columns start at 10 but are replaced in onCreate with the board view's own size
     * before any array is allocated.
     */
    private int rows = 10;
    private int columns = 10;
    /**
     * grid holds the letter shown in each cell; filled marks which of those letters belong to a
     * placed word. Both are indexed [row][col] and are sized together in onCreate.
     */
    private char[][] grid;
    private boolean[][] filled;
    private WordListAdapter wordListAdapter;

    /**
     * placements holds every word written into the grid; foundWords is the part of it the player
     * has matched, and the two sizes are compared to detect a win.
     */
    private Set<PlacedWord> placements = new HashSet<PlacedWord>();
    private int[] cellOrder; // Randomized indices of grid cells

    private String[] words;
    /**
     * A working copy of the enum values that placeWord reshuffles in place for every word, so ties
     * between directions are broken differently each time.
     */
    private final Direction[] directions = Direction.values();
    private GridView wordListView;
    private WSLayout boardLayout;
    private View checkmark;
    private Set<PlacedWord> foundWords = new HashSet<PlacedWord>();
    private ProgressDialog loadingDialog;
    private RelativeLayout wordListLabelGroup;
    /**
     * One shared listener releases each MediaPlayer once its clip finishes, so playSound can
     * create a new player per sound without keeping references.
     */
    private final MediaPlayer.OnCompletionListener releaseWhenPlayed = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.release();
        }
    };

    private void playSound(int sound) {
        MediaPlayer player = MediaPlayer.create(this, sound);
        player.setOnCompletionListener(releaseWhenPlayed);
        player.start();
    }

    /**
     * Tries every cell in cellOrder with every direction and keeps the placement with the most
     * matching overlaps. Because only a strictly higher score replaces the best one, the first
     * top-scoring spot in the shuffled order wins a tie. A word with no legal spot is skipped and
     * never shown in the list.
     */
    private void placeWord(String word) {
        // Word can't fit on the board.
        if (word.length() > columns && word.length() > rows) return;

        Random rng = new Random();

        // Shuffle the possible directions.
        for (int i = directions.length - 1; i >= 1; i--) {
            int j = rng.nextInt(i + 1);
            Direction tmp = directions[i];
            directions[i] = directions[j];
            directions[j] = tmp;
        }

        // Store fit score and placement for comparison.
        int bestFit = -1;
        int bestRow = -1;
        int bestCol = -1;
        Direction bestDir = null;

        // Find the placement of this word with the greatest amount of overlap.
        // cellOrder must be shuffled before using this!!!
        for (int cell : cellOrder) {
            // Cell indices are row-major: on a 10-column board, cell 37 is row 3, column 7.
            int row = cell / columns;
            int col = cell % columns;

            for (Direction dir : directions) {
                int fit = scoreFit(word, dir, row, col);
                if (fit > bestFit) {
                    bestFit = fit;
                    bestRow = row;
                    bestCol = col;
                    bestDir = dir;
                }
            }
        }

        // Place the word if any position fits.
        if (bestFit >= 0) {
            // A bestFit of 0 still places the word; it just crosses no existing letters.
            writePlacement(new PlacedWord(word, bestRow, bestCol, bestDir, this));
        }
    }

    /**
     * Clears all puzzle state and refills every cell with a filler letter. Placed words are
     * written over the fillers later, so this must run before shuffleAndPlace or before the saved
     * placements are replayed.
     */
    private void resetBoard() {
        foundWords.clear();
        placements.clear();
        boardLayout.reset();
        for (int i = 0; i < filled.length; i++) {
            for (int j = 0; j < filled[i].length; j++) {
                filled[i][j] = false;
            }
        }

        // 'A' is used only when no words are loaded; otherwise each cell gets its own random
        // letter.
        char filler = 'A';
        Random rng = new Random();
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                if (words != null && words.length > 0) {
                    // Each unfilled cell takes a random letter of a random loaded word, so fillers
                    // match the alphabet of the loaded language.
                    String source = words[rng.nextInt(words.length)];
                    filler = source.charAt(rng.nextInt(source.length()));
                }
                grid[i][j] = filler;
            }
        }
    }

    /**
     * Writes the word one letter per cell from its start cell in its direction and marks each cell
     * as filled. It does no bounds or conflict check, so the placement must already have passed
     * scoreFit or come from saved state that did.
     */
    private void writePlacement(PlacedWord placement) {
        int row = placement.getRow();
        int col = placement.getColumn();
        String word = placement.getWord();
        Direction dir = placement.getDirection();
        char c;
        // Write this word to the grid.
        for (int i = 0; i < word.length(); i++) {
            c = word.charAt(i);
            grid[row][col] = c;
            filled[row][col] = true;
            // A diagonal direction reports one vertical and one horizontal component, so both the
            // row step and the column step are applied; for a straight direction one of them stays
            // zero.
            if (dir.isNorth()) {
                row -= 1;
            } else if (dir.isSouth()) {
                row += 1;
            }
            if (dir.isWest()) {
                col -= 1;
            } else if (dir.isEast()) {
                col += 1;
            }
        }

        // Remember where we wrote this word.
        placements.add(placement);
    }

    /**
     * Runs the end-of-puzzle sequence: the board, label group and word list fade out over 500 ms;
     * then the checkmark appears with a sound and drops out over 700 ms; after a 2000 ms pause it
     * takes off over 700 ms, and only then is an ad requested and the next board revealed.
     */
    private void playFinishAnimation() {
        // Animate the puzzle disappearing.
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setFillAfter(true);
        alphaAnim.setDuration(500);
        alphaAnim.setAnimationListener(new AlphaAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkmark.setVisibility(View.VISIBLE);
                playSound(R.raw.board_finished);

                YoYo.AnimationComposer animationComposer = YoYo.with(Techniques.DropOut);
                animationComposer.duration(700);

                animationComposer.withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The Handler is created inside an animation callback, so it posts to the
                        // main thread, and the TakingOff animation on the checkmark view starts
                        // there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                YoYo.AnimationComposer animationComposer = YoYo.with(Techniques.TakingOff);
                                animationComposer.duration(700);

                                animationComposer.withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        ApplicationClass application = (ApplicationClass) getApplication();
                                        // showAd sets the application's intent-suppression flag,
                                        // so closing the ad only reloads it and does not start
                                        // whatever intent was pending from an earlier screen.
                                        application.showAd();
                                        // revealBoard runs right after showAd returns, so the new
                                        // board is built even while the interstitial is covering
                                        // the screen.
                                        revealBoard();
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });
                                animationComposer.playOn(checkmark);


                            }
                        }, 2000);
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                animationComposer.playOn(checkmark);
            }
        });
        // The same animation object is started on all three views, so they fade in step and share
        // one end listener.
        boardLayout.startAnimation(alphaAnim);

        if (wordListLabelGroup != null) {
            wordListLabelGroup.startAnimation(alphaAnim);
        }
        wordListView.startAnimation(alphaAnim);

        AlphaAnimation listAnim = new AlphaAnimation(1.0f, 0.0f);
        listAnim.setFillAfter(true);
        listAnim.setDuration(500);
        listAnim.setAnimationListener(new AlphaAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Animate the word list coming in afterwards.
                wordListView.startLayoutAnimation();
            }
        });
    }


    /**
     * Returns how many cells lie from (row, col) toward dir, counting the start.
     */
    private int maxLength(Direction dir, int row, int col) {
        // Example on a 10x10 board from row 2, column 7: EAST gives 10 - 7 = 3, NORTH gives 3, and
        // NORTH_EAST gives min(3, 3) = 3. A word of four or more letters can therefore not start
        // there heading north-east.
        switch (dir) {
            case EAST:
                return columns - col;
            case NORTH:
                return row + 1;
            case SOUTH:
                return rows - row;
            case WEST:
                return col + 1;
            case SOUTH_EAST:
                return Math.min(rows - row, columns - col);
            case NORTH_EAST:
                return Math.min(row + 1, columns - col);
            case SOUTH_WEST:
                return Math.min(rows - row, col + 1);
            case NORTH_WEST:
                return Math.min(row + 1, col + 1);
        }
        // A direction not listed above yields 0, which makes scoreFit reject any word of one or
        // more letters.
        return 0;
    }

    /**
     * @return The fit score [0..) for this word, or -1 if it can't be placed here.
     */
    private int scoreFit(String word, Direction dir, int row, int col) {
        // The length check comes before the walk, so the loop below never indexes outside grid or
        // filled.
        int overlap = 0;
        // Make sure this word will fit lengthwise.
        if (maxLength(dir, row, col) < word.length()) {
            return -1;
        }

        // Then return the amount of crossover with existing words.
        char c;
        // Example: "CAT" heading east from (0,0) over a row that already holds C _ T scores 2.
        // Over C _ X it returns -1 at the third letter.
        for (int i = 0; i < word.length(); i++) {
            c = word.charAt(i);
            // Can't overwrite letters that are already in place.
            if (filled[row][col] && grid[row][col] != c) {
                return -1;
            }

            if (filled[row][col]) {
                overlap++;
            }

            // Advance to the next cell.
            if (dir.isNorth()) {
                row -= 1;
            } else if (dir.isSouth()) {
                row += 1;
            }
            if (dir.isWest()) {
                col -= 1;
            } else if (dir.isEast()) {
                col += 1;
            }
        }

        // Returning the overlap count makes placeWord favour spots that cross more letters already
        // in the grid, which packs the words more tightly.
        return overlap;

    }

    /**
     * Fixes the screen to whatever orientation it is in now, so a rotation during the finish
     * animation can't recreate the activity partway through the sequence. revealBoard releases the
     * lock when its fade-in ends.
     */
    private void lockOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int width = 0;
        int height = 0;
        // Display.getSize only exists from API level 13, so older devices fall back to the older
        // width and height getters.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            width = display.getWidth();
            height = display.getHeight();
        } else {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }
        // The reverse constants are needed because the same rotation value maps to a different
        // orientation on devices whose natural orientation is landscape. The width and height
        // comparison tells the two cases apart.
        switch (rotation) {
            case Surface.ROTATION_90:
                if (width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            case Surface.ROTATION_180:
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            case Surface.ROTATION_270:
                if (width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
        }
    }

    /**
     * Pushes the grid to the board view and builds the word list from the current placements, so
     * it must run after the grid and placements are final.
     */
    private void setupWordList() {
        boardLayout.setLetters(grid);
        // Make a word list with the placements as a basis.
        ArrayList<PlacedWord> words = new ArrayList<PlacedWord>(placements);
        // Sorting uses PlacedWord's own ordering, so the list order does not follow the random
        // placement order.
        Collections.sort(words);

        // Set up the word list adapter.
        wordListAdapter = new WordListAdapter(this, words);
        // On a fresh board foundWords is empty; on a restore it carries the saved finds, so they
        // show as found immediately.
        wordListAdapter.markAllFound(foundWords);

        wordListView.setAdapter(wordListAdapter);
    }


    /**
     * Disables both views before the animation so no further swipes reach onWordHighlighted while
     * the board is fading away.
     */
    private void finishPuzzle() {
        lockOrientation();
        boardLayout.setEnabled(false);
        wordListView.setEnabled(false);

        playFinishAnimation();
    }


    /**
     * Builds a fresh random order of all rows*columns cell indices and shuffles the word array in
     * place, then places the words in that order. Words placed earlier constrain the later ones,
     * so the order affects which words end up skipped.
     */
    private void shuffleAndPlace() {
        // Make a random ordering for the cells.
        cellOrder = new int[rows * columns];
        // Fisher–Yates shuffle: each position i swaps with a random j in [0, i], so every ordering
        // of the cells is equally likely.
        Random rng = new Random(System.currentTimeMillis());
        for (int i = 0; i < cellOrder.length; i++) {
            cellOrder[i] = i;
        }

        // Shuffle the order of these cells.
        for (int i = cellOrder.length - 1; i >= 1; i--) {
            int j = rng.nextInt(i + 1);
            int tmp = cellOrder[i];
            cellOrder[i] = cellOrder[j];
            cellOrder[j] = tmp;
        }

        // Shuffle the words around too
        for (int i = words.length - 1; i >= 1; i--) {
            int j = rng.nextInt(i + 1);
            String tmp = words[i];
            words[i] = words[j];
            words[j] = tmp;
        }

        // Every loaded word is attempted; the preference that sets how many words are drawn
        // therefore also sets how many can appear on the board.
        for (String word : words) {
            placeWord(word);
        }
    }

    /**
     * Runs on the background thread started in onCreate; it reads the word count preference, opens
     * the database, draws that many random rows, and closes it again.
     */
    private void loadWords() {
        String numWords = PreferencesHelper.getString(this,
                getResources().getString(R.string.pref_key_num_words_to_select), "1000");
        WordDatabase wordDatabase = new WordDatabase(this);
        wordDatabase.open();
        // The count is stored as a string preference and parsed here; a value that isn't a whole
        // number makes parseInt throw.
        words = wordDatabase.getRandomWords(Integer.parseInt(numWords));
        wordDatabase.close();
    }

    /**
     * The dialog can't be cancelled, so the player can't reach the empty board before the
     * background load has posted its result.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialog(GameActivity.this);
        loadingDialog.setMessage(getResources().getString(R.string.please_wait));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Builds the next puzzle from the already-loaded words without touching the database, then
     * fades the views back in over 1000 ms.
     */
    private void revealBoard() {

        resetBoard();

        // Randomize letter placement and word list.
        shuffleAndPlace();
        setupWordList();

        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(1000);
        alphaAnim.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The orientation locked in finishPuzzle is released only after the new board has
                // fully faded in.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });
        boardLayout.startAnimation(alphaAnim);

        if (wordListLabelGroup != null) {
            wordListLabelGroup.startAnimation(alphaAnim);
        }
        wordListView.startAnimation(alphaAnim);

        // Re-enables the two views that finishPuzzle disabled, so swipes on the new board are
        // handled again.
        boardLayout.setEnabled(true);
        wordListView.setEnabled(true);
    }

    /**
     * Turns a swiped path into a word and looks for a placed word that matches it in either
     * direction. Example: with "CAT" placed east from cell 0, a swipe over cells 2, 1, 0 reads
     * "TAC"; the reversed form is "CAT", and the end cell equals the word's start cell, so it
     * matches.
     */
    @Override
    public void onWordHighlighted(List<Integer> path) {
        // path is assumed to hold at least one cell; its first and last entries are compared with
        // each placement's start cell.
        int startPos = path.get(0);
        int endPos = path.get(path.size() - 1);
        StringBuilder word = new StringBuilder();
        StringBuilder reversedWord = new StringBuilder();

        int row;
        int col;
        char c;
        // Each cell index is split back into row and column with the same row-major rule used for
        // cellOrder.
        for (Integer pos : path) {
            row = pos / columns;
            col = pos % columns;
            c = grid[row][col];
            word.append(c);
            reversedWord.insert(0, c);
        }

        PlacedWord foundWord = null;
        for (PlacedWord placement : placements) {
            // Requiring the start cell to be one of the path's ends stops a matching string found
            // elsewhere in the grid from counting as the placed word.
            int wordStart = placement.getRow() * columns + placement.getColumn();
            if (wordStart == startPos || wordStart == endPos) {
                if (placement.getWord().equals(word.toString())) {
                    foundWord = placement;
                    break;
                } else if (placement.getWord().equals(reversedWord.toString())) {
                    foundWord = placement;
                    break;
                }
            }
        }

        if (foundWord != null) {
            // Set.add returns false for a word that was already found, so the highlight is redrawn
            // but the sound plays only once per word.
            boolean isNewFind = foundWords.add(foundWord);
            boardLayout.highlightWord(foundWord);
            wordListAdapter.markFound(foundWord);
            if (isNewFind) {
                playSound(R.raw.word_found);
            }
        }

        // Check for win condition
        if (foundWords.size() == placements.size()) {
            // The check runs after every swipe, matched or not. If no word could be placed, both
            // sizes are 0 and the first swipe finishes the puzzle.
            finishPuzzle();
        }
    }

    /**
     * Chooses between two paths. Without usable saved state, words are loaded off the main thread
     * and the board is built when the load is done. With saved state, the saved words and
     * placements are replayed onto a freshly cleared grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionbar = getActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }

        setContentView(R.layout.activity_game);

        // Get the views
        wordListLabelGroup = (RelativeLayout) findViewById(R.id.word_list_label_group);
        wordListView = (GridView) findViewById(R.id.grd_word_list);
        checkmark = findViewById(R.id.checkmark);
        boardLayout = (WSLayout) findViewById(R.id.game_board);

        // And configure them
        columns = boardLayout.getNumColumns();
        // The arrays are sized from the board view, so the grid always matches what WSLayout
        // draws.
        rows = boardLayout.getNumRows();
        grid = new char[rows][columns];
        filled = new boolean[rows][columns];

        // Restore
        if (savedInstanceState != null && savedInstanceState.get("words") == null) {
            // Saved state without the "words" entry is treated as missing, so the activity loads a
            // fresh puzzle instead of restoring.
            savedInstanceState = null;
        }

        if (savedInstanceState == null) {
            showLoading();
            // The database read runs on a plain thread, and everything that touches views is
            // posted back with runOnUiThread.
            Runnable loadWordsRunnable = new Runnable() {
                @Override
                public void run() {
                    loadWords();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetBoard();

                            // Randomize letter placement and word list.
                            shuffleAndPlace();
                            // The listener is set only after the board is built, so no swipe can
                            // reach onWordHighlighted while placements is still empty.
                            boardLayout.setOnWordHighlightedListener(GameActivity.this);
                            setupWordList();

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            if (wordListLabelGroup != null) {
                                wordListLabelGroup.setVisibility(View.VISIBLE);
                            }

                            boardLayout.setVisibility(View.VISIBLE);

                            AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
                            alphaAnim.setDuration(500);
                            boardLayout.startAnimation(alphaAnim);
                        }
                    });
                }
            };
            Thread loadWordsThread = new Thread(loadWordsRunnable);
            loadWordsThread.start();

        } else {
            // words is restored so that resetBoard draws filler letters from the same language as
            // the saved puzzle.
            words = savedInstanceState.getStringArray("words");
            resetBoard();

            // Apply the final solution
            ArrayList<PlacedWord> solution = savedInstanceState.getParcelableArrayList("solution");
            // The saved placements rebuild the grid; filler cells are drawn again rather than
            // restored.
            for (PlacedWord placement : solution) {
                writePlacement(placement);
            }

            // Mark the found words.
            ArrayList<PlacedWord> found = savedInstanceState.getParcelableArrayList("found");
            foundWords = new HashSet<PlacedWord>(found);
            // Clearing the layout animation keeps the restored word list from animating in, as it
            // would on a fresh puzzle.
            wordListView.setLayoutAnimation(null);
            boardLayout.setOnWordHighlightedListener(this);
            setupWordList();

            // Make the views appear.
            boardLayout.setVisibility(View.VISIBLE);
            if (wordListLabelGroup != null) {
                wordListLabelGroup.setVisibility(View.VISIBLE);
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * Saves the three keys that onCreate reads back. The presence of "words" decides whether the
     * next onCreate restores this puzzle or starts a new one.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putParcelableArrayList("solution", new ArrayList<PlacedWord>(placements));
        out.putParcelableArrayList("found", new ArrayList<PlacedWord>(foundWords));
        out.putStringArray("words", words);
    }

    /**
     * The keep-screen-on preference is read on every start, so a change made on another screen
     * applies when the player returns to the game.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (PreferencesHelper.getBoolean(this, getResources().getString(
                R.string.pref_disable_screen_lock), false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * A loading dialog still showing is dismissed when the activity stops. The background load
     * keeps running and will call dismiss again when it finishes.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
