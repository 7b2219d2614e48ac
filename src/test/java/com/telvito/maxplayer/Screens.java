/*
 * Static helpers shared by the tests. launchMain must run first: it registers a fresh media
 * provider with four videos, starts MainActivity, and keeps the store, the cache dir and the
 * controller that later calls read. started, row and clickRow then move from screen to screen the
 * way a tap would.
 */
package com.telvito.maxplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Reaches the app's screens as a user does: from the launcher activity over the media store stand-in. */
public class Screens {
    public static MediaStoreStandIn store;
    public static File dir;
    public static ActivityController<MainActivity> main;

    /** Three videos in "Camera" and one in "Movies", then MainActivity launched over them. */
    public static MainActivity launchMain() {
        // Video paths sit under the app cache dir, so tests can create real files at those paths.
        dir = RuntimeEnvironment.getApplication().getCacheDir();
        store = MediaStoreStandIn.register()
                .addVideo("Cats playing.mp4", "Camera", dir + "/cats.mp4", 125000)
                .addVideo("Dog run.mp4", "Camera", dir + "/dog.mp4", 3725000)
                .addVideo("Birthday.mp4", "Camera", dir + "/birthday.mp4", 60000)
                .addVideo("Trip.mp4", "Movies", dir + "/trip.mp4", 90000);
        // setup runs create, start and resume, so the folder list is filled when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** The activity that {@code from} started last, checked to be of {@code type} and launched. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last intent names the expected class, then builds that activity from
        // the same intent so it receives the extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A list row's view, after laying the list out as the next frame would. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // RecyclerView creates its view holders only during layout; a fixed 1000 by 2000 box holds
        // the few rows the tests use.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void clickRow(Activity activity, int listId, int position) {
        row(activity, listId, position).performClick();
    }
}
