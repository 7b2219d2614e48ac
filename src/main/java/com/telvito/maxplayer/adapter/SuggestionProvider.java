/*
 * Answers suggestion queries with a VideoDatabase cursor over the suggestion table, filtered on
 * suggest_text_1 by the first selection argument. The URI, projection, selection string and sort
 * order are all ignored. Insert, delete and update change nothing and report no rows.
 */
package com.telvito.maxplayer.adapter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the search box's suggestions: the suggestion table's rows whose text contains what was
 * typed, which searchable.xml passes as the only selection argument. Nothing is written here.
 */
public class SuggestionProvider extends ContentProvider {
    VideoDatabase videoDatabase;

    @Override
    public boolean onCreate() {
        videoDatabase = new VideoDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // open() runs on every query and its result is used for the lookup. selectionArgs must
        // hold at least one value, because a null or empty array throws before any lookup. The
        // cursor is returned for the caller to close.
        return videoDatabase.open().queryContaining(videoDatabase.suggestionTable, "suggest_text_1", selectionArgs[0]);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
