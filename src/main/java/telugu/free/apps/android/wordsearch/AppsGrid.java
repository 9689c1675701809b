package telugu.free.apps.android.wordsearch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.telugu.word.searchgame.R;

/**
 * The grid of the publisher's apps that a player meets on the way out of the home screen.
 */
public class AppsGrid extends Activity {

    @Override
    public void onBackPressed() {
        // Back on the home screen leads here, so Back here leaves the app.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_grid);

        // Each entry is a package id, and the grid shows this same array, so a tapped position
        // indexes it directly.
        final String[] apps = getResources().getStringArray(R.array.publisher_apps);
        GridView appsGrid = (GridView) findViewById(R.id.apps_grid);
        appsGrid.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, apps));
        appsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the app's store page, as the home screen's share opens the store search.
                try {
                    // With no store app, startActivity throws ActivityNotFoundException; it is
                    // dropped, so the tap does nothing and the player stays on the grid.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps[position])));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }
}
