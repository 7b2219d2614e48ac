/*
 * Robolectric tests of the video list. openCamera reaches it from the main screen's first folder,
 * Camera, whose three videos are listed in scan order. Each row shows a name, a formatted duration
 * and a thumbnail, and a tap starts the player at the row's folder position. Each row's popup menu
 * offers a details dialog and a share intent. The adapter's formatting helpers are also checked
 * directly.
 */
package com.telvito.maxplayer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.maxplayer.MainActivity;
import com.telvito.maxplayer.R;
import com.telvito.maxplayer.Screens;
import com.telvito.maxplayer.activity.PlayerConfig;
import com.telvito.maxplayer.activity.VideoList;
import com.telvito.maxplayer.activity.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    static VideoList openCamera() {
        MainActivity main = Screens.launchMain();
        Screens.clickRow(main, R.id.folderList, 0);
        return Screens.started(main, VideoList.class);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a row's popup menu and picks its item at {@code item}: 0 detail, 1 share. */
    static void pickFromMenu(VideoList list, int row, int item) {
        Screens.row(list, R.id.videoList, row).findViewById(R.id.popup_menu).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The list is either the popup's content view itself or is found inside it under
        // android.R.id.list.
        ListView items = content instanceof ListView ? (ListView) content : (ListView) content.findViewById(android.R.id.list);
        items.performItemClick(null, item, 0);
    }

    @Test
    public void listsAFoldersVideosAndPlaysOne() {
        VideoList list = openCamera();
        assertEquals("Camera", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.videoList)).getAdapter().getItemCount());
        View row = Screens.row(list, R.id.videoList, 1);
        assertEquals("Dog run.mp4", text(row, R.id.videofilename));
        // 3725000 ms is 1 h 2 min 5 s, so a video of an hour or more gains an hours field:
        // 01:02:05.
        assertEquals("01:02:05", text(row, R.id.duration));
        // The thumbnail drawable is set, but its bitmap is null for these files.
        assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getBitmap());

        row.performClick();
        VideoView player = Screens.started(list, VideoView.class);
        assertEquals("Camera", PlayerConfig.bucketName);
        // Dog run.mp4 is Camera's row 1, so the player receives position 1.
        assertEquals(1, player.getIntent().getIntExtra("songpostion", -1));
        assertEquals("Dog run.mp4", text(player.getWindow().getDecorView(), R.id.songname));
    }

    @Test
    public void detailShowsTheVideosDetails() throws IOException {
        VideoList list = openCamera();
        // 1536 zero bytes give cats.mp4 a size, shown as 1.5 kB.
        try (FileOutputStream out = new FileOutputStream(new File(Screens.dir, "cats.mp4"))) {
            out.write(new byte[1536]);
        }
        pickFromMenu(list, 0, 0);
        View details = ShadowDialog.getLatestDialog().findViewById(R.id.fileName).getRootView();
        assertEquals("Cats playing.mp4", text(details, R.id.fileName));
        // The expected date comes from the adapter's own formatDate, so the test does not fix the
        // date text.
        assertEquals(new VideoListAdapter(list, null, null).formatDate(1500000000000L), text(details, R.id.fileDate));
        assertEquals("02:05", text(details, R.id.fileLength));
        assertEquals(Screens.dir + "/cats.mp4", text(details, R.id.fileLocation));
        assertEquals("1280x720", text(details, R.id.fileResolution));
        assertEquals("1.5 kB", text(details, R.id.fileSize));

        // birthday.mp4 is never written in this test, so its size is 0 and shows as "0".
        pickFromMenu(list, 2, 0);
        assertEquals("0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.fileSize));
    }

    @Test
    public void shareSendsTheVideosPath() {
        VideoList list = openCamera();
        pickFromMenu(list, 2, 1);
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a file URI built from the row's stored path.
        assertEquals(Uri.fromFile(new File(Screens.dir, "birthday.mp4")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void formatsDurationsAndSizes() {
        // These helpers need no context or cursor, so nulls are passed.
        VideoListAdapter adapter = new VideoListAdapter(null, null, null);
        assertEquals("01:02:05", adapter.formatDuration(3725000));
        assertEquals("02:05", adapter.formatDuration(125000));
        assertEquals("0", VideoListAdapter.readableFileSize(0));
        assertEquals("1.5 kB", VideoListAdapter.readableFileSize(1536));
        assertEquals("1.5 MB", VideoListAdapter.readableFileSize(1572864));
        // formatTime folds hours into minutes, so 3725000 ms prints as 62:05 with true; 125000 ms
        // with false prints as 2:05 without a leading zero.
        assertEquals("62:05", VideoView.formatTime(3725000, true));
        assertEquals("2:05", VideoView.formatTime(125000, false));
    }
}
