/*
 * Wraps a SQLite file with two tables: one row per video, and one row per search suggestion. open
 * must be called before any insert, query or clear, because those use the handle it stores. close
 * closes the helper. Queries return open cursors that the caller closes. Table and column names
 * are joined into the SQL text, while query values are bound as parameters.
 */
package com.telvito.maxplayer.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDatabase {
    String databaseName = "SuccessPlayer.db";
    public String videoTable = "allVids";
    public String suggestionTable = "suggessionss";
    DatabaseHelper helper;
    SQLiteDatabase database;

    public VideoDatabase(Context context){
        helper = new DatabaseHelper(context, databaseName, null, 1);
    }

    public long insert(String tableName,ContentValues values){
        return database.insert(tableName,null,values);
    }

    public Cursor queryByBucket(String bucket){
        // String.valueOf turns a null bucket into the text "null", so the query matches only rows
        // with that literal text.
        return database.rawQuery("select * from "+videoTable+" where bucket = ?;", new String[]{String.valueOf(bucket)});
    }

    /**
     * Matches substrings: the text "cat" becomes the pattern %cat%, which matches "Concat.mp4".
     * SQLite's LIKE ignores ASCII case, and a % or _ inside the text acts as a wildcard.
     */
    public Cursor queryContaining(String table, String column, String text){
        // Like clearTable, the table and column are concatenated; the text is bound as a parameter.
        return database.rawQuery("select * from "+table+" where "+column+" like ?;", new String[]{"%"+text+"%"});
    }

    public VideoDatabase open(){
        // On first use this creates the database file and runs DatabaseHelper.onCreate to build
        // both tables.
        database = helper.getWritableDatabase();
        return this;
    }

    public void close(){
        helper.close();
    }

    public Cursor queryBuckets(){
        // GROUP BY returns one row per distinct bucket, and its only column is "bucket".
        return database.rawQuery("select bucket from "+videoTable+" GROUP BY bucket;", null);
    }

    public void clearTable(String table){
        // Removes every row but keeps the table. AUTOINCREMENT ids continue from the highest id
        // ever used rather than starting over.
        database.execSQL("DELETE FROM "+table+";");
    }

    public class DatabaseHelper extends SQLiteOpenHelper{

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every video column is not null, so an insert with a missing value fails. The
            // suggestion table's key is named _id, the column name the search framework reads from
            // suggestion rows.
            String createTable = "create table "+ videoTable +"(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name string not null, path string not null, bucket string not null," +
                    " bucket_id string not null, video_id string not null, length string not null, " +
                    "resolution string not null, date string not null, size string not null);";
            db.execSQL(createTable);
            String suggestionCreate = "create table "+ suggestionTable +"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "suggest_text_1 string not null,suggest_intent_query string not null,intent_extra_data_key" +
                    " long not null);";
            db.execSQL(suggestionCreate);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS "+ videoTable);
        }
    }
}
