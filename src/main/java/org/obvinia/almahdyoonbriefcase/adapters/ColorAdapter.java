/*
 * Feeds a grid or list of colour cells from a list of colour strings; each cell shows nothing but
 * its background colour.
 */
package org.obvinia.almahdyoonbriefcase.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.obvinia.almahdyoonbriefcase.R;

/**
 * The cells of the background colour chooser, each filled with its colour ("#rrggbb").
 */
public class ColorAdapter extends BaseAdapter {

    private Context context;
    private List<String> colorList;

    public ColorAdapter(Context context, List<String> colorList) {
        this.context = context;
        this.colorList = colorList;
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int position) {
        return colorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the list holds no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, because only its background changes.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_color, parent, false);
        // parseColor accepts forms such as "#ff0000" and throws IllegalArgumentException for a
        // string it can't read.
        view.setBackgroundColor(Color.parseColor(colorList.get(position)));
        return view;
    }
}
