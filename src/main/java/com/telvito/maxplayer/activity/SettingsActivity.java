/*
 * Shows the swatches supplied by ColorAdapter in a grid. A tap stores the swatch's grid position
 * as the int "color" in the private "COLOR" preferences and closes the screen, so the saved value
 * is an index into the adapter's order, not a color.
 */
package com.telvito.maxplayer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telvito.maxplayer.R;
import com.telvito.maxplayer.adapter.ColorAdapter;

/**
 * The theme picker: a tapped swatch's position is saved as the "color" preference, which
 * MainActivity and FolderAdapter read when the main screen resumes.
 */
public class SettingsActivity extends AppCompatActivity {

	Toolbar toolbar;
	GridView colorGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Theme");

		colorGrid = (GridView) findViewById(R.id.colorGrid);
		colorGrid.setAdapter(new ColorAdapter(this));
		colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is saved rather than a color, so reordering ColorAdapter's swatches
				// changes what every saved choice means; finish follows apply at once and does not
				// wait for the write.
				getSharedPreferences("COLOR", MODE_PRIVATE).edit().putInt("color", position).apply();
				finish();
			}
		});
	}
}
