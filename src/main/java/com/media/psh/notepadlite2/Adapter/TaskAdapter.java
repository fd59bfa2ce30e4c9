/*
 * Feeds a RecyclerView task list whose rows take their view type from each DataTask: separators,
 * active tasks, done tasks and empty placeholders. Binding styles rows from the "themestyle"
 * preference and wires each task's check image to flip its done state. The tap then repositions
 * the task with moveChildTo, inserts or drops type-3 placeholders based on DB counts, and finally
 * calls DB.checkTask. The add, set, removeChild, clear and moveChildTo helpers edit the shared
 * items list and send the matching fine-grained notifications, offset by a header count that
 * getHeadersCount fixes at zero.
 */
package com.media.psh.notepadlite2.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.psh.notepadlite2.R;
import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.Pref;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    private static final String LOG_TAG = "my_log";
    Context context;
    /**
     * The caller's list object itself, mutated directly by every helper below.
     */
    List<DataTask> items;
    DB db;

    @Override
    public int getItemViewType(int position) {
        // Each item's stored type is the view type later passed to onCreateViewHolder.
        return items.get(position).getType();
    }

    public TaskAdapter(Context _context, List<DataTask> _items) {
        items = _items;
        context = _context;
        db = new DB(_context);
        // Opened here once and used by the check listeners for counts and updates.
        db.open();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // View types: 0 separator, 1 active task, 2 done task, 3 empty placeholder
    @Override
    @NonNull
    public TaskViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // item_task is inflated first as a fallback, so a view type outside 0 to 3 still gets a
        // task layout; a matching branch below replaces it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task, viewGroup, false);
        if (viewType == 0) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.separator, viewGroup, false);
        }
        if (viewType == 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task, viewGroup, false);
        }
        if (viewType == 2) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_done, viewGroup, false);
        }
        if (viewType == 3) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_empty, viewGroup, false);
        }
        return new TaskViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final TaskViewHolder taskViewHolder,
                                 @SuppressLint("RecyclerView") final int position) {
        final int type = getItemViewType(position);

        if (type == 0) {
            taskViewHolder.title.setText(items.get(position).getTitle());
            // The preference is read on every bind, so rows pick up a theme change as they are
            // rebound.
            if (Pref.getPref(context, "themestyle").equals("dark")) {
                taskViewHolder.list_item.setBackgroundColor(0x66333333);
            } else {
                taskViewHolder.list_item.setBackgroundColor(Color.LTGRAY);
            }
        }

        if ((type == 1) || (type == 2)) {
            if (type == 1) {
                if (Pref.getPref(context, "themestyle").equals("dark")) {
                    taskViewHolder.title.setTextColor(Color.LTGRAY);
                } else {
                    taskViewHolder.title.setTextColor(Color.DKGRAY);
                }
            }
            if (type == 2) {
                if (Pref.getPref(context, "themestyle").equals("dark")) {
                    taskViewHolder.title.setTextColor(0xffaaaaaa);
                } else {
                    taskViewHolder.title.setTextColor(Color.GRAY);
                }
                // OR-ing the strike-through flag keeps the title's other paint flags intact.
                taskViewHolder.title.setPaintFlags(taskViewHolder.title.getPaintFlags() |
                        Paint.STRIKE_THRU_TEXT_FLAG);
            }

            taskViewHolder.title.setText(items.get(position).getTitle());
            taskViewHolder.img.setImageResource(items.get(position).getImg());
            taskViewHolder.checker.setImageResource(items.get(position).getChecker());

            taskViewHolder.itemView.setEnabled(true);
            // The listener closes over this DataTask and the bind-time position; the range
            // notifications in the helpers rebind shifted rows, which installs fresh listeners
            // with updated positions.
            final DataTask dataTask = items.get(position);
            taskViewHolder.checker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int done = dataTask.getDone();
                    // Checking off reads both DB counts before checkTask runs. With
                    // countActiveTask 3 the task moves to position 4, and if no done tasks are
                    // counted, position 5 is then removed. With countActiveTask 1 a placeholder is
                    // inserted at 1, and if no done tasks are counted, position 4 is removed
                    // instead.
                    if (done == 0) {
                        taskViewHolder.checker.setImageResource(R.drawable.ic_check_box_black_24dp);
                        dataTask.setChecker(R.drawable.ic_check_box_black_24dp);
                        dataTask.setType(2);
                        dataTask.setDone(1);
                        int countActiveTask = db.countActiveTask();
                        moveChildTo(position, countActiveTask + 1);
                        if (countActiveTask == 1) {
                            add(1, new DataTask(0, "", 0, 0, 0, 3));
                        }
                        int countDoneTask = db.countDoneTask();
                        if ((countDoneTask == 0) && (countActiveTask == 1)) {
                            removeChild(countActiveTask + 2 + 1);
                        }
                        if ((countDoneTask == 0) && (countActiveTask > 1)) {
                            removeChild(countActiveTask + 1 + 1);
                        }
                    } else {
                        // Unchecking moves the task to position 1. With countActiveTask 0 the
                        // entry at 2 is removed; with countDoneTask 1 a placeholder is inserted at
                        // countActiveTask + 3, for example at 3 when no task was counted active.
                        taskViewHolder.checker.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                        dataTask.setChecker(R.drawable.ic_check_box_outline_blank_black_24dp);
                        dataTask.setType(1);
                        dataTask.setDone(0);
                        int countActiveTask = db.countActiveTask();
                        moveChildTo(position, 1);
                        if (countActiveTask == 0) {
                            removeChild(1 + 1);
                        }
                        int countDoneTask = db.countDoneTask();
                        if (countDoneTask == 1) {
                            add(countActiveTask + 2 + 1,
                                    new DataTask(0, "", 0, 0, 0, 3));
                        }
                    }
                    // Runs after every list edit, so both count queries above see the database as
                    // it was before this tap.
                    db.checkTask(dataTask.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the same size as getItemCount, separators and placeholders included.
     */
    public int getRealItemCount() {
        return items.size();
    }

    /**
     * Holds the row views found by id and registers itself as the context-menu creator for the
     * whole row.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView title;
        ImageView img;
        ImageView checker;
        RelativeLayout list_item;

        TaskViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            img = itemView.findViewById(R.id.img);
            checker = itemView.findViewById(R.id.check);
            list_item = itemView.findViewById(R.id.list_item);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The adapter position is passed as the menu item's order, so the long-pressed row can
            // be read back from whichever item is selected.
            contextMenu.add(Menu.NONE, R.id.edit, getAdapterPosition(), R.string.edit);
            contextMenu.add(Menu.NONE, R.id.delete, getAdapterPosition(), R.string.delete);
        }
    }

    public void add(int position, DataTask dataTask) {
        items.add(position, dataTask);
        notifyItemInserted(position);
        // Rebinding from the insert point to the end refreshes rows whose positions shifted;
        // inserting at 1 into a 6-item list rebinds positions 1 to 6.
        notifyItemRangeChanged(getHeadersCount() + position, items.size() - position);
    }

    public void add(DataTask dataTask) {
        items.add(dataTask);
        // After the append the new item sits at the last index, size - 1.
        notifyItemInserted(items.size() - 1 + getHeadersCount());
    }

    public void addAll(List<? extends DataTask> dataTasks) {
        final int itemCount = items.size();
        items.addAll(dataTasks);
        // Starts at the size captured before appending, so only the new block is announced.
        notifyItemRangeInserted(itemCount + getHeadersCount(), dataTasks.size());
    }

    public void set(int position, DataTask dataTask) {
        items.set(position, dataTask);
        // Rebinds from the replaced position to the end, not just the single row.
        notifyItemRangeChanged(getHeadersCount() + position, items.size() - position);
    }

    public void removeChild(int position) {
        items.remove(position);
        notifyItemRemoved(getHeadersCount() + position);
        // The list is already one shorter here, so removing index 2 from 6 items rebinds positions
        // 2 to 4.
        notifyItemRangeChanged(getHeadersCount() + position, items.size() - position);
    }

    public void clear() {
        final int itemCount = items.size();
        items.clear();
        // Uses the size captured before clearing, since the list is empty afterwards.
        notifyItemRangeRemoved(getHeadersCount(), itemCount);
    }

    private int getHeadersCount() {
        // Constant zero, so every header offset in the notifications leaves positions unchanged.
        return 0;
    }

    public void moveChildTo(int index, int index2) {
        // A target of -1, or one at or past the end, makes the call do nothing; index itself is
        // not range-checked.
        if ((index2 != -1) && (index2 < items.size()) ) {
            DataTask dataTask = items.remove(index);
            // Removing first shifts later items down, so index2 counts in the shortened list:
            // moving 5 to 2 puts the item at 2 and pushes the old 2 to 4 down to 3 to 5.
            items.add(index2, dataTask);
            notifyItemMoved(getHeadersCount() + index, getHeadersCount() + index2);
            int minPos = index < index2 ? index : index2;
            int moveRange = Math.abs(index - index2) + 1;
            // Rebinds the whole span between the two positions; moving 5 to 2 gives minPos 2 and
            // moveRange 4, covering positions 2 to 5.
            notifyItemRangeChanged(minPos + getHeadersCount(), moveRange);
        }
    }

    public int indexOf(DataTask dataTask) {
        // Returns -1 when the task is not in the list.
        return items.indexOf(dataTask);
    }

}
