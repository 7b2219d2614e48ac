/*
 * Supplies one color swatch per palette entry, each inflated from color_item, with its viewColor
 * view filled with that color.
 */
package com.telvito.maxplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvito.maxplayer.R;

public class ColorAdapter extends BaseAdapter {

    /**
     * Same order as the palettes in MainActivity and FolderAdapter, so a swatch's position is the
     * index those classes read back from the "color" preference.
     */
    Integer[] colors = {
            R.color.royal_blue,R.color.light_blue,R.color.sky_blue,R.color.blue,R.color.royal_green,
            R.color.forest_green,R.color.light_green,R.color.green,R.color.lime,R.color.brown,
            R.color.dark_brown,R.color.indigo,R.color.purple,R.color.deep_purple,R.color.light_pink,
            R.color.pink,R.color.royal_pink,R.color.royal_orange,R.color.orange,R.color.red,
            R.color.dark_red,R.color.yellow,R.color.amber,R.color.white,R.color.black,
            R.color.gray,R.color.dark_gray,R.color.light_gray,R.color.dark_magenta,android.R.color.transparent
    };
    Context context;

    public ColorAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for every position. A caller
        // must use the position itself to know which color was picked.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, with no parent passed in.
        View colorView = LayoutInflater.from(context).inflate(R.layout.color_item,null);
        colorView.findViewById(R.id.viewColor).setBackgroundColor(context.getResources().
                getColor(colors[position]));
        return colorView;
    }
}
