/*
 * Draws a square letter board and turns touch drags into straight paths of cells. Cells are
 * numbered row * size + col throughout: in the drag selection, in what walk returns and in what
 * fillCells paints. A drag starts at the touched cell and follows the nearest of the eight
 * directions toward the finger; on release the path goes to the listener. highlightWord keeps a
 * word painted yellow, and found words survive a saved and restored view state, while the drag in
 * progress does not.
 */
package telugu.free.apps.android.wordsearch.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telugu.word.searchgame.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import telugu.free.apps.android.wordsearch.storage.Defaults;
import telugu.free.apps.android.wordsearch.storage.PreferencesHelper;

/**
 * The square board: draws the letters and the highlighted words, and turns a drag along one of
 * the eight directions into the path of cells that the listener gets.
 */
public class WSLayout extends View {

    public interface OnWordHighlightedListener {
        void onWordHighlighted(List<Integer> path);
    }

    private final int size;
    private char[][] letters;
    /**
     * Words painted yellow, redrawn each time from their start, direction and length through walk;
     * a set, so adding the same object twice paints it once.
     */
    private Set<PlacedWord> highlightedWords = new HashSet<PlacedWord>();
    /**
     * Cells of the drag in progress, the first being the start cell; empty when no drag is under
     * way, which makes MOVE and UP events be ignored.
     */
    private List<Integer> selection = new ArrayList<Integer>();
    private OnWordHighlightedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size that the intro's Grid Size dialog stored, as "5", "6" or "7".
        String gridSize = PreferencesHelper.getString(context,
                context.getResources().getString(R.string.pref_key_grid_size), null);
        // Read once, so a grid size stored later only affects boards built afterward; with nothing
        // stored the default applies.
        size = gridSize == null ? Defaults.defaultCount : Integer.parseInt(gridSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getNumColumns() {
        return size;
    }

    public int getNumRows() {
        return size;
    }

    public void setLetters(char[][] letters) {
        this.letters = letters;
        invalidate();
    }

    public void reset() {
        highlightedWords.clear();
        selection.clear();
        invalidate();
    }

    public void highlightWord(PlacedWord word) {
        highlightedWords.add(word);
        invalidate();
    }

    public void setOnWordHighlightedListener(OnWordHighlightedListener listener) {
        this.listener = listener;
    }

    /**
     * The cells from (row, col) along dir, at most count of them and none off the board.
     */
    private List<Integer> walk(int row, int col, Direction dir, int count) {
        List<Integer> path = new ArrayList<Integer>();
        // Stops after count cells or at the first cell off the board, whichever comes first; count
        // 0 gives an empty list. On a 5 board, walking 3 cells north-east from (3,3) adds 18, then
        // 14, then finds row 1 col 5 off the board, so the path is [18, 14].
        while (path.size() < count && row >= 0 && row < size && col >= 0 && col < size) {
            path.add(row * size + col);
            // A diagonal direction reports both a north/south and an east/west flag, so row and
            // col both change on each step.
            row += dir.isSouth() ? 1 : dir.isNorth() ? -1 : 0;
            col += dir.isEast() ? 1 : dir.isWest() ? -1 : 0;
        }
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false while disabled means the view does not take the gesture, so no path
            // reaches the listener.
            return false;
        }
        float cellWidth = (float) getWidth() / size;
        float cellHeight = (float) getHeight() / size;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch exactly on the right or bottom edge gives index size, which walk treats
                // as off the board.
                int row = (int) (event.getY() / cellHeight);
                int col = (int) (event.getX() / cellWidth);
                // EAST with count 1 yields just the touched cell, or an empty list if it lies
                // outside the board.
                selection = walk(row, col, Direction.EAST, 1);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (selection.isEmpty()) {
                    return false;
                }
                int start = selection.get(0);
                // Offsets are measured from the centre of the start cell, so a finger still inside
                // that cell rounds to zero extra cells.
                float dx = event.getX() - (start % size + 0.5f) * cellWidth;
                float dy = event.getY() - (start / size + 0.5f) * cellHeight;
                // The screen's y points down; fromAngle takes north as positive.
                Direction dir = Direction.fromAngle((float) Math.atan2(-dy, dx));
                // Extra cells come from the longer axis in cell units, rounded. Centre (0,0) to
                // centre (2,2) gives dx and dy of two cells, an angle of -45 degrees, 2 cells and,
                // with the start, the path [0, 6, 12]; from (4,1) toward col 9 it gives 8 cells
                // east, which walk cuts to [21, 22, 23, 24].
                int cells = Math.round(Math.max(Math.abs(dx) / cellWidth, Math.abs(dy) / cellHeight));
                selection = walk(start / size, start % size, dir, cells + 1);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    List<Integer> path = selection;
                    // A fresh list lets the listener keep the path it received while the view
                    // starts over with an empty selection.
                    selection = new ArrayList<Integer>();
                    if (listener != null) {
                        listener.onWordHighlighted(path);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                selection.clear();
                break;
        }
        invalidate();
        // True, ACTION_DOWN included, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width so the cells come out square.
        int side = getMeasuredWidth();
        setMeasuredDimension(side, side);
    }

    private void fillCells(Canvas canvas, List<Integer> cells, int color) {
        float cellWidth = (float) getWidth() / size;
        float cellHeight = (float) getHeight() / size;
        paint.setColor(color);
        for (int cell : cells) {
            // Turns the index back into column and row, the inverse of row * size + col.
            float left = cell % size * cellWidth;
            float top = cell / size * cellHeight;
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        for (PlacedWord word : highlightedWords) {
            fillCells(canvas, walk(word.getRow(), word.getColumn(), word.getDirection(),
                    word.getWord().length()), Color.YELLOW);
        }
        // Painted after the found words so the live selection shows over yellow, and before the
        // letters so the text stays on top.
        fillCells(canvas, selection, Color.CYAN);
        if (letters == null) {
            return;
        }
        float cellWidth = (float) getWidth() / size;
        float cellHeight = (float) getHeight() / size;
        paint.setColor(Color.BLACK);
        // Text is 60% of the cell height and centred horizontally; a baseline three quarters down
        // sets the letters roughly mid-cell.
        paint.setTextSize(cellHeight * 0.6f);
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                canvas.drawText(String.valueOf(letters[row][col]), (col + 0.5f) * cellWidth,
                        (row + 0.75f) * cellHeight, paint);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedWordsState state = new SavedWordsState(super.onSaveInstanceState());
        // Only found words are saved; letters and any selection in progress are not, so letters
        // have to be set again after a restore.
        state.words = new HashSet<PlacedWord>(highlightedWords);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state this class produced in onSaveInstanceState.
        SavedWordsState savedState = (SavedWordsState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Added to whatever is already highlighted rather than replacing it.
        highlightedWords.addAll(savedState.words);
        invalidate();
    }
}
