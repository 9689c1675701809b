/*
 * Start screen for the game. On first launch it saves a default language preference, using the
 * device locale's language code when it appears in the supported codes array and "en" otherwise.
 * It then shows a banner ad and wires two buttons. The start button hands the game launch to the
 * application object. The grid button opens a dialog of three sizes, saves the chosen one as a
 * preference, and starts GameActivity directly.
 */
package telugu.free.apps.android.wordsearch.intro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telugu.word.searchgame.R;

import telugu.free.apps.android.wordsearch.ApplicationClass;
import telugu.free.apps.android.wordsearch.storage.PreferencesHelper;
import telugu.free.apps.android.wordsearch.game.GameActivity;

public class StartScreen extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The language is chosen only when no preference is stored yet, so a value saved on an
		// earlier run is never overwritten here.
		if (PreferencesHelper.getString(this,
				getResources().getString(R.string.pref_key_language), null) == null) {
			String appLanguage = getResources().getConfiguration().locale.getLanguage();
			String[] appLanguages = getResources().getStringArray(R.array.language_codes);
			
			boolean languageSupported = false;
			// The match is exact, so the locale code must equal an array entry character for
			// character or the fallback is used.
			for (String language : appLanguages) {
				if (language.equals(appLanguage)) {
					languageSupported = true;
					break;
				}
			}
			
			if (!languageSupported) {
				appLanguage = "en";
			}

			PreferencesHelper.putString(this,	getResources().getString(R.string.pref_key_language), appLanguage);

		}
		
		setContentView(R.layout.activity_intro);
			
		// The typeface is loaded from assets on each onCreate and shared by both buttons.
		Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(),"Ramabhadra.ttf");

		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		Button start = (Button)findViewById(R.id.start);
		start.setTypeface(tf);
		start.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				ApplicationClass application = (ApplicationClass)getApplication();
				// The game is launched through the application object rather than by startActivity
				// here.
				application.showAdThenStart(StartScreen.this, new Intent(getApplicationContext(),GameActivity.class), true, false);

				
			}
		});
		
		Button grid = (Button)findViewById(R.id.grid);
		grid.setTypeface(tf);
		grid.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final Dialog dialog = new Dialog(StartScreen.this);
				dialog.setTitle("Grid Size");
				
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.level_layout, null);
				
				ListView levelList = (ListView)layout.findViewById(R.id.level_list);

				// The entry order fixes the stored size: positions 0, 1 and 2 become 5, 6 and 7,
				// so any new entries must keep consecutive ascending sizes.
				String[] list = {"5X5 \u0c17\u0c21\u0c41\u0c32\u0c41","6X6 \u0c17\u0c21\u0c41\u0c32\u0c41","7X7 \u0c17\u0c21\u0c41\u0c32\u0c41"};
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, list);
				levelList.setAdapter(adapter);
				levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped row fades as feedback before the game opens.
						AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
						view.startAnimation(animation);
						// Grid size is stored as the list position offset by the smallest size (5)
						PreferencesHelper.putString(getApplicationContext(),getApplicationContext().getResources().getString(R.string.pref_key_grid_size), ""+(position + 5));
						Intent intent = new Intent(StartScreen.this,GameActivity.class);
						// The dialog is cancelled before the game starts, so it is gone when the
						// user returns to this screen.
						dialog.cancel();
						startActivity(intent);
					}

				});
				
				// A new dialog and list are built on every tap of the grid button.
				dialog.setContentView(layout);
				dialog.show();
			}
		});
	
	}
	
}
