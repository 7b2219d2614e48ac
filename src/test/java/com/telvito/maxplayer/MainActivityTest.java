/*
 * Robolectric tests that drive MainActivity through Screens: the folder list, the storage
 * permission request, search suggestions and results, the theme picker, and the menu entries that
 * start store and share intents. Every test launches with the same four videos, so the folder rows
 * are fixed: Camera at 0 with three videos and Movies at 1 with one.
 */
package com.telvito.maxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.maxplayer.activity.PlayerConfig;
import com.telvito.maxplayer.activity.SettingsActivity;
import com.telvito.maxplayer.activity.VideoList;
import com.telvito.maxplayer.activity.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Lays out the folder list first, because the row's view only exists after layout, and then
     * reads one text view of the row at that position.
     */
    static String rowText(MainActivity main, int position, int viewId) {
        return ((TextView) Screens.row(main, R.id.folderList, position).findViewById(viewId)).getText().toString();
    }

    @Test
    public void listsFoldersAndOpensOne() {
        MainActivity main = Screens.launchMain();
        assertEquals("Folders", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // Four videos give two rows because rows are grouped by bucket.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.folderList)).getAdapter().getItemCount());
        assertEquals("Camera", rowText(main, 0, R.id.folderName));
        // Three videos read "3 videos" and one reads "1 video", so the count text changes between
        // plural and singular.
        assertEquals("3 videos", rowText(main, 0, R.id.numVideo));
        assertEquals("Movies", rowText(main, 1, R.id.folderName));
        assertEquals("1 video", rowText(main, 1, R.id.numVideo));
        // The media store cursor read during launch must already be closed once the screen is up.
        assertTrue(Screens.store.lastQuery.isClosed());
        RecyclerView.Adapter<?> first = ((RecyclerView) main.findViewById(R.id.folderList)).getAdapter();
        // After a pause and resume, the cursor held by the adapter captured before must be closed;
        // that field is private, so it is read by reflection.
        Screens.main.pause().resume();
        assertTrue(((Cursor) ReflectionHelpers.getField(first, "cursor")).isClosed());

        // The tapped folder's name reaches VideoList as the "Folder" extra.
        Screens.clickRow(main, R.id.folderList, 1);
        VideoList list = Screens.started(main, VideoList.class);
        assertEquals("Movies", list.getIntent().getStringExtra("Folder"));
    }

    @Test
    public void asksForStoragePermissionAndHandlesTheAnswer() {
        MainActivity main = Screens.launchMain();
        // Request code 1 is the code passed back to onRequestPermissionsResult below.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // This video is added after launch, and Music appears as row 2 once the grant is reported,
        // so a granted result reloads the folder list.
        Screens.store.addVideo("Song.mp4", "Music", Screens.dir + "/song.mp4", 1000);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        main.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Music", rowText(main, 2, R.id.folderName));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        main.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Allow permissions to continue..", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An empty result array counts as a denial and shows the same toast; the toast is reset
        // first so this check cannot pass on the earlier one.
        main.onRequestPermissionsResult(1, permissions, new int[0]);
        assertEquals("Allow permissions to continue..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchSuggestsScannedNames() {
        Screens.launchMain();
        // The query goes through the content resolver to SuggestionProvider, which uses only
        // selectionArgs, so neither the URI path nor the selection string filters anything. Of the
        // four scanned names, "ca" yields only Cats playing.mp4.
        Cursor suggestions = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.telvito.maxplayer.suggestions/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/ca"),
                null, " ?", new String[]{"ca"}, null);
        List<String> names = new ArrayList<>();
        while (suggestions.moveToNext()) {
            names.add(suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
        assertEquals("[Cats playing.mp4]", names.toString());
    }

    @Test
    public void searchListsMatchesAndPlaysOne() {
        Screens.launchMain();
        // A search intent, not a "Folder" extra, opens the list, and the query "ir" matches only
        // Birthday.mp4.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ir");
        VideoList list = Robolectric.buildActivity(VideoList.class, search).setup().get();
        RecyclerView videos = (RecyclerView) list.findViewById(R.id.videoList);
        assertEquals(1, videos.getAdapter().getItemCount());

        Screens.clickRow(list, R.id.videoList, 0);
        VideoView player = Screens.started(list, VideoView.class);
        // The tapped row is index 0 of the results but Camera's third video, so the player gets
        // position 2 within Camera.
        assertEquals("Camera", PlayerConfig.bucketName);
        assertEquals(2, player.getIntent().getIntExtra("songpostion", -1));
        assertEquals("Birthday.mp4", ((TextView) player.findViewById(R.id.songname)).getText().toString());
    }

    @Test
    public void themePickerColoursTheMainScreen() {
        MainActivity main = Screens.launchMain();
        // With no saved theme, the toolbar background is royal_blue.
        int royalBlue = main.getResources().getColor(R.color.royal_blue);
        assertEquals(royalBlue, ((ColorDrawable) main.findViewById(R.id.toolBack).getBackground()).getColor());

        shadowOf(main).clickMenuItem(R.id.theme);
        SettingsActivity settings = Screens.started(main, SettingsActivity.class);
        GridView grid = (GridView) settings.findViewById(R.id.colorGrid);
        // Tapping grid position 19 saves 19 and finishes the picker; the checks below expect index
        // 19 to mean R.color.red.
        grid.performItemClick(null, 19, 0);
        assertTrue(settings.isFinishing());

        // The saved color takes effect on resume: on the toolbar, on the status bar, and on the
        // folder icons as a SRC_ATOP filter.
        Screens.main.pause().resume();
        int red = main.getResources().getColor(R.color.red);
        assertEquals(red, ((ColorDrawable) main.findViewById(R.id.toolBack).getBackground()).getColor());
        assertEquals(red, main.getWindow().getStatusBarColor());
        ImageView icon = (ImageView) Screens.row(main, R.id.folderList, 0).findViewById(R.id.folderImage);
        assertEquals(new PorterDuffColorFilter(red, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        MainActivity main = Screens.launchMain();
        shadowOf(main).clickMenuItem(R.id.rateUs);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.telvito.maxplayer", intent.getDataString());
    }

    @Test
    public void shareAppSendsTheLogoAndStoreLink() {
        MainActivity main = Screens.launchMain();
        shadowOf(main).clickMenuItem(R.id.shareApp);
        // Sharing goes through a chooser, and the actual send intent is its EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The logo is written through the media provider's insert and openFile, so the file behind
        // the returned URI must be non-empty.
        assertTrue(Screens.store.imageFile(image).length() > 0);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.telvito.maxplayer"));
    }

    @Test
    public void moreAppsFallsBackToTheWebPage() {
        MainActivity main = Screens.launchMain();
        shadowOf(main).clickMenuItem(R.id.moreApp);
        // With activity checking off, the store-scheme intent counts as started even though
        // nothing handles it.
        assertEquals("market://search?q=pub:ExampleStudio", shadowOf(main).getNextStartedActivity().getDataString());

        // Once activities are checked, the store scheme has no handler, so the web intent, which
        // is made resolvable here, is started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        shadowOf(main).clickMenuItem(R.id.moreApp);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
