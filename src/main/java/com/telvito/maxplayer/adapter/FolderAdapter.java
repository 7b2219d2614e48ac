/*
 * Binds the bucket cursor from MainActivity to rows that show the folder name, its video count and
 * a folder icon tinted with the saved color. The constructor opens a separate VideoDatabase
 * connection, and each bind queries it to count that bucket's videos. A click passes the row
 * position back through OnFolderClickListener. The adapter owns both the cursor and that
 * connection.
 */
package com.telvito.maxplayer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.maxplayer.R;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    Context context;
    Cursor cursor;
    VideoDatabase database;
    OnFolderClickListener listener;
    SharedPreferences preferences;
    /**
     * Must match the palette order in MainActivity and ColorAdapter, since all three index it with
     * the same stored "color" value.
     */
    Integer[] colors = {
            R.color.royal_blue,R.color.light_blue,R.color.sky_blue,R.color.blue,R.color.royal_green,
            R.color.forest_green,R.color.light_green,R.color.green,R.color.lime,R.color.brown,
            R.color.dark_brown,R.color.indigo,R.color.purple,R.color.deep_purple,R.color.light_pink,
            R.color.pink,R.color.royal_pink,R.color.royal_orange,R.color.orange,R.color.red,
            R.color.dark_red,R.color.yellow,R.color.amber,R.color.white,R.color.black,
            R.color.gray,R.color.dark_gray,R.color.light_gray,R.color.dark_magenta,android.R.color.transparent
    };

    /**
     * The cursor must have a "bucket" column. The adapter reads it by position and closes it when
     * detached.
     */
    public FolderAdapter(Context context, Cursor cursor, OnFolderClickListener listener){
        this.context = context;
        this.cursor = cursor;
        this.listener = listener;
        database = new VideoDatabase(context);
        preferences = context.getSharedPreferences("COLOR", Context.MODE_PRIVATE);
        database.open();
    }

    public FolderViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item_view, parent, false));
    }

    /**
     * The count is looked up on each bind. For example, one matching row gives "1 video", while
     * three rows give "3 videos" and zero rows give "0 videos".
     */
    public void bindFolder(FolderViewHolder holder, final int position){
        cursor.moveToPosition(position);
        holder.folderName.setText(cursor.getString(cursor.getColumnIndex("bucket")));
        // Counts by fetching every matching video row and reading getCount, and the cursor is
        // closed right after use.
        Cursor count = database.queryByBucket(cursor.getString(cursor.getColumnIndex("bucket")));
        // The preference is read on each bind, so rows take a new tint whenever they are rebound.
        holder.folderImage.setColorFilter(context.getResources().getColor(colors[preferences.getInt("color",0)]));
        if (count.getCount() == 1){
            holder.videoCount.setText(count.getCount()+" video");
        }
        else {
            holder.videoCount.setText(count.getCount()+" videos");
        }
        count.close();
        // Each bind sets a new listener that replaces the old one. It captures the position at
        // bind time and hands it to the callback.
        holder.folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFolderClick(position);
            }
        });
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        bindFolder(holder, position);
    }

    /**
     * MainActivity sets a new adapter on each load, so the one it replaces releases its bucket
     * cursor and its own connection.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        cursor.close();
        database.close();
    }

    @Override
    public int getItemCount() {
        // Equals the number of distinct buckets returned by queryBuckets.
        return cursor.getCount();
    }

    /**
     * Looks up the row's views once, so later binds reuse them without searching the layout again.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView folderName, videoCount;
        LinearLayout folderLayout;
        ImageView folderImage;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderName = (TextView) itemView.findViewById(R.id.folderName);
            videoCount = (TextView) itemView.findViewById(R.id.numVideo);
            folderLayout = (LinearLayout) itemView.findViewById(R.id.folder);
            folderImage = (ImageView) itemView.findViewById(R.id.folderImage);
        }
    }

    /**
     * Gets the adapter position, which matches the row number in the adapter's bucket cursor.
     */
    public interface OnFolderClickListener{
        void onFolderClick(int position);
    }
}
