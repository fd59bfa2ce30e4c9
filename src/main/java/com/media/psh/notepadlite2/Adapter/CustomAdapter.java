/*
 * Backs a ListView showing DataTask rows as separators or task rows, choosing each row's layout
 * from the item's type (0 separator, 1 active, 2 done). Tapping a task's check image flips its
 * done state in the shared items list, passes the task id to DB.checkTask and redraws through
 * notifyDataSetChanged. The DB is opened once in the constructor and kept for these taps.
 */
package com.media.psh.notepadlite2.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.psh.notepadlite2.R;
import com.media.psh.notepadlite2.Tools.DB;

import java.util.List;

public class CustomAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the caller's list object itself, so edits made by check taps are visible to whoever
     * built the list.
     */
    List<DataTask> items;
    DB db;
    private static final String TAG = "CustomAdapter";
    private static final String LOG_TAG = "my_log";

    @Override
    public int getItemViewType(int position) {
        // The type stored on each DataTask doubles as the view type, so ListView only hands back a
        // recycled view built for a row of the same type.
        return items.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    public CustomAdapter(Context _context, List<DataTask> _items) {
        context = _context;
        items = _items;
        db = new DB(_context);
        db.open();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id does not follow a task when a check tap reorders
        // the list.
        return i;
    }

    @Override
    public View getView(final int index, View view, final ViewGroup viewGroup) {
        int type = getItemViewType(index);
        final DataTask dataTask = items.get(index);

        // Inflation happens only when no recycled view is supplied; a supplied view already fits
        // this type because getItemViewType drives recycling.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            if (type == 0) {
                view = layoutInflater.inflate(R.layout.separator, viewGroup, false);
            }
            if (type == 1) {
                view = layoutInflater.inflate(R.layout.item_task, viewGroup, false);
            }
            if (type == 2) {
                view = layoutInflater.inflate(R.layout.item_task_done, viewGroup, false);
            }
        }

        if (type == 1 || type == 2) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(dataTask.getTitle());
            if (type == 2) {
                // OR-ing the strike-through flag keeps the title's other paint flags intact.
                title.setPaintFlags(title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            imageView.setImageResource(dataTask.getImg());

            ImageView checker = (ImageView) view.findViewById(R.id.check);
            checker.setImageResource(dataTask.getChecker());
            checker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int done = dataTask.getDone();
                    // Marking done moves the task to the end: the entry at index is removed and a
                    // copy with type 2 is appended, so in a 5-item list tapping index 1 leaves the
                    // task at index 4. Unchecking only updates the object in place, leaving it
                    // where it is.
                    if (done == 0) {
                        dataTask.setType(2);
                        dataTask.setDone(1);
                        dataTask.setChecker(R.drawable.ic_check_box_black_24dp);
                        items.remove(index);
                        items.add(new DataTask(dataTask.getId(), dataTask.getTitle(), dataTask.getImg(),
                                dataTask.getChecker(), dataTask.getDone(), 2));
                    } else {
                        dataTask.setType(1);
                        dataTask.setDone(0);
                        dataTask.setChecker(R.drawable.ic_check_box_outline_blank_black_24dp);
                    }
                    Log.d(LOG_TAG, "getId : " + dataTask.getId());
                    // The DB call follows the in-memory change; notifyDataSetChanged then makes
                    // the ListView rebind every row so the moved task shows with its new layout
                    // and icon.
                    db.checkTask(dataTask.getId());
                    notifyDataSetChanged();
                }
            });
        }

        if (type == 0) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(dataTask.getTitle());
        }

        return view;
    }
}
