/*
 * Carries a view's saved state together with a set of placed words across a Parcel: writeToParcel
 * writes the super state and then the words as one array, and the Parcel constructor reads them
 * back in that same order.
 */
package telugu.free.apps.android.wordsearch.game;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

class SavedWordsState extends View.BaseSavedState {
	public Set<PlacedWord> words;

	public static final Parcelable.Creator<SavedWordsState> CREATOR = new Parcelable.Creator<SavedWordsState>() {
		public SavedWordsState createFromParcel(Parcel in) {
			return new SavedWordsState(in);
		}

		public SavedWordsState[] newArray(int size) {
			return new SavedWordsState[size];
		}
	};

	SavedWordsState() {
		// Starts from the empty super state; the words set starts empty.
		super(EMPTY_STATE);
		words = new HashSet<PlacedWord>();
	}

	/**
	 * Constructor called from {@link #CREATOR}
	 */
	private SavedWordsState(Parcel in) {
		super(in);
		words = new HashSet<PlacedWord>();
		// Adding to the set drops any word that PlacedWord.equals matches with one already
		// present.
		for(Parcelable wordParcel : in.readParcelableArray(PlacedWord.class.getClassLoader())) {
			words.add((PlacedWord)wordParcel);
		}
	}

	/**
	 * The words field stays null here, so it must be assigned before writeToParcel runs.
	 */
	SavedWordsState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeParcelableArray(words.toArray(new PlacedWord[]{}), flags);
	}

}
