/*
 * Robolectric tests of the VideoView player, reached as a user would: main screen, Camera folder,
 * first video, so the player starts on Cats playing.mp4 at folder position 0. play() then sets a
 * 125000 ms duration and fires the prepared callback, which the player needs before its seek bar,
 * end time and playback are set up. The tests press the screen's buttons and dialogs and check the
 * effect on the video, the audio streams, the system settings and the visibility of the controls.
 */
package com.telvito.maxplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvito.maxplayer.MainActivity;
import com.telvito.maxplayer.R;
import com.telvito.maxplayer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    VideoView player;
    CustomVideoView video;

    /** Launcher, the "Camera" folder, its first row; then the decoder reports the video prepared. */
    void play() {
        MainActivity main = Screens.launchMain();
        Screens.clickRow(main, R.id.folderList, 0);
        VideoList list = Screens.started(main, VideoList.class);
        Screens.clickRow(list, R.id.videoList, 0);
        player = Screens.started(list, VideoView.class);
        video = (CustomVideoView) player.findViewById(R.id.video_view);
        // The video has no real media, so its duration is set before onPrepared; the seek bar
        // maximum and the end time show that the player reads it there.
        shadowOf(video).setDuration(125000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    int visibility(int id) {
        return player.findViewById(id).getVisibility();
    }

    void click(int id) {
        player.findViewById(id).performClick();
    }

    void touchVideo() {
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    int iconOf(int id) {
        // Gives the drawable resource a button's background was created from, which tells the play
        // and pause icons apart.
        return shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Replays a user drag on the bar's listener: start, one change with fromUser true, then stop.
     * The bar's own progress is never set.
     */
    static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    /**
     * Clicks the dialog list's item at that position, as a tap would.
     */
    static void pick(Dialog dialog, int item) {
        ((AlertDialog) dialog).getListView().performItemClick(null, item, 0);
    }

    @Test
    public void playsPausesAndLoops() {
        play();
        assertEquals("Cats playing.mp4", text(R.id.songname));
        assertEquals(Screens.dir + "/cats.mp4", shadowOf(video).getVideoPath());
        assertEquals(125000, ((SeekBar) player.findViewById(R.id.seekBar1)).getMax());
        // 125000 ms is 2 min 5 s, shown as 02:05.
        assertEquals("02:05", text(R.id.end));
        assertTrue(video.isPlaying());

        click(R.id.puaseplay);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.playicon, iconOf(R.id.puaseplay));
        // A second of main-looper time passes to show that no scheduled work restarts a paused
        // video.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(video.isPlaying());

        click(R.id.puaseplay);
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pauseicon, iconOf(R.id.puaseplay));
        // Seeking to the end and stopping leaves the video stopped; after a second of scheduled
        // work it is playing again from 0, which is the loop.
        video.seekTo(125000);
        video.stopPlayback();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(video.isPlaying());
        assertEquals(0, video.getCurrentPosition());

        // The same stop does not restart while paused, and resuming starts playback again.
        player.onPause();
        video.stopPlayback();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(video.isPlaying());
        player.onResume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(video.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAround() {
        play();
        // From position 0, previous wraps to Camera's last video, Birthday.mp4, and next from
        // there wraps back to Cats playing.mp4; the video path changes along with the name.
        click(R.id.btnprevise);
        assertEquals("Birthday.mp4", text(R.id.songname));
        assertEquals(Screens.dir + "/birthday.mp4", shadowOf(video).getVideoPath());
        click(R.id.btnnext);
        assertEquals("Cats playing.mp4", text(R.id.songname));
        click(R.id.btnnext);
        assertEquals("Dog run.mp4", text(R.id.songname));
        assertEquals(Screens.dir + "/dog.mp4", shadowOf(video).getVideoPath());
        click(R.id.btnprevise);
        assertEquals("Cats playing.mp4", text(R.id.songname));
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        play();
        // A drag to 60000 on the bar seeks the video to 60000 ms.
        drag((SeekBar) player.findViewById(R.id.seekBar1), 60000);
        assertEquals(60000, video.getCurrentPosition());
    }

    @Test
    public void volumeDialogSetsTheMusicVolume() {
        play();
        click(R.id.btnplaervolume);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The volume bar's value becomes the STREAM_MUSIC index, and the dialog closes once the
        // drag ends.
        drag((SeekBar) dialog.findViewById(R.id.seekBar12), 5);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void brightnessDialogWritesTheSystemBrightness() throws Exception {
        play();
        // The slider opens at the current system brightness, the 100 set here, and a drag writes
        // 200 straight to Settings.System.
        Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        click(R.id.btnplayerbrithness);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar slider = (SeekBar) dialog.findViewById(R.id.seekBar12);
        assertEquals(100, slider.getProgress());
        drag(slider, 200);
        assertEquals(200, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void zoomResizesTheVideoAndRemembersTheChoice() {
        play();
        click(R.id.zoominout);
        // Zoom choice 1 sizes the video to 350 by 350 when measured, and reopening the dialog
        // checks the same item, so the choice is kept.
        pick(ShadowDialog.getLatestDialog(), 1);
        video.measure(0, 0);
        assertEquals(350, video.getMeasuredWidth());
        assertEquals(350, video.getMeasuredHeight());
        click(R.id.zoominout);
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void toolsMuteAndShowProperties() throws Exception {
        play();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The tools dialog leads to an audio list in which item 1 mutes the music stream and item
        // 0 unmutes it.
        click(R.id.additionfuncanality);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnaudio).performClick();
        pick(ShadowDialog.getLatestDialog(), 1);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        click(R.id.additionfuncanality);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnaudio).performClick();
        pick(ShadowDialog.getLatestDialog(), 0);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        File file = new File(Screens.dir, "cats.mp4");
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // 1572864 bytes is 1.5 × 1024 × 1024, shown below as 1.5 MB.
            out.setLength(1572864);
        }
        click(R.id.additionfuncanality);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnpro).performClick();
        // The properties text is the second child of the custom view's first group. Its
        // tab-aligned lines give the name, the parent folder, the size, and the file's
        // modification time as MM/dd/yyyy HH:mm:ss.
        ViewGroup custom = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
        String properties = ((TextView) ((ViewGroup) custom.getChildAt(0)).getChildAt(1)).getText().toString();
        String date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(file.lastModified());
        assertEquals("\t\tFile\t\t\t\t\tcats.mp4\n\t\tLocation\t\t\t" + Screens.dir + "\n\t\tSize\t\t\t\t\t1.5 MB\n\t\tDate\t\t\t\t\t" + date,
                properties);
    }

    @Test
    public void lockHidesTheControlsUntilUnlocked() {
        play();
        click(R.id.screenlock);
        assertEquals(View.GONE, visibility(R.id.linearlayoutbottm));
        assertEquals(View.GONE, visibility(R.id.linearlayouttop));
        // The right tool column becomes INVISIBLE rather than GONE, while the top and bottom bars
        // become GONE.
        assertEquals(View.INVISIBLE, visibility(R.id.llRightAllTools));
        assertEquals(View.VISIBLE, visibility(R.id.unsreecnlock));
        // A touch on the video while locked leaves the controls hidden.
        touchVideo();
        assertEquals(View.GONE, visibility(R.id.linearlayoutbottm));

        click(R.id.unsreecnlock);
        assertEquals(View.VISIBLE, visibility(R.id.linearlayoutbottm));
        assertEquals(View.VISIBLE, visibility(R.id.linearlayouttop));
        assertEquals(View.VISIBLE, visibility(R.id.llRightAllTools));
        assertEquals(View.GONE, visibility(R.id.unsreecnlock));
    }

    @Test
    public void touchingTheVideoTogglesTheControls() {
        play();
        // When unlocked, each touch flips the top, bottom and right controls together between GONE
        // and VISIBLE.
        touchVideo();
        assertEquals(View.GONE, visibility(R.id.linearlayoutbottm));
        assertEquals(View.GONE, visibility(R.id.linearlayouttop));
        assertEquals(View.GONE, visibility(R.id.llRightAllTools));
        touchVideo();
        assertEquals(View.VISIBLE, visibility(R.id.linearlayoutbottm));
        assertEquals(View.VISIBLE, visibility(R.id.linearlayouttop));
        assertEquals(View.VISIBLE, visibility(R.id.llRightAllTools));
    }

    @Test
    public void shareButtonSendsTheLogoAndStoreLink() {
        play();
        click(R.id.btnshare);
        // The share button also goes through a chooser; it carries the logo written through the
        // media provider and a link with the app's package id.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertTrue(Screens.store.imageFile((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).length() > 0);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.telvito.maxplayer"));
    }
}
