/*
 * Shows notes from DB in a list and turns taps, menus and editor results into DB calls.
 * onCreateView opens the database, binds a SimpleCursorAdapter to the title and date columns, and
 * loads the first cursor. loadList swaps in every later cursor, whether from a full reload or a
 * search. Adding and editing both go through AddActivity with request code 1. onActivityResult
 * then adds a row or updates one, depending on the returned id, and reloads. The "worktype"
 * preference decides the title, the menu and the folder new notes go to, and onDestroyView
 * releases the cursor and the database.
 */
package com.media.psh.notepadlite2.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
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
import android.widget.TextView;
import android.widget.Toast;

import com.media.psh.notepadlite2.AddActivity;
import com.media.psh.notepadlite2.Data.MyData;
import com.media.psh.notepadlite2.MainActivity;
import com.media.psh.notepadlite2.R;
import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.Pref;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The note list, as RecordsActivity shows it. In folder mode it shows the notes of Pref folder,
 * led by DB's ".." row (id 0), which returns to the folder list.
 */
public class FragmentNote extends Fragment {
    public static String LOG_TAG = "my_log";
    public ListView LvMain;
    TextView empty;
    /**
     * Opened in onCreateView and closed in onDestroyView; every list, menu and dialog action uses
     * it in between.
     */
    DB db;
    /**
     * Starts without a cursor; loadList supplies each one.
     */
    SimpleCursorAdapter scAdapter;
    /**
     * The hosting activity, used for preferences, dialogs and toasts.
     */
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        mContext = getActivity();
        // In folder mode the bar shows the folder name that FragmentNoteFolder stored before
        // switching here.
        if (Pref.getPref(mContext, "worktype").equals("folder")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Pref.getPref(mContext, "foldername"));
        }
        LvMain = (ListView) v.findViewById(R.id.lvMain);
        empty = (TextView) v.findViewById(R.id.empty);

        // The database must be open before the first query below.
        db = new DB(mContext);
        db.open();
        String[] from = new String[]{"title", "date"};
        int[] to = new int[]{R.id.title, R.id.date};
        // The cursor is null at first. Flags 0 register no content observer, so the list changes
        // only through loadList.
        scAdapter = new SimpleCursorAdapter(mContext, R.layout.item, null, from, to, 0);
        LvMain.setAdapter(scAdapter);
        registerForContextMenu(LvMain);
        loadList(db.getAllData());

        v.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is sent, but onActivityResult checks only the result code.
                startActivityForResult(new Intent(mContext, AddActivity.class), 1);
            }
        });
        LvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Id 0 is only the ".." row of folder mode.
                if (id == 0) {
                    ((MainActivity) getActivity()).runFoldersFragment();
                } else {
                    // The adapter's id is the cursor's _id column, passed on as the note id.
                    editNote(id);
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null closes the current cursor before the database closes.
        scAdapter.changeCursor(null);
        db.close();
    }

    void editNote(long id) {
        Intent intent = new Intent(mContext, AddActivity.class);
        // The note from db.select goes as the "MyData" extra, which switches AddActivity into
        // editing.
        intent.putExtra("MyData", db.select((int) id));
        startActivityForResult(intent, 1);
    }

    // The new cursor replaces and closes the old one; the empty text shows when there are no rows.
    void loadList(Cursor cursor) {
        scAdapter.changeCursor(cursor);
        // INVISIBLE hides the text but keeps its space in the layout.
        empty.setVisibility(scAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "return act " + resultCode);
        // Only a save returns 1. Back or up leaves the default cancelled result, so nothing is
        // stored.
        if (resultCode == 1) {
            // On result 1 the editor has put this extra, so it is present here.
            MyData tmpdata = (MyData) data.getExtras().getSerializable("MyData");
            if (tmpdata.getId() == -1) {
                // Notes made outside folder mode are stored under folder "0".
                String folder = "0";
                if (Pref.getPref(mContext, "worktype").equals("folder")) {
                    // The folder id is stored as text by FragmentNoteFolder, for example "5".
                    folder = Pref.getPref(mContext, "folder");
                }
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
                // The date is formatted again here with the same dd/MM/yy pattern the editor uses.
                db.addRec(folder, tmpdata.getTitle(), tmpdata.getText(), dateFormat.format(new Date()));
                Toast.makeText(mContext, R.string.addrecorddone, Toast.LENGTH_LONG).show();
            } else {
                // Only title and text are passed, so the row's folder and date are left as they
                // are.
                db.update(tmpdata.getId(), tmpdata.getTitle(), tmpdata.getText());
                Toast.makeText(mContext, R.string.updated, Toast.LENGTH_LONG).show();
            }
            // A full reload follows either branch, which also replaces any filtered search result.
            loadList(db.getAllData());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Folder mode gets its own menu, which offers deleting the notes of the current folder.
        if (Pref.getPref(mContext, "worktype").equals("folder")) {
            inflater.inflate(R.menu.menu_main_in_folder, menu);
        } else {
            inflater.inflate(R.menu.menu_main, menu);
        }
        // The search menu is added after the main one, so both sets of items appear.
        inflater.inflate(R.menu.menu_search, menu);
        // Typing filters the list; closing the search clears the text, which shows all again.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; the list
                // already follows each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change of text runs a new query and swaps its cursor into the list.
                loadList(db.getAllDataSearch(newText));
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add) {
            startActivityForResult(new Intent(mContext, AddActivity.class), 1);
            return true;
        }
        if (id == R.id.action_deleteall) {
            // An empty folder string makes MyDialogDelete delete every note.
            MyDialogDelete(R.string.delete_all_record, "");
            return true;
        }
        if (id == R.id.action_deleteall_in_folder) {
            // The current folder id from the preferences limits the delete to that folder.
            MyDialogDelete(R.string.delete_all_record_in_folder, Pref.getPref(mContext, "folder"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Every row gets the same menu; the ".." row is filtered out when an item is chosen.
        getActivity().getMenuInflater().inflate(R.menu.con_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.delete:
                // The ".." row (id 0) is not a note and stays.
                if (acmi.id != 0) {
                    // acmi.id is the row's _id, the same id that db.select takes.
                    db.delRec(acmi.id);
                    Log.d(LOG_TAG, "del : " + acmi.id);
                    loadList(db.getAllData());
                }
                return true;
            case R.id.edit:
                if (acmi.id != 0) editNote(acmi.id);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    // Confirms, then deletes all notes, or with a folder given only the notes in that folder.
    public void MyDialogDelete(int message, final String folder) {
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        adb.setTitle(R.string.confirm_delete);
        adb.setMessage(message);
        adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // An empty folder string selects the delete-everything branch; any other value
                // names one folder.
                if (folder.equals("")) {
                    db.delAll();
                    Toast.makeText(mContext, R.string.deletealldone, Toast.LENGTH_LONG).show();
                } else {
                    db.delAllInFolder(folder);
                }
                // Either branch reloads the full list afterwards.
                loadList(db.getAllData());
            }
        });
        adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes the dialog without deleting anything.
                dialog.cancel();
            }
        });
        adb.show();
    }
}
