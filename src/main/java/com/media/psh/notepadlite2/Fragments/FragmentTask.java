/*
 * Shows the user's tasks as one RecyclerView list split into an active section and a done section,
 * and lets the user add, edit and delete them through dialogs and menus. onCreateView opens the DB
 * and calls loadCursor, which reads both sections into items and installs a fresh TaskAdapter.
 * Single adds, edits and deletes then change the database and patch items and the adapter in
 * place, keeping the section layout without a reload. Bulk deletes instead rebuild everything
 * through loadCursor. The DB connection opened in onCreateView is the one every handler uses until
 * onDestroyView closes it.
 */
package com.media.psh.notepadlite2.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.media.psh.notepadlite2.Adapter.DataTask;
import com.media.psh.notepadlite2.Adapter.TaskAdapter;
import com.media.psh.notepadlite2.R;
import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.Pref;

import java.util.ArrayList;
import java.util.List;

public class FragmentTask extends Fragment  {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String LOG_TAG = "my_log";

    public RecyclerView LvMain;
    TextView emptyText;
    /**
     * Index into imageIDs of the icon last picked in a dialog's gallery, so it stays within 0 to
     * imageIDs.length - 1. The add and edit dialogs share it and reset it to 0 after OK.
     */
    public int lastpositiongallery = 0;
    /**
     * Stays empty unless the worktypeTask preference is "folder", in which case onCreateView
     * copies the folder preference here.
     */
    public String folder = "";
    static String search_text = "";
    Cursor cursor;
    private OnFragmentInteractionListener mListener;
    String mCurFilter;
    Context mContext;
    private String mParam1;
    private String mParam2;
    DB db;
    TaskAdapter adapter;
    AlertDialog.Builder ad;

    /**
     * Stores both strings in the argument Bundle, which Android keeps when it re-creates the
     * fragment through the no-argument constructor below, so such values travel in the arguments
     * rather than in constructor parameters.
     */
    public static FragmentTask newInstance(String param1, String param2) {
        FragmentTask fragment = new FragmentTask();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentTask() {
    }

    /**
     * Copies the two arguments into mParam1 and mParam2 when a Bundle was set by newInstance; with
     * no arguments both stay null.
     */
    public void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.activity_task, container, false);
        mContext = getActivity().getApplicationContext();
        emptyText = (TextView) v.findViewById(R.id.empty);

        if (Pref.getPref(mContext, "worktypeTask").equals("folder")) {
            folder = Pref.getPref(mContext, "folder");
        }

        LvMain = (RecyclerView) v.findViewById(R.id.lvMain);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        LvMain.setLayoutManager(layoutManager);
        // Tells RecyclerView that inserts and removals from the dialogs do not change its own
        // size, so they need not relayout the parent.
        LvMain.setHasFixedSize(true);

        // The connection has to be open before loadCursor, which queries it straight away.
        db = new DB(mContext);
        db.open();
        loadCursor();

