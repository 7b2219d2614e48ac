/*
 * Handles the "media" authority so the app's MediaStore calls land here in tests. addVideo builds
 * rows keyed by MediaStore column names. query returns those rows in insertion order, for the
 * external video URI only, projected onto the requested columns, and keeps the last cursor so
 * tests can check that the app closed it. Image inserts are numbered from 1, and the bytes for
 * each go to a cache file named from that number, which openFile and imageFile both resolve.
 */
package com.telvito.maxplayer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-side stand-in for the device's media store (authority "media"): it answers the video query
 * with the rows a test adds, and takes image inserts with the bytes written to them.
 */
public class MediaStoreStandIn extends ContentProvider {
    final List<ContentValues> videos = new ArrayList<>();
    final List<ContentValues> images = new ArrayList<>();
    Cursor lastQuery;

    public static MediaStoreStandIn register() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    public MediaStoreStandIn addVideo(String name, String bucket, String path, long duration) {
        ContentValues video = new ContentValues();
        // IDs count up from 1 in the order videos are added, and the bucket ID is the folder
        // name's hashCode, so videos in one folder share it.
        video.put(MediaStore.Video.Media._ID, videos.size() + 1);
        video.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        video.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, bucket);
        video.put(MediaStore.Video.Media.BUCKET_ID, bucket.hashCode());
        video.put(MediaStore.Video.Media.DATA, path);
        video.put(MediaStore.Video.Media.DURATION, duration);
        video.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        video.put(MediaStore.Video.Media.DATE_TAKEN, 1500000000000L);
        video.put(MediaStore.Video.Media.SIZE, 1024);
        videos.add(video);
        return this;
    }

    /** The file an inserted image's bytes were written to. */
    public File imageFile(Uri uri) {
        return new File(getContext().getCacheDir(), "image" + ContentUris.parseId(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns are exactly the caller's projection, so the caller must pass one.
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            for (ContentValues video : videos) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the video lacks comes back as null.
                    row[i] = video.get(projection[i]);
                }
                cursor.addRow(row);
            }
        }
        // Every query replaces lastQuery, including queries for other URIs, which return no rows.
        return lastQuery = cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        images.add(values);
        // The new ID equals the insert count, so the first image gets ID 1 and its bytes go to
        // cache file "image1".
        return ContentUris.withAppendedId(uri, images.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file is opened in the caller's mode, and a write mode creates the cache file that
        // imageFile later reads.
        return ParcelFileDescriptor.open(imageFile(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Any update reports one changed row and stores nothing.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
