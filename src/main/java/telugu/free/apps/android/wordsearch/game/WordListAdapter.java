package telugu.free.apps.android.wordsearch.game;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telugu.word.searchgame.R;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import telugu.free.apps.android.wordsearch.storage.PreferencesHelper;

public class WordListAdapter extends BaseAdapter implements ListAdapter {

	private Context context;
	private List<PlacedWord> words;
	private Set<PlacedWord> foundWords;
	private Locale locale;

	public WordListAdapter(Context context, List<PlacedWord> words) {
		this.context = context;
		this.words = words;
		// Membership relies on PlacedWord.equals, so a word that is a reverse or substring of a
		// found word may also show as found.
		foundWords = new HashSet<PlacedWord>();

		String lang = PreferencesHelper.getString(this.context, this.context.getString(R.string.pref_key_language), "en");
		this.locale = new Locale(lang);
	}

	public void markFound(PlacedWord word) {
		foundWords.add(word);
		this.notifyDataSetChanged();
	}

	public void markAllFound(Set<PlacedWord> words) {
		// Unlike markFound, this does not notify the list, so the caller must refresh it.
		foundWords.addAll(words);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return words.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.word_item, null);
		}

		PlacedWord word = (PlacedWord)getItem(position);

		// Set the text
		TextView wordText = (TextView)convertView.findViewById(R.id.txt_word);

		// Set the item not focusable so clicks pass down to the child TextView
        convertView.setFocusable(false);
		wordText.setFocusable(false);
		
		
		String w = word.getWord().toLowerCase(locale);
		// Capitalizes only the first character; an empty word would throw here.
		wordText.setText(w.substring(0, 1).toUpperCase(locale) + w.substring(1));

		// Strike the text out if the word has been found
		int paintFlags;
		// Both branches set typeface and flags explicitly because recycled views keep the previous
		// row's styling.
		if(!foundWords.contains(word)) {
			wordText.setTypeface(Typeface.DEFAULT_BOLD);
			paintFlags = wordText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			wordText.setTypeface(Typeface.DEFAULT);
			paintFlags = wordText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG;
		}
		wordText.setPaintFlags(paintFlags);

		return	convertView;
	}

	
	/*
	 *  (non-Javadoc)
	 * 
	 * Lets the child view have all of the click events. 
	 * 
	 *  @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		// Rows are disabled so the list itself takes no clicks and the child text views receive
		// them.
		return false;
	}

	
	/*
	 * (non-Javadoc)
	 * We've disabled all the items, so this method returns false.
	 * 
	 * @see android.widget.Adapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
}
