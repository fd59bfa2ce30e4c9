/*
 * Lists the folders from DB and turns taps, menus and AddActivityFolder results into DB calls, or
 * into a switch to the notes list. onCreateView opens the database and binds a SimpleCursorAdapter
 * over the folder title and num columns, with a row layout chosen by theme. reload queries again
 * after each change. Tapping a folder stores its id and name in the "folder" and "foldername"
 * preferences, then MainActivity shows FragmentNote, which reads them. Adding and renaming share
 * AddActivityFolder and request code 1, and deletes are confirmed first through MyDialogDelete.
 */
package com.media.psh.notepadlite2.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.media.psh.notepadlite2.Data.MyDataFolder;
import com.media.psh.notepadlite2.MainActivity;
import com.media.psh.notepadlite2.R;
import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.Pref;
import com.media.psh.notepadlite2.Trash.AddActivityFolder;

/**
 * The folder list of folder mode, as FoldersActivity shows it, with DB's all/unsorted row (id 0).
 * A tap opens the folder's notes in FragmentNote.
 */
public class FragmentNoteFolder extends Fragment {
    public static String LOG_TAG = "my_log";
    public ListView LvMain;
    /**
     * Opened in onCreateView and closed in onDestroyView.
     */
    DB db;
    SimpleCursorAdapter scAdapter;
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        mContext = getActivity();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.type_note);
        LvMain = (ListView) v.findViewById(R.id.lvMain);

        db = new DB(mContext);
        db.open();
        // The num column is shown in the view with id col, next to the title.
        String[] from = new String[]{"title", "num"};
        int[] to = new int[]{R.id.title, R.id.col};
        // The row layout follows the theme as in FoldersActivity, green when none matches.
        int layout = R.layout.item_folder_green;
        // Only "blue" and "dark" change the layout. Every other theme value, including "broun",
        // "purple" and "indigo", keeps green.
        if (Pref.getPref(mContext, "themestyle").equals("blue")) layout = R.layout.item_folder_blue;
        if (Pref.getPref(mContext, "themestyle").equals("dark")) layout = R.layout.item_folder_dark;
        // The first cursor goes straight into the adapter; later ones arrive through reload.
        scAdapter = new SimpleCursorAdapter(mContext, layout, db.getAllDataFolder(), from, to, 0);
        LvMain.setAdapter(scAdapter);
        registerForContextMenu(LvMain);

        v.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1, the same as the menu's add item and the edit entry.
                startActivityForResult(new Intent(mContext, AddActivityFolder.class), 1);
            }
        });
        LvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(LOG_TAG, "show folder : id:" + id + " pos:" + position);
                // Id 0 is the all/unsorted row, which has no folder row to look up.
                if (id == 0) {
                    Pref.setPref(mContext, "foldername", getResources().getString(R.string.all_unsorted_folder));
                } else {
                    // The folder row is loaded by id only to get its title for the bar.
                    Pref.setPref(mContext, "foldername", db.selectfolder((int) id).getTitle());
                }
                // The id is stored as text, so 5 becomes "5". FragmentNote uses it as the folder
                // for new notes and for folder deletes.
                Pref.setPref(mContext, "folder", String.valueOf(id));
                ((MainActivity) getActivity()).runRecordsFragment();
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null closes the current cursor before the database is closed.
        scAdapter.changeCursor(null);
        db.close();
    }

    void reload() {
        // changeCursor closes the old cursor as the new query replaces it.
        scAdapter.changeCursor(db.getAllDataFolder());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(LOG_TAG, "return act " + resultCode);
        // Only a save in AddActivityFolder returns 1; other exits leave the list as it is.
        if (resultCode == 1) {
            // The folder editor returns its folder under the key "MyData".
            MyDataFolder MyData = (MyDataFolder) intent.getExtras().getSerializable("MyData");
            // -1 is a new folder, any other id a folder to rename.
            if (MyData.getId() == -1) {
                db.addRecFolder(MyData.getTitle());
                Toast.makeText(mContext, R.string.addfolderdone, Toast.LENGTH_LONG).show();
            } else {
                // Renaming keeps the id, so the folder's notes stay linked to it.
                db.updateFolder(MyData.getId(), MyData.getTitle());
                Toast.makeText(mContext, R.string.updated_folder, Toast.LENGTH_LONG).show();
            }
            reload();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_folders, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add) {
            startActivityForResult(new Intent(mContext, AddActivityFolder.class), 1);
            return true;
        }
        if (id == R.id.action_deleteall) {
            // Id -1 makes MyDialogDelete remove every note and every folder.
            MyDialogDelete(R.string.delete_allrecords_and_folders, -1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.con_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.id is the tapped row's _id.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Id 0 is the all/unsorted row; it can be neither edited nor deleted.
        if (info.id == 0) {
            Toast.makeText(mContext, R.string.permitfolder, Toast.LENGTH_LONG).show();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.delete:
                // The folder's id is passed, and the confirm button deletes its notes and then its
                // row.
                MyDialogDelete(R.string.delete_folder_and_file, info.id);
                return true;
            case R.id.edit:
                Intent intent = new Intent(mContext, AddActivityFolder.class);
                // The folder from selectfolder goes as the "MyData" extra, which lets
                // AddActivityFolder rename it.
                intent.putExtra("MyData", db.selectfolder((int) info.id));
                startActivityForResult(intent, 1);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    // Confirms, then deletes one folder with its notes, or with idfolder -1 all notes and folders.
    public void MyDialogDelete(int message, final long idfolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.confirm_delete);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (idfolder == -1) {
                    db.delAll();
                    // All notes are deleted first, then all folders.
                    db.delAllFolders();
                    Toast.makeText(mContext, R.string.deletealldone, Toast.LENGTH_LONG).show();
                } else {
                    // Notes are matched by the folder id as text, the same form the "folder"
                    // preference holds.
                    db.delAllInFolder(String.valueOf(idfolder));
                    // The folder row goes last, after its notes.
                    db.delRecFolder(idfolder);
                }
                // Either branch reloads the folder list.
                reload();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes the dialog and deletes nothing.
                dialog.cancel();
            }
        });
        builder.show();
    }
}
