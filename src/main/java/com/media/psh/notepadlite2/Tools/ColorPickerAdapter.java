package com.media.psh.notepadlite2.Tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * The fixed colours of ColorPickerDialog, as hex strings without "#" like setColorBar. Pref
 * setColor stores a position in this list.
 */
public class ColorPickerAdapter extends BaseAdapter {
    private static final String[] COLORS = {
            "FEF1D1", "FFFFFF", "FFF9C4", "FFE0B2", "FFCDD2", "F8BBD0",
            "E1BEE7", "C5CAE9", "BBDEFB", "B2EBF2", "C8E6C9", "DCEDC8"
    };
    private Context mContext;

    public ColorPickerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return COLORS.length;
    }

    @Override
    public String getItem(int position) {
        return COLORS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = new View(mContext);
        // The grid has measured its columns before it asks for cells, so each cell is a square.
        int size = ((GridView) parent).getColumnWidth();
        view.setLayoutParams(new GridView.LayoutParams(size, size));
        view.setBackgroundColor(Color.parseColor("#" + COLORS[position]));
        return view;
    }
}
