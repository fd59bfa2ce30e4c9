/*
 * Lists stored notes in a ListView through a SimpleCursorAdapter over one DB cursor, showing title
 * and date per row, and swaps in an empty-state text when there are no rows. Adding and editing
 * both launch AddActivity for a result, and onActivityResult inserts or updates the returned
 * MyData before requerying the shared cursor. Pref values choose the theme and folder mode; folder
 * mode changes the action bar, the options menu and the folder field used by inserts and
 * folder-wide deletes. After deletes, the cursor is requeried and ReCheckList runs so visibility
 * follows the row count.
 */
package com.media.psh.notepadlite2.Trash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.media.psh.notepadlite2.AddActivity;
import com.media.psh.notepadlite2.Data.MyData;
import com.media.psh.notepadlite2.R;
import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.Pref;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordsActivity extends AppCompatActivity {
    public ListView LvMain;
    DB db;
    Cursor cursor;
    SimpleCursorAdapter scAdapter;
    AlertDialog.Builder ad;
    Context mContext;
    public static String LOG_TAG = "my_log";
    /**
     * Holds the folder key read from Pref in folder mode and stays empty otherwise until
     * onActivityResult sets it; MyDialogDeleteInFolder deletes by whatever value it holds.
     */
    String folder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //use selected theme
        if (Pref.getPref(RecordsActivity.this, "themestyle").equals("green")) {
            setTheme(R.style.AppTheme);
            Log.d(LOG_TAG, "set theme : green");
        }
        if (Pref.getPref(RecordsActivity.this, "themestyle").equals("blue")) {
            setTheme(R.style.AppTheme_Blue);
            Log.d(LOG_TAG, "set theme : blue");
        }

        if (Pref.getPref(RecordsActivity.this, "themestyle").equals("dark")) {
            setTheme(R.style.AppTheme_Dark);
            Log.d(LOG_TAG, "set theme : dark");
        }
        // All three theme checks run before this call because setTheme only affects views inflated
        // afterwards; a themestyle other than green, blue or dark leaves the manifest theme in
        // place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        mContext = RecordsActivity.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_logo);
        Log.d(LOG_TAG, "Start activity: RecorsActivity");

        //if folder enabled
        if (Pref.getPref(mContext, "worktype").equals("folder")) {
            // The up button and folder title appear only in folder mode; onOptionsItemSelected
            // handles android.R.id.home by finishing.
            folder = Pref.getPref(mContext, "folder");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Pref.getPref(mContext, "foldername"));
        }
        LvMain = findViewById(R.id.lvMain);

        db = new DB(this);
        db.open();

        // SimpleCursorAdapter needs an _id column in this cursor, and its values become the row
        // ids passed to the click and context-menu handlers. startManagingCursor ties the cursor's
        // deactivate, requery and close to the activity lifecycle.
        cursor = db.getAllData();
        startManagingCursor(cursor);

        // RecordsActivity Adapter

        String[] from = new String[]{"title", "date"};
        // from and to pair by index: the title column fills R.id.title and date fills R.id.date in
        // each R.layout.item row.
        int[] to = new int[]{R.id.title, R.id.date};

        scAdapter = new SimpleCursorAdapter(this, R.layout.item, cursor, from, to);
        LvMain.setAdapter(scAdapter);

        registerForContextMenu(LvMain);

        // Jumps to the last row so the end of the list is visible on open.
        LvMain.setSelection(LvMain.getCount()-1);

        ReCheckList();

        final FloatingActionButton fab = (FloatingActionButton) this.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(
                        mContext, AddActivity.class);
                // startActivityForResult returns without waiting for AddActivity, so the requery
                // and ReCheckList here only reflect the data as it is now; the saved change is
                // applied later in onActivityResult.
                startActivityForResult(intent, 1);
                cursor.requery();
                ReCheckList();
            }
        });

        //short click: edit
        LvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Id 0 is only the ".." row of folder mode: back to FoldersActivity.
                if (id == 0) {
                    finish();
                    return;
                }
                Intent intent = new Intent(
                        mContext, AddActivity.class);
                // The long row id is cast to int for select. The returned MyData goes to
                // AddActivity as the MyData extra, and its id later tells onActivityResult to
                // update instead of insert.
                MyData tmpdata =   db.select((int)id);
                intent.putExtra("MyData", tmpdata);
                Log.d(LOG_TAG,"edit : "+id+" "+tmpdata.getTitle()+" "+tmpdata.getFolder()+" "+tmpdata.getText());
                startActivityForResult(intent, 1);
                cursor.requery();
                ReCheckList();
            }
        });
    }


    //REsult from AddActivity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

         Log.d(LOG_TAG, "return act "+resultCode);

        // Only result code 1, Activity.RESULT_FIRST_USER, is acted on; RESULT_OK (-1) or a
        // cancelled return (0) leaves the data unchanged, and requestCode is not checked. data is
        // read without a null check, so a return with code 1 must carry a MyData extra.
        if (resultCode==1) {
            MyData tmpdata = (MyData) data.getExtras().getSerializable("MyData");
            Log.d(LOG_TAG, "id "+tmpdata.getId());
            Log.d(LOG_TAG, "title "+tmpdata.getTitle());
            Log.d(LOG_TAG, "text "+tmpdata.getText());
            Log.d(LOG_TAG, "folder "+tmpdata.getFolder());

            //current date
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
            // The date is stamped only on insert; dd/MM/yy gives a two-digit day, month and year,
            // and the update below leaves the stored date as it was.
            Date date = new Date();
            //for data from activity : add new
            if (tmpdata.getId()==-1) {
                // An id of -1 marks a note that has no row yet. The folder field is re-set from
                // Pref on every insert; outside folder mode the new row gets folder "0", and the
                // field keeps that value.
                folder = "";
                if (Pref.getPref(mContext, "worktype").equals("folder")) {
                    folder = Pref.getPref(mContext, "folder");}
                else{
                    folder = "0";
                }
                    db.addRec(folder, tmpdata.getTitle(), tmpdata.getText(), dateFormat.format(date));
                    Toast.makeText(this, R.string.addrecorddone, Toast.LENGTH_LONG).show();

                ReCheckList();
            }else{
                    // Only title and text are passed, so the note's folder and date stay
                    // unchanged.
                    db.update(tmpdata.getId(), tmpdata.getTitle(), tmpdata.getText());
                   Toast.makeText(this, R.string.updated, Toast.LENGTH_LONG).show();
           }
            // The managed cursor was requeried on restart, before this change reached the database.
            cursor.requery();
        }
    }




    //create toolbar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //if folder already selected -  change menu
        if (Pref.getPref(mContext, "worktype").equals("folder")) {
            // Uses the same worktype check as onCreate, so the menu matches the action bar set up
            // there.
            getMenuInflater().inflate(R.menu.menu_main_in_folder, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
//add record
        if (id == R.id.action_add) {
            Intent intent = new Intent(mContext, AddActivity.class);
            startActivityForResult(intent, 1);
            cursor.requery();
            ReCheckList();

            return true;
        }

        //delete all records
        if (id == R.id.action_deleteall) {

            // Both delete actions only show a confirmation dialog, and the deletion runs in its
            // positive button. These branches do not return, so control goes on to
            // super.onOptionsItemSelected.
            MyDialogDelete();
        }

        //delete all records in folder
        if (id == R.id.action_deleteall_in_folder) {

            MyDialogDeleteInFolder();
        }

        //home button: close this activity
        if(item.getItemId()== android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        getMenuInflater().inflate(R.menu.con_menu, menu);
    }

    //delete/edit record
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This cast works because registerForContextMenu was called on the ListView; acmi.id is
        // the _id of the long-pressed row.
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();

        // The ".." row (id 0) is not a note and stays.
        if (acmi.id == 0) return true;
        switch (item.getItemId()) {
            case R.id.delete:
                // delRec gets the full long id, while the edit case below casts it to int for
                // select.
                db.delRec(acmi.id);
                Log.d(LOG_TAG, "del : "+acmi.id+" ");
                cursor.requery();
               ReCheckList();
                return true;
            case R.id.edit:
                Intent intent = new Intent(
                        mContext, AddActivity.class);
                MyData tmpdata =   db.select((int)acmi.id);
                intent.putExtra("MyData", tmpdata);
                Log.d(LOG_TAG,"edit : "+acmi.id+" "+tmpdata.getTitle()+" "+tmpdata.getFolder()+" "+tmpdata.getText());
                // Unlike the delete case, nothing is requeried here; the refresh comes when
                // onActivityResult handles the returned note.
                startActivityForResult(intent, 1);
                return super.onOptionsItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }

    //dialog for confirm deleting all records
    public void MyDialogDelete() {
        // delAll takes no folder argument, unlike the folder variant below; the negative button
        // only closes the dialog.
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        adb.setTitle(R.string.confirm_delete);
        adb.setMessage(R.string.delete_all_record);

        adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                db.delAll();
                cursor.requery();
                ReCheckList();
                Toast.makeText(RecordsActivity.this, R.string.deletealldone, Toast.LENGTH_LONG).show();
            }
        });

        adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        adb.show();
    }

    //dialog for confirm deleting all records In Folder
    public void MyDialogDeleteInFolder() {
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        adb.setTitle(R.string.confirm_delete);
        adb.setMessage(R.string.delete_all_record_in_folder);

        adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by the folder field, which onCreate fills from Pref in folder mode.
                db.delAllInFolder(folder);
                cursor.requery();
                ReCheckList();
            }
        });

        adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        adb.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onresume");

        //after change theme:  start this activity again
        if (Pref.getPref(mContext, "changetheme").equals("1")) {
            // The flag is cleared before restarting, or the new instance's onResume would see "1"
            // again and restart endlessly. Finishing and starting the same intent reruns onCreate,
            // which applies the new theme before inflating.
            Pref.setPref(mContext, "changetheme", "0");

            Intent intent = getIntent();
            finish();
            startActivity(intent);

        }
        // Runs on every resume, including on an instance that was just finished above.
        ReCheckList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate opened it; the managed cursor is closed by then.
        db.close();
    }

    //show the empty text instead of the list when there are no records
    void ReCheckList(){
        // Decides from the adapter's row count, so it must run after cursor.requery for the count
        // to match the database. INVISIBLE keeps each view's layout space, unlike GONE.
        TextView tv = (TextView) findViewById(R.id.empty);

        if(LvMain.getCount()==0 ) {
            tv.setVisibility(View.VISIBLE);
            LvMain.setVisibility(View.INVISIBLE);
        }else{
            tv.setVisibility(View.INVISIBLE);
            LvMain.setVisibility(View.VISIBLE);
        }
    }


}
