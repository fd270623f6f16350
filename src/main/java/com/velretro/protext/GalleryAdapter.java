/*
 * Supplies the grid of canvas size choices: each cell shows a name, a width x height label and a
 * square HolstLayout thumbnail one third of the screen width. Entry 0 is a special cell that shows
 * a gallery icon image instead of a size label and proportional rectangle. The three arrays are
 * parallel and indexed by position, and the row count is the width array's length.
 */
package com.velretro.protext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class GalleryAdapter extends BaseAdapter {
    String[] types;
    int[] width;
    int[] height;
    Context context;
    LayoutInflater lInflater;

    GalleryAdapter(Context context, String[] types, int[] width, int[] height) {
        this.types = types;
        this.width = width;
        this.height = height;
        this.context = context;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return width.length;
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return position;
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated every time, so the padding and image set for entry 0 never
        // carry into another cell.
        View view = lInflater.inflate(R.layout.gallery_pattern, parent, false);

        // The sizes passed on let HolstLayout draw a rectangle with the same aspect ratio; width
        // 1080 and height 1920 give the label "1080x1920" and a tall rectangle.
        if (position>0){
            ((TextView) view.findViewById(R.id.name)).setText(types[position]);
            ((TextView) view.findViewById(R.id.params)).setText(width[position]+"x"+height[position]);
            ((HolstLayout) view.findViewById(R.id.holst)).setWidth(context.getResources().getDisplayMetrics().widthPixels / 3);
            ((HolstLayout) view.findViewById(R.id.holst)).setPatternHeight(height[position]);
            ((HolstLayout) view.findViewById(R.id.holst)).setPatternWidth(width[position]);
        } else {
            ((TextView) view.findViewById(R.id.name)).setText(types[position]);
            ((TextView) view.findViewById(R.id.params)).setText("");
            ((HolstLayout) view.findViewById(R.id.holst)).setWidth(context.getResources().getDisplayMetrics().widthPixels / 3);
            ((HolstLayout) view.findViewById(R.id.holst)).setPatternHeight(height[position]);
            ((HolstLayout) view.findViewById(R.id.holst)).setPatternWidth(width[position]);
            ((HolstLayout) view.findViewById(R.id.holst)).setImageResource(R.drawable.gallery_icon2);
            ((HolstLayout) view.findViewById(R.id.holst)).setIcon(null);
            int pad = (int)context.getResources().getDimension(R.dimen.size24dp);
            view.findViewById(R.id.holst).setPadding(pad,pad,pad,0);
        }
        return view;
    }

}
