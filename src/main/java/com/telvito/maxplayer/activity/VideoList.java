/*
 * One string from the launching intent serves as both the toolbar title and the query key: the
 * search text when the action is ACTION_SEARCH, and otherwise the folder name. A VideoDatabase
 * cursor over the matching rows feeds the RecyclerView and stays open until onDestroy. A tap sets
 * the shared PlayerConfig.bucketName and starts the player with an index computed inside that
 * folder, not inside this list.
 */
package com.telvito.maxplayer.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.telvito.maxplayer.R;
import com.telvito.maxplayer.adapter.VideoDatabase;
import com.telvito.maxplayer.adapter.VideoListAdapter;

/**
 * Lists the videos of the "Folder" extra, or with ACTION_SEARCH those whose name contains the
 * query. A tap plays the video in VideoView.
 */
public class VideoList extends AppCompatActivity {

	Toolbar toolbar;
	RecyclerView videoList;
	VideoDatabase videoDatabase;
	Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		boolean search = Intent.ACTION_SEARCH.equals(getIntent().getAction());
		String title = getIntent().getStringExtra(search ? SearchManager.QUERY : "Folder");
		getSupportActionBar().setTitle(title);

		videoDatabase = new VideoDatabase(this);
		videoDatabase.open();
		// This cursor is owned by the activity and the adapter reads it for as long as the screen
		// lives, so it is closed only in onDestroy, together with the database.
		cursor = search ? videoDatabase.queryContaining(videoDatabase.videoTable, "name", title)
				: videoDatabase.queryByBucket(title);
		videoList = (RecyclerView) findViewById(R.id.videoList);
		videoList.setLayoutManager(new LinearLayoutManager(this));
		videoList.setAdapter(new VideoListAdapter(this, cursor, new VideoListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// VideoView steps through the video's whole folder, so it is given that folder and
				// the video's row in it.
				cursor.moveToPosition(position);
				String id = cursor.getString(cursor.getColumnIndex("ID"));
				PlayerConfig.bucketName = cursor.getString(cursor.getColumnIndex("bucket"));
				Cursor folder = videoDatabase.queryByBucket(PlayerConfig.bucketName);
				// The empty loop body is intended: the loop advances until the row with the tapped
				// ID, so getPosition() is that row's index in the folder. For example, a search
				// for "ir" lists Birthday.mp4 at row 0, but the loop stops at Camera's row 2. If
				// no row matches, the cursor ends past the last row and that position is sent.
				while (folder.moveToNext() && !folder.getString(folder.getColumnIndex("ID")).equals(id)) {
				}
				Intent intent = new Intent(VideoList.this, VideoView.class);
				intent.putExtra("songpostion", folder.getPosition());
				folder.close();
				startActivity(intent);
			}
		}));
	}

	@Override
	protected void onDestroy() {
		cursor.close();
		videoDatabase.close();
		super.onDestroy();
	}
}