        // Long-pressing a row opens the context menu whose choices arrive in
        // onContextItemSelected.
        registerForContextMenu(LvMain);
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTask();
            }
        });
        return v;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Consumes the event; the two delete entries below only open confirmation dialogs, and
        // nothing is deleted unless the user confirms.
        if (id == R.id.action_add) {
            addTask();
            return true;
        }

        if (id == R.id.action_deleteall) {
            MyDialogDelete();
        }

        if (id == R.id.action_deletedone) {
            MyDialogDeleteDone();
        }

        if (id == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item's order is taken as the row's index in both items and the adapter, and
        // delete and edit both index with it.
        int num = item.getOrder();
        int id = item.getItemId();
        switch (id) {
            case R.id.delete:
                // The status is read before the delete, since the row is gone afterwards: 0 means
                // the task sat in the active section, 1 in the done section.
                int idrec = items.get(num).getId();
                int status = db.getTaskStatus(idrec);
                db.delRecTask(idrec);
                adapter.removeChild(num);

                //----Если заметка в списке активных, проверяем сколько их осталось после удаления.
                if (status == 0) {
                    // After removing the last active task the rows are the active header, then the
                    // done header, so the placeholder goes back at index 1, right under the active
                    // header.
                    int countactive = db.countActiveTask();
                    if (countactive == 0) {
                        adapter.add(1, new DataTask(0, "", 0, 0, 0, 3)); //Это будет подпись ListView, когда не останется активных заметок
                    }
                }

                //----Если заметка в списке завершенных, проверяем сколько их осталось после удаления, а также проверяем сколько активных заметок!
                if (status == 1) {
                    int countactive = db.countActiveTask();
                    int countdone = db.countDoneTask();

                    //----Если завершенных заметок не осталось, но есть активные, добавляем подпись пустого списка завершенных после активных
                    if (countdone == 0 && countactive > 0) {
                        // With 3 active tasks left the rows are active header 0, tasks 1 to 3 and
                        // done header 4, so the done placeholder belongs at 3 + 2 = 5.
                        adapter.add(countactive + 2, new DataTask(0, "", 0, 0, 0, 3));
                    }

                    //----Если нет ни активных, ни завершенных заметок, добавляем подпись пустого списка завершенных после подписи активных
                    if (countdone == 0 && countactive == 0) {
                        // With no active tasks the active placeholder sits at 1 and the done
                        // header at 2, so the done placeholder goes to 0 + 3 = 3.
                        adapter.add(countactive + 3,new DataTask(0, "",0,0,0,3));
                    }
                }
                return true;
            case R.id.edit:
                editTask(num);
                return super.onOptionsItemSelected(item);
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Asks for confirmation first. The Yes handler then rebuilds items and the adapter from the
     * database with loadCursor, so headers and placeholders come back without any index patching.
     */
    public void MyDialogDelete() {
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setTitle(R.string.confirm_delete); // заголовок
        ad.setMessage(R.string.delete_all_record); // сообщение
        ad.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                db.delAllTask();
                loadCursor();
                // loadCursor has already installed a new adapter, and this notifies that new one.
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(),R.string.deletealltask,Toast.LENGTH_LONG).show();
            }
        });
        ad.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
            dialog.cancel();
            }
        });
        ad.show();
    }

    public void MyDialogDeleteDone() {
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setTitle(R.string.confirm_delete); // заголовок
        ad.setMessage(R.string.delete_all_record_done); // сообщение
        ad.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // Only done tasks are removed; the reload keeps the remaining active tasks and
                // adds the done placeholder.
                db.delAllTaskDone();
                loadCursor();
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(),R.string.deletealltaskdone,Toast.LENGTH_LONG).show();
            }
        });
        ad.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        ad.show();
    }

    /**
     * Forwards only when a listener is set; onDetach clears it so nothing reaches a detached host.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reads the same preference as onCreateView, so folder mode shows menu_main_in_folder and
        // every other mode shows menu_task.
        if (Pref.getPref(mContext, "worktypeTask").equals("folder")) {
            inflater.inflate(R.menu.menu_main_in_folder, menu);
        }  else {
            inflater.inflate(R.menu.menu_task, menu);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView opens a new connection each time.
        db.close();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds a dialog with five title fields and one shared icon gallery. On OK each non-empty
     * field becomes a separate active task with the chosen icon.
     */
    void addTask() {
        // Each dialog starts at the first icon, also after one that was cancelled.
        lastpositiongallery = 0;
        View dv = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_task, null);
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setTitle(R.string.add_task);
        ad.setView(dv);
        Gallery gallery = (Gallery) dv.findViewById(R.id.gallery1);
        gallery.setAdapter(new ImageAdapter(getActivity()));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // Every field in this dialog takes the same icon, so all five previews show the
                // one just picked.
                lastpositiongallery = which;
                ImageView img1 = (ImageView) dv.findViewById(R.id.image1);
                ImageView img2 = (ImageView) dv.findViewById(R.id.image2);
                ImageView img3 = (ImageView) dv.findViewById(R.id.image3);
                ImageView img4 = (ImageView) dv.findViewById(R.id.image4);
                ImageView img5 = (ImageView) dv.findViewById(R.id.image5);
                img1.setImageResource(imageIDs[which]);
                img2.setImageResource(imageIDs[which]);
                img3.setImageResource(imageIDs[which]);
                img4.setImageResource(imageIDs[which]);
                img5.setImageResource(imageIDs[which]);
            }
        });
        final EditText input1 = (EditText) dv.findViewById(R.id.input1);
        final EditText input2 = (EditText) dv.findViewById(R.id.input2);
        final EditText input3 = (EditText) dv.findViewById(R.id.input3);
        final EditText input4 = (EditText) dv.findViewById(R.id.input4);
        final EditText input5 = (EditText) dv.findViewById(R.id.input5);
        ad.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The count is taken before any insert, while the empty-active placeholder is
                // still at index 1. It stays when every input is empty, since nothing is added.
                if (db.countActiveTask() == 0 && input1.length() + input2.length() + input3.length()
                        + input4.length() + input5.length() > 0) { //----Если активных заметок нет - удаляем подпись пустого списка, потому как добавим заметку
                    adapter.removeChild(1);
                }
                // Each new task is inserted at index 1, right under the active header, so later
                // fields end up above earlier ones: A in input1 and B in input2 give rows header,
                // B, A. The new row gets the empty check box, done 0 and type 1, the same values
                // loadCursor builds for an undone task.
                if (input1.length() > 0) {
                    int id = db.addTask(input1.getText().toString(), imageIDs[lastpositiongallery]);
                    adapter.add(1, new DataTask(id, input1.getText().toString(), imageIDs[lastpositiongallery], R.drawable.ic_check_box_outline_blank_black_24dp, 0, 1));
                    // The toast shows only when input1 has text, even if other fields added tasks.
                    Toast.makeText(mContext, R.string.addtaskdone, Toast.LENGTH_LONG).show();
                }
                if (input2.length() > 0) {
                    int id = db.addTask(input2.getText().toString(), imageIDs[lastpositiongallery]);
                    adapter.add(1, new DataTask(id, input2.getText().toString(), imageIDs[lastpositiongallery], R.drawable.ic_check_box_outline_blank_black_24dp, 0, 1));
                }
                if (input3.length() > 0) {
                    int id = db.addTask(input3.getText().toString(), imageIDs[lastpositiongallery]);
                    adapter.add(1, new DataTask(id, input3.getText().toString(), imageIDs[lastpositiongallery], R.drawable.ic_check_box_outline_blank_black_24dp, 0, 1));
                }
                if (input4.length() > 0) {
                    int id = db.addTask(input4.getText().toString(), imageIDs[lastpositiongallery]);
                    adapter.add(1, new DataTask(id, input4.getText().toString(), imageIDs[lastpositiongallery], R.drawable.ic_check_box_outline_blank_black_24dp, 0, 1));
                }
                if (input5.length() > 0) {
                    int id = db.addTask(input5.getText().toString(), imageIDs[lastpositiongallery]);
                    adapter.add(1, new DataTask(id, input5.getText().toString(), imageIDs[lastpositiongallery], R.drawable.ic_check_box_outline_blank_black_24dp, 0, 1));
                }
                // Reset so that the next dialog, if its gallery is not touched, uses the first
                // icon.
                lastpositiongallery = 0;
            }
        });
        ad.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        ad.show();
    }

    /**
     * Loads the task's stored title and icon into the dialog and lets the user change both. On OK
     * it writes them back to the database and to the existing DataTask in items.
     */
    void editTask(final int position) {
        View dv = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_task, null);
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setTitle(R.string.edit_task);
        ad.setView(dv);
        Gallery gallery = (Gallery) dv.findViewById(R.id.gallery1);
        gallery.setAdapter(new ImageAdapter(getActivity()));
        // A one-element array lets the anonymous listeners below change the chosen icon, which a
        // captured plain local could not be.
        final int[] img = new int[1];
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                img[0] = imageIDs[which];
                lastpositiongallery = which;
                ImageView img1 = (ImageView) dv.findViewById(R.id.image1);
                img1.setImageResource(imageIDs[which]);
            }
        });
        final EditText input1 = (EditText) dv.findViewById(R.id.input1);
        // Column 0 of this query is read as the title and column 1 as the icon resource, and
        // moveToFirst is expected to find the row.
        Cursor c=db.getTaskData(items.get(position).getId());
        c.moveToFirst();
        String title = c.getString(0);
        img[0] = c.getInt(1);
        c.close();
        input1.setText(title);
        ImageView img1 = (ImageView) dv.findViewById(R.id.image1);
        img1.setImageResource(img[0]);
        ad.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (input1.length() > 0) {
                    // A gallery click sets img[0] and lastpositiongallery from the same index, so
                    // after a click both sides match; without a click img[0] keeps the stored
                    // icon. Either way the value saved equals img[0]. For example, a stored
                    // task_cart with no click gives imageIDs[0] != task_cart, so the else branch
                    // keeps task_cart.
                    if (imageIDs[lastpositiongallery] == img[0]) {
                        db.updateTask(items.get(position).getId(), input1.getText().toString(), imageIDs[lastpositiongallery]);
                        items.get(position).setImg(imageIDs[lastpositiongallery]);
                    } else {
                        db.updateTask(items.get(position).getId(), input1.getText().toString(), img[0]);
                        items.get(position).setImg(img[0]);
                    }
                    // The DataTask in items is changed in place, so notifyDataSetChanged is enough
                    // and no reload is needed.
                    items.get(position).setTitle(input1.getText().toString());
                    Toast.makeText(mContext, R.string.edittaskdone, Toast.LENGTH_LONG).show();
                }
                // An empty title saves nothing, but the reset and the refresh still run.
                lastpositiongallery = 0;
                adapter.notifyDataSetChanged();
            }
        });
        ad.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        ad.show();
    }

    /**
     * Feeds the icons in imageIDs to the Gallery, one view per position, with the position used as
     * both item and id.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private int itemBackground;

        public ImageAdapter(Context c) {
            context = c;
            // The item background comes from the MyGallery style attribute, or 0 (no background)
            // when it is unset; the TypedArray is recycled right after the read.
            TypedArray a = getActivity().obtainStyledAttributes(R.styleable.MyGallery);
            itemBackground = a.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 0);
            a.recycle();
        }

        public int getCount() {
            return imageIDs.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageIDs[position]);
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
            imageView.setBackgroundResource(itemBackground);
            return imageView;
        }
    }

    /**
     * Order matters: gallery positions and lastpositiongallery index this array, and position 0 is
     * the default icon for new tasks.
     */
    Integer[] imageIDs = {
            R.drawable.task, R.drawable.task_cart, R.drawable.task_melody,
            R.drawable.task_heart, R.drawable.task_fitness, R.drawable.task_work,
            R.drawable.task_gift, R.drawable.task_love, R.drawable.task_sport, R.drawable.task_apple,
    };

    /**
     * Rows in display order: index 0 the active header (type 0), then the active tasks or one type
     * 3 placeholder when there are none, then the done header, then the done tasks or a type 3
     * placeholder. The indexes computed in onContextItemSelected and addTask rely on this layout.
     */
    List<DataTask> items;

    /**
     * Rebuilds items from two queries, argument 0 for the active section and 1 for the done
     * section, and installs a new TaskAdapter. Each row's type is 2 when its done column is 1 and
     * 1 otherwise.
     */
    public void loadCursor() {
        items = new ArrayList<DataTask>();
        items.add(new DataTask(0,getString(R.string.activetask),0,0,0,0));
        int cnt = 0;
        Cursor cursor = db.getAllDataTask(0);
        int id;
        String name;
        int img;
        int done;
        int checker;
        int type;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(DB.NUM_COLUMN_ID);
                // The task table keeps the title in column 1.
                name = cursor.getString(1);
                img = cursor.getInt(DB.NUM_COLUMN_PIC);
                done = cursor.getInt(DB.NUM_COLUMN_DONE);
                checker = cursor.getInt(DB.NUM_COLUMN_CHECK);
                if (done == 1) type = 2;
                else type = 1;
                items.add(new DataTask(id, name, img, checker, done, type));
                // cnt counts the rows read, so a section's placeholder is added only when its
                // query returned nothing.
                cnt++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (cnt == 0) items.add(new DataTask(0,"",0,0,0,3)); //Это будет подпись ListView, когда не останется активных заметок
        items.add(new DataTask(0,getString(R.string.donetask),0,0,0,0));
        cnt = 0;
        cursor = db.getAllDataTask(1);
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(DB.NUM_COLUMN_ID);
                name = cursor.getString(1);
                img = cursor.getInt(DB.NUM_COLUMN_PIC);
                done = cursor.getInt(DB.NUM_COLUMN_DONE);
                checker = cursor.getInt(DB.NUM_COLUMN_CHECK);
                if (done == 1) type = 2;
                else type = 1;
                cnt++;
                items.add(new DataTask(id, name, img, checker,done,type));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (cnt == 0) items.add(new DataTask(0,"",0,0,0,3));  //Это будет подпись ListView, когда не останется завершенных заметок
        // The fresh adapter replaces any earlier one, so the adapter field matches the new items
        // list that later index patches work on.
        adapter = new TaskAdapter(mContext,items);
        LvMain.setAdapter(adapter);
    }

    /**
     * Clearing the query before collapsing means the search field is empty the next time it opens.
     */
    public static class MySearchView extends SearchView {
        public MySearchView(Context context) {
            super(context);
        }
        @Override
        public void onActionViewCollapsed() {
            setQuery("", false);
            super.onActionViewCollapsed();
        }
    }

    private Menu mainMenu = null;
}
