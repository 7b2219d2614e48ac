/*
 * Shows the device's video folders as a list. Each load empties two local tables and copies every
 * row of the media store's external video index into them, one video row and one search-suggestion
 * row per file. It then groups the stored videos by bucket and hands that cursor to a folder
 * adapter, and tapping a folder starts the video list screen with the bucket name. onResume loads
 * on every return to the screen, and onCreate or the permission callback also load, depending on
 * API level. A saved color index tints the toolbar background and the status bar, and the ad
 * banner is paused, resumed and destroyed along with the activity.
 */
package com.telvito.maxplayer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvito.maxplayer.activity.SettingsActivity;
import com.telvito.maxplayer.activity.VideoList;
import com.telvito.maxplayer.adapter.FolderAdapter;
import com.telvito.maxplayer.adapter.VideoDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity{

    Toolbar toolbar;
    RecyclerView folderList;
    FolderAdapter folderAdapter;
    VideoDatabase videoDatabase;
    SharedPreferences preferences;
    ImageView toolBackground;
    /**
     * Palette of color resources indexed by the int stored under "color" in the "COLOR"
     * preferences, with index 0 as the default. ColorAdapter and FolderAdapter list the same 30
     * entries in the same order, so an index means the same color in all three.
     */
    Integer[] colors = {
            R.color.royal_blue,R.color.light_blue,R.color.sky_blue,R.color.blue,R.color.royal_green,
            R.color.forest_green,R.color.light_green,R.color.green,R.color.lime,R.color.brown,
            R.color.dark_brown,R.color.indigo,R.color.purple,R.color.deep_purple,R.color.light_pink,
            R.color.pink,R.color.royal_pink,R.color.royal_orange,R.color.orange,R.color.red,
            R.color.dark_red,R.color.yellow,R.color.amber,R.color.white,R.color.black,
            R.color.gray,R.color.dark_gray,R.color.light_gray,R.color.dark_magenta,android.R.color.transparent
    };

    private AdView mAdView;

    /**
     * Reads the saved index on each call, so a color chosen in the settings screen shows once
     * onResume calls this again. Status bar coloring exists only from API 21, and the window must
     * draw system bar backgrounds for setStatusBarColor to show.
     */
    private void applyColorTheme(){
        toolBackground.setBackgroundColor(getResources().getColor(colors[preferences.getInt("color", 0)]));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            window.setStatusBarColor(getResources().getColor(colors[preferences.getInt("color", 0)]));
        }
    }

    /**
     * Rebuilds the local copy from scratch: both tables are emptied first, so repeated calls don't
     * pile up duplicate rows. The loop reads columns by projection index 0 to 8, so the array
     * order must stay aligned with the keys written below. The bucket cursor built at the end is
     * passed to a new adapter, which replaces the old one.
     */
    public void loadFolders(){
        // open must come first, because clearTable, insert and queryBuckets all use the handle it
        // sets.
        videoDatabase.open();
        videoDatabase.clearTable(videoDatabase.videoTable);
        videoDatabase.clearTable(videoDatabase.suggestionTable);
        String[] projection = {
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.SIZE
        };
        // No selection and no sort order, so every row of the external video index is read.
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,projection,null,null,null);
        // Both ContentValues are reused across rows, and every key is rewritten on each pass, so
        // no value carries over from the previous video.
        ContentValues videoValues = new ContentValues();
        ContentValues suggestionValues = new ContentValues();

        // Rows are visited by absolute position from 0 to count minus 1. With no videos the loop
        // body never runs and the folder list comes out empty.
        for (int i=0;i<videoCursor.getCount();i++){
            videoCursor.moveToPosition(i);
            videoValues.put("name", videoCursor.getString(videoCursor.getColumnIndex(projection[0])));
            videoValues.put("path",videoCursor.getString(videoCursor.getColumnIndex(projection[1])));
            videoValues.put("bucket", videoCursor.getString(videoCursor.getColumnIndex(projection[2])));
            videoValues.put("bucket_id",videoCursor.getString(videoCursor.getColumnIndex(projection[3])));
            videoValues.put("video_id",videoCursor.getString(videoCursor.getColumnIndex(projection[4])));
            videoValues.put("length",videoCursor.getString(videoCursor.getColumnIndex(projection[5])));
            videoValues.put("resolution",videoCursor.getString(videoCursor.getColumnIndex(projection[6])));
            videoValues.put("date",videoCursor.getString(videoCursor.getColumnIndex(projection[7])));
            videoValues.put("size",videoCursor.getString(videoCursor.getColumnIndex(projection[8])));
            // The table declares every column not null, so a null value from the media store makes
            // SQLiteDatabase.insert return -1, and that video is left out.
            videoDatabase.insert(videoDatabase.videoTable, videoValues);

            // The video name serves both as the shown suggestion text and as the query sent when
            // the suggestion is picked. The column names follow the search framework's suggestion
            // columns.
            suggestionValues.put("suggest_text_1", videoCursor.getString(videoCursor.getColumnIndex(projection[0])));
            suggestionValues.put("suggest_intent_query", videoCursor.getString(videoCursor.getColumnIndex(projection[0])));
            // Current time in milliseconds at the moment of insert.
            suggestionValues.put("intent_extra_data_key", Calendar.getInstance().getTimeInMillis());
            videoDatabase.insert(videoDatabase.suggestionTable,suggestionValues);
        }
        videoCursor.close();
        // One row per distinct bucket. The cursor stays open because the adapter and the click
        // listener below both read it.
        final Cursor cursor = videoDatabase.queryBuckets();
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setItemAnimator(new DefaultItemAnimator());
        folderAdapter = new FolderAdapter(this, cursor, new FolderAdapter.OnFolderClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onFolderClick(int position) {
                // Adapter position i is bound from cursor row i, so moving to the clicked position
                // reads that folder's bucket.
                cursor.moveToPosition(position);
                Intent intent = new Intent(getApplicationContext(), VideoList.class);
                intent.putExtra("Folder", cursor.getString(cursor.getColumnIndex("bucket")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        folderList.setAdapter(folderAdapter);
    }

    /**
     * True only when an active network exists and reports both available and connected. A null
     * active network gives false before either check runs.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stable fullscreen layout lets the content draw behind the status bar, where the tinted
        // toolBack view shows through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Folders");

        // The banner is loaded once here with a default request, and the lifecycle methods below
        // pause, resume and destroy it.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Only on API 19 is the status bar made translucent. From API 21 applyColorTheme colors it
        // directly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // preferences and toolBackground must be set before applyColorTheme, and videoDatabase and
        // folderList before loadFolders, which onResume calls next.
        preferences = getSharedPreferences("COLOR", MODE_PRIVATE);
        toolBackground = (ImageView) findViewById(R.id.toolBack);
        videoDatabase = new VideoDatabase(this);
        folderList = (RecyclerView) findViewById(R.id.folderList);
        applyColorTheme();
        if (isNetworkAvailable()){
        }
        // Folders load here only up to API 22; from API 23 on, storage access is asked for first.
        // onResume calls loadFolders again on every resume regardless of API level.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            loadFolders();
        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // The request code is matched in onRequestPermissionsResult, which loads the folders
            // once access is granted.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The search view is bound to this activity's searchable configuration, so typed queries
        // and suggestions go through the system search framework.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true at the end, and unknown ids fall through to the superclass.
        switch (item.getItemId()){
            case R.id.theme:
                startActivity(new Intent(this,SettingsActivity.class));
                break;
            case R.id.rateUs:
                // The market: scheme opens the store app. If no app can handle it,
                // ActivityNotFoundException falls back to the web store page for the same package.
                // The "more apps" item below follows the same pattern.
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.shareApp:
                shareApp();
                break;

            case R.id.moreApp:
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio")));
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shared by the requestPermissions call in onCreate and the check below, which tells this
     * request apart from others.
     */
    final private int REQUEST_CODE_ASK_PERMISSIONS = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // An empty result array, as when the request is interrupted, counts as a denial. Only
            // index 0 is checked because only one permission is requested.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                loadFolders();
            }else {
                Toast.makeText(this, "Allow permissions to continue..", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shares the app logo together with a text that carries the store link. The bitmap is inserted
     * into the media store images so the share has a content Uri to attach, and the chooser lets
     * the user pick the target app.
     */
    private void shareApp(){
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new image's content Uri as a string, or null when the insert
        // fails, and then only the text is shared.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                icon, "Title", null);
        Uri imageUri = path == null ? null : Uri.parse(path);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        String sAux = "\nIndian MX Player\n\n";
        // The link is built from this package's name, so it follows the application id.
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
        share.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(share, "Select"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again because the color may have changed in the settings screen while this
        // activity was paused.
        applyColorTheme();

        // loadFolders installs a fresh adapter, so notifyDataSetChanged acts on the new one, not
        // on the adapter that was replaced.
        loadFolders();
        folderAdapter.notifyDataSetChanged();
        // Null checks keep the banner calls guarded even though onCreate assigns the view.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
