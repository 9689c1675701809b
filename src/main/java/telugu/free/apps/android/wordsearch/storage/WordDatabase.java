/*
 * Opens the word database that SQLiteAssetHelper ships from the app's assets under the name
 * "wordsearch" and returns random words from a table. The table is named by the language
 * preference, which open reads, so open must be called before getRandomWords, and the caller
 * closes the helper afterwards.
 */
package telugu.free.apps.android.wordsearch.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.telugu.word.searchgame.R;

public class WordDatabase extends SQLiteAssetHelper {
    private SQLiteDatabase database;
    private Context context;
    private String tableName;

    public WordDatabase(Context context)
    {
        super(context, "wordsearch",null, 1);
        this.setForcedUpgrade();
        this.context = context;
    }

    public void open() {
        this.database = this.getReadableDatabase();
        // The language preference is used directly as the table name; with no value stored, it
        // stays null.
        this.tableName = PreferencesHelper.getString(context, context.getResources().getString(R.string.pref_key_language), null);
    }


    public String[] getRandomWords(int count){
        // Passed as the table argument to query, so for a count of 1000 the built statement
        // becomes SELECT * FROM <table> Order BY RANDOM() LIMIT 1000, with rows returned in random
        // order.
        String query = this.tableName + " Order BY RANDOM() LIMIT " + count;
        Cursor cursor = this.database.query(query,  new String[]{"*"}, null, null, null, null, null);
        cursor.moveToFirst();
        String[] words = new String[cursor.getCount()];

        int i = 0;
        while(!cursor.isAfterLast()){
            // Only the first column of each row is read, so the word must be stored in the table's
            // first column.
            words[i] = cursor.getString(0);
            cursor.moveToNext();
            i++;
        }

        cursor.close();

        return words;
    }
}
