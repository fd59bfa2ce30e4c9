/*
 * Shows a dialog with a grid of colour choices supplied by ColorPickerAdapter. Tapping a cell
 * saves its grid position under the "setColor" preference through Pref and closes the dialog, so
 * the choice is read back from preferences rather than returned by the dialog.
 */
package com.media.psh.notepadlite2.Tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.media.psh.notepadlite2.R;

public class ColorPickerDialog extends Dialog {
    Context mContext;
    private static final String LOG_TAG = "my_log";
    public ColorPickerDialog(Context context){
        super(context);
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker);

        GridView gridView = (GridView)findViewById(R.id.gridViewColors);

        final ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(getContext());
        gridView.setAdapter(colorPickerAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.d(LOG_TAG,"set color : "+id+" "+position);

                // The saved value is the cell's position as a decimal string, e.g. the third cell
                // stores "2", and Pref commits it before dismiss runs.
                Pref.setPref(mContext,"setColor",String.valueOf(position));

                dismiss();
            }
        });
    }

}
