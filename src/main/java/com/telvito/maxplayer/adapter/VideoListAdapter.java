/*
 * Shows a list of videos read from a cursor in a RecyclerView. For each row it shows the duration,
 * the name and a small thumbnail fetched from MediaStore by "video_id". Tapping a row passes its
 * position to the supplied listener. The row's menu icon opens a popup whose detail and share
 * items open an info dialog or a share chooser for that row. All of these share the one cursor
 * field, so each method first moves it to the wanted position before reading columns.
 */
package com.telvito.maxplayer.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvito.maxplayer.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    Context context;
    /**
     * Shared by binding, details and sharing; its position is changed by every read, so no code
     * may assume where it was left.
     */
    Cursor cursor;
    OnItemClickListener listener;

    public VideoListAdapter(Context context, Cursor cursor, OnItemClickListener listener) {
        this.context = context;
        this.cursor = cursor;
        this.listener = listener;
    }

    /**
     * Picks the largest power of 1024 not above the size: 1536 gives log10(1536)/log10(1024) ≈
     * 1.06, truncated to 1, so 1536/1024 prints as "1.5 kB".
     */
    public static String readableFileSize(long size) {
        String hrSize = "";
        if (size <= 0) {
            // Zero or negative sizes skip the logarithm, which is undefined there, and print a
            // bare "0" with no unit.
            hrSize = "0";
        } else {
            final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            hrSize = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
        return hrSize;
    }

    private void showDetails(int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.detail_view, null);
        TextView fileNameDetails = (TextView) view.findViewById(R.id.fileName);
        TextView fileLocation = (TextView) view.findViewById(R.id.fileLocation);
        TextView fileDate = (TextView) view.findViewById(R.id.fileDate);
        TextView fileLength = (TextView) view.findViewById(R.id.fileLength);
        TextView fileResolution = (TextView) view.findViewById(R.id.fileResolution);
        TextView fileSizeView = (TextView) view.findViewById(R.id.fileSize);


        // Positions the cursor on the tapped row; the column reads below depend on it.
        cursor.moveToPosition(position);
        fileNameDetails.setText(cursor.getString(cursor.getColumnIndex("name")));
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        fileDate.setText(formatDate(date));
        long length = cursor.getLong(cursor.getColumnIndex("length"));
        fileLength.setText(formatDuration(length));
        fileLocation.setText(cursor.getString(cursor.getColumnIndex("path")));
        // The size comes from the file on disk rather than the cursor, and File.length() returns 0
        // for a missing file, which shows as "0".
        File file = new File(fileLocation.getText().toString().trim());
        long size = file.length();
        String fileSize = readableFileSize(size);
        fileSizeView.setText(fileSize);
        fileResolution.setText(cursor.getString(cursor.getColumnIndex("resolution")));

        alertDialog.setView(view);
        alertDialog.setPositiveButton("Okay", new DialogOkListener());
        alertDialog.show();
    }

    private void shareVideo(int position) {
        cursor.moveToPosition(position);
        String videoFileLocation = cursor.getString(cursor.getColumnIndex("path"));
        Intent shareVideoIntent = new Intent(Intent.ACTION_SEND);
        shareVideoIntent.setType("video/*");
        shareVideoIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoFileLocation)));
        context.startActivity(Intent.createChooser(shareVideoIntent, "Share via : "));
    }

    /**
     * Splits milliseconds into clock fields, e.g. 3,725,000 ms gives 1 h 2 min 5 s, shown as
     * "01:02:05". Under an hour the hours field is dropped, so 65,000 ms shows "01:05". Hours are
     * taken modulo 24, so whole days are not shown.
     */
    String formatDuration(long durationMillis) {
        int seconds = (int) (durationMillis / 1000) % 60;
        int minutes = (int) ((durationMillis / (1000 * 60)) % 60);
        int hours = (int) ((durationMillis / (1000 * 60 * 60)) % 24);
        if (hours != 0) {
            return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else {
            return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_view, parent, false);
        return new VideoViewHolder(view);
    }

    public void bindHolder(final VideoViewHolder holder, final int position) {
        // Moves the shared cursor to this row before reading the columns below.
        cursor.moveToPosition(position);
        long duration = cursor.getLong(cursor.getColumnIndex("length"));
        holder.durationView.setText(formatDuration(duration));
        holder.fileNameView.setText(cursor.getString(cursor.getColumnIndex("name")));
        long videoId = cursor.getLong(cursor.getColumnIndex("video_id"));
        ContentResolver cr = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 loads the micro thumbnail without further downscaling.
        options.inSampleSize = 1;
        Bitmap bitMapThumbnail = MediaStore.Video.Thumbnails.getThumbnail(cr,
                videoId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
        holder.thumbnailView.setImageBitmap(bitMapThumbnail);
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is final, so the listener reports the position this holder
                // was bound at.
                listener.onItemClick(position);
            }
        });
        holder.popupMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.popupMenuButton);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.detail_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenuClickListener());
                popupMenu.show();
            }

            class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.detail:
                            showDetails(position);
                            break;
                        case R.id.share:
                            shareVideo(position);
                            break;
                    }
                    // Returning true marks every menu click as handled, including ids that match
                    // neither case.
                    return true;
                }
            }
        });

    }

    /**
     * Uses only the first 1024 bytes as plain bytes; larger values are scaled, e.g. 1536 gives
     * scale 1 and "1.5 KB".
     */
    String formatSize(long sizeOfVideo) {
        String hrSize;
        if (sizeOfVideo < 1024) {
            hrSize = sizeOfVideo + " B";
        } else {
            // power of 1024 that picks the unit prefix
            int scale = (int) (Math.log(sizeOfVideo) / Math.log(1024));
            // Scale 1 stands for kilo, so the prefix index is scale minus one.
            String unit = "KMGTPE".charAt(scale - 1) + "";
            hrSize = String.format("%.1f %sB", sizeOfVideo / Math.pow(1024, scale), unit);
        }
        return hrSize;
    }

    String formatDate(long dateTaken) {
        // Formats in the device's default time zone and locale, since both the Calendar and the
        // formatter use the defaults.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTaken);
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public int getItemCount() {
        // Row count follows the cursor directly, so the list length changes only when a different
        // cursor is in use.
        return cursor.getCount();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Looks up each row's views once, when the holder is created, so rebinding a recycled row only
     * sets values.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView durationView;
        public TextView fileNameView;
        public ImageView thumbnailView;
        public RelativeLayout mainView;
        public ImageView popupMenuButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            durationView = (TextView) itemView.findViewById(R.id.duration);
            fileNameView = (TextView) itemView.findViewById(R.id.videofilename);
            thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
            mainView = (RelativeLayout) itemView.findViewById(R.id.mainView);
            popupMenuButton = (ImageView) itemView.findViewById(R.id.popup_menu);
        }
    }

    /**
     * Has no action of its own; the AlertDialog closes itself when the Okay button is pressed.
     */
    class DialogOkListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
