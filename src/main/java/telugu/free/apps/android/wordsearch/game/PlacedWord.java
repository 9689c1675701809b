package telugu.free.apps.android.wordsearch.game;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.telugu.word.searchgame.R;

import java.text.Collator;
import java.util.Locale;

import telugu.free.apps.android.wordsearch.storage.PreferencesHelper;

/**
 * Represents a word placed on the grid.
 */
public class PlacedWord implements Parcelable, Comparable<PlacedWord> {

	private String word;
	private int row;
	private int column;
	private Direction direction;
	/**
	 * The context is not parcelled, so instances rebuilt from a Parcel have a null context; equals
	 * then takes the substring preference at its default and compareTo falls back to English.
	 */
	private Context context;

	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public PlacedWord(String word, int row, int column, Direction direction, Context context) {
		this.word = word;
		this.row = row;
		this.column = column;
		this.direction = direction;
		this.context = context;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(word);
		out.writeInt(row);
		out.writeInt(column);
		// The direction is stored by enum name, so renaming a Direction constant breaks restoring
		// saved state.
		out.writeString(direction.name());
		out.writeInt(index);
	}

	/**
	 * Constructor used by the {@link PlacedWord#CREATOR} to build the object using a {@link Parcel}
	 * @param in the {@link Parcel} to use to read the object from
	 */
	public PlacedWord(Parcel in) {
		// Fields must be read in exactly the order writeToParcel writes them.
		word = in.readString();
		row = in.readInt();
		column = in.readInt();
		direction = Direction.valueOf(in.readString());
		index = in.readInt();
	}

	public static final Parcelable.Creator<PlacedWord> CREATOR = new Parcelable.Creator<PlacedWord>() {
		public PlacedWord createFromParcel(Parcel in) {
			return new PlacedWord(in);
		}

		public PlacedWord[] newArray(int size) {
			return new PlacedWord[size];
		}
	};

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(getClass() != obj.getClass()) {
			return false;
		}

		PlacedWord other = (PlacedWord)obj;

		// Reverse equality
		StringBuilder str = new StringBuilder(other.word);
        str = str.reverse();
        
		// A word equals its own reverse regardless of position, so a palindrome or reversed copy
		// counts as a duplicate.
		if(word.equals(str.toString())) {
			return true;
		}

		// When the substring preference is off, any word containing the other, forwards or
		// reversed, counts as equal, so placement rejects such overlaps.
		if(context == null || !PreferencesHelper.getBoolean(context, context.getResources().getString(R.string.pref_allow_substring), false)){
			//Reverse substringing both sides
			if(this.word.indexOf(other.word) > -1){
				return true;
			}
			if(other.word.indexOf(this.word) > -1){
				return true;
			}
			
			if(this.word.indexOf(str.toString()) > -1){
				return true;
			}
			
			str = new StringBuilder(this.word);
	        str = str.reverse();

			if(other.word.indexOf(str.toString()) > -1){
				return true;
			}
			
		}
		
		// Position and direction are only compared once the word-based checks have not already
		// matched.
		if(column != other.column) {
			return false;
		}
		if(direction != other.direction) {
			return false;
		}
		if(row != other.row) {
			return false;
		}
		if(word == null) {
			if(other.word != null) {
				return false;
			}
		} else if(!word.equals(other.word)) {
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// A constant hash is needed because equals matches reversed and contained words, which no
		// content-based hash could keep consistent; every instance shares one bucket.
		return 0;
	}

	public Direction getDirection() {
		return direction;
	}

	public String getWord() {
		return word;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(PlacedWord another) {
		Locale l;
		try {
			String language = PreferencesHelper.getString(context, context.getResources().getString(R.string.pref_key_language), "en");

			// Sorts by the chosen game language; any failure reading it falls back to English.
			l= new Locale(language);
		}
		catch (Exception e) {
			l= Locale.ENGLISH;
		}
        Collator localeCollator = Collator.getInstance( l );
        
        // Both words are lowercased in that locale before collation, so case does not affect
        // ordering.
        return localeCollator.compare(word.toLowerCase(l), another.getWord().toLowerCase(l));
	}
}
