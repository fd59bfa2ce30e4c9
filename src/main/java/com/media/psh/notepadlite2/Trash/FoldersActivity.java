/*
 * Lists the folders stored in the database and is the entry point for adding, renaming, deleting
 * and opening them. A SimpleCursorAdapter is created with no cursor, and loader 0 (MyCursorLoader)
 * fills it by calling db.getAllDataFolder off the main thread, then hands the cursor over in
 * onLoadFinished. Every change is followed by getLoader(0).forceLoad() to re-query. Add and rename
 * go through AddActivityFolder with request code 1, and onActivityResult inserts when the returned
 * id is -1 and updates otherwise. The row with id 0 stands for the unsorted folder: it opens like
 * any other row but is blocked from edit and delete. The DB is opened in onCreate, shared with the
 * loader, and closed in onDestroy.
 */
package com.media.psh.notepadlite2.Trash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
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
import android.widget.Toast;

import com.media.psh.notepadlite2.Data.MyDataFolder;
import com.media.psh.notepadlite2.R;
import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.Pref;

public class FoldersActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public static String LOG_TAG = "my_log";
    Context mContext;
    /**
     * Never assigned, so the adapter starts with a null cursor and shows nothing until the loader
     * delivers one.
     */
    Cursor c_folder;
    /**
     * One connection shared by the activity and the loader, so it must stay open as long as the
     * loader may run.
     */
    DB db;
    public ListView LvMain;
    SimpleCursorAdapter scAdapter;
    AlertDialog.Builder ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Pref.getPref(this, "themestyle").equals("green")) {
            setTheme(R.style.AppTheme);
            Log.d(LOG_TAG, "set theme : green");
        }
        if (Pref.getPref(this, "themestyle").equals("blue")) {
            setTheme(R.style.AppTheme_Blue);
            Log.d(LOG_TAG, "set theme : blue");
        }
        if (Pref.getPref(this, "themestyle").equals("dark")) {
            setTheme(R.style.AppTheme_Dark);
            Log.d(LOG_TAG, "set theme : dark");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_logo);



        mContext = this;
        Log.d(LOG_TAG, "start folder activity");
        LvMain = (ListView) findViewById(R.id.lvMain);


        // Opened before initLoader, because onCreateLoader passes this same db to MyCursorLoader.
        db = new DB(this);
        db.open(); // открываем подключение к БД
        Log.d(LOG_TAG, "db open");
        Log.d(LOG_TAG, "c: " + c_folder);


        // формируем столбцы сопоставления
        String[] from = new String[]{"title", "num"};
        // Maps the cursor's "title" and "num" columns onto the R.id.title and R.id.col views of
        // each row layout, by position in the two arrays.
        int[] to = new int[]{R.id.title, R.id.col};


        // Flag that becomes "1" when a theme-specific row layout was chosen; if it stays empty,
        // the green layout is used so scAdapter is never left null.
        String adp ="";

        // создааем адаптер и настраиваем список
        Log.d(LOG_TAG, "create adapter");
        if (Pref.getPref(this, "themestyle").equals("green")) {
            scAdapter = new SimpleCursorAdapter(this, R.layout.item_folder_green, c_folder, from, to, 0);
            adp = "1";
        }
        if (Pref.getPref(this, "themestyle").equals("blue")) {
            scAdapter = new SimpleCursorAdapter(this, R.layout.item_folder_blue, c_folder, from, to, 0);
            adp = "1";
        }
        if (Pref.getPref(this, "themestyle").equals("dark")) {
            scAdapter = new SimpleCursorAdapter(this, R.layout.item_folder_dark, c_folder, from, to, 0);
            adp = "1";
        }
        if (adp.equals("")){
            scAdapter = new SimpleCursorAdapter(this, R.layout.item_folder_green, c_folder, from, to, 0);
        }

        Log.d(LOG_TAG, "set adapter");
        LvMain.setAdapter(scAdapter);


       registerForContextMenu(LvMain);

        LvMain.setSelection(LvMain.getCount()-1);

        // Loader id 0 is the id every later getLoader(0).forceLoad() call relies on; initLoader
        // must run before any of those calls, or getLoader returns nothing.
        getSupportLoaderManager().initLoader(0, null, this);
        ((FloatingActionButton) findViewById(R.id.fab))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AddActivityFolder.class);
                        startActivityForResult(intent, 1);
                        // This reload runs at once, before the editor returns; the reload that
                        // shows the saved folder comes from onActivityResult.
                        getSupportLoaderManager().getLoader(0).forceLoad();

                    }
                });

        // обработка нажатия
        LvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d(LOG_TAG, "show folder : id:" + id + " pos:" + position);
                Intent intent = new Intent(mContext, RecordsActivity.class);
                // Id 0 is the unsorted folder, so its name comes from a string resource rather
                // than a database lookup.
                if (id==0){
                    Pref.setPref(mContext, "foldername", getResources().getString(R.string.all_unsorted_folder));
                }
                else {
                    MyDataFolder folder = db.selectfolder((int) id);
                    Pref.setPref(mContext, "foldername", folder.getTitle());
                }
                // The id is stored as a string under "folder", together with the display name
                // under "foldername", before RecordsActivity starts.
                Pref.setPref(mContext, "folder", String.valueOf(id));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(LOG_TAG, "return act " + resultCode);
        // Only AddActivityFolder's save path returns code 1 with a "MyData" extra, so cancelled
        // edits write nothing.
        if (resultCode == 1) {
            MyDataFolder folder = (MyDataFolder) intent.getExtras().getSerializable("MyData");
            Log.d(LOG_TAG, "id " + folder.getId());
            Log.d(LOG_TAG, "title " + folder.getTitle());
            // -1 is the id AddActivityFolder uses for a folder that does not exist yet.
            if (folder.getId() == -1) {
                db.addRecFolder(folder.getTitle());
                Toast.makeText(this, R.string.addfolderdone, Toast.LENGTH_LONG).show();
            }// пришли данные для вставки новой записи
            else {
                db.updateFolder(folder.getId(), folder.getTitle());
                Toast.makeText(this, R.string.updated_folder, Toast.LENGTH_LONG).show();
            }  // пришли данные для обновления существующей записи

            getSupportLoaderManager().getLoader(0).forceLoad();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_folders, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Same editor launch as the floating button, without the immediate reload.
        if (id == R.id.action_add) {

            Intent i = new Intent(mContext, AddActivityFolder.class);
            startActivityForResult(i, 1);
            return true;
        }
        // After the confirmation dialog is shown, control still falls through to super.
        if (id == R.id.action_deleteall) {
            MyDialogDelete();
        }

        return super.onOptionsItemSelected(item);
    }


    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.con_menu, menu);
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // info.id is the row id from the cursor, so the unsorted folder (id 0) is refused for both
        // edit and delete with a toast.
        if(info.id == 0){
            Log.d(LOG_TAG, "edit : "+ false);
            Toast.makeText(this,R.string.permitfolder, Toast.LENGTH_LONG).show();
            return false;
        }
        switch (item.getItemId()) {

            case R.id.delete:
                MyDialogDeleteFolder(info.id);
                return true;
            case R.id.edit:
                Intent intent = new Intent(mContext, AddActivityFolder.class);
                // The folder is read fresh from the database so the editor opens with its current
                // title and real id, which makes the result an update.
                MyDataFolder folder = db.selectfolder((int) info.id);
                intent.putExtra("MyData", folder);
                Log.d(LOG_TAG, "edit : " + info.id + " "
                        + folder.getTitle());
                startActivityForResult(intent, 1);
                return super.onOptionsItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }
    public void MyDialogDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        //сидим собственно настраиваем Наш Диалог
        builder.setTitle(R.string.confirm_delete); // заголовок для диалога
        builder.setMessage(R.string.delete_allrecords_and_folders); // сообщение для диалога
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() { // кнопочка ОК
            public void onClick(DialogInterface dialog, int which) {
                // Deletes every record, then every folder, then re-queries so the list empties.
                db.delAll();
                db.delAllFolders();
                getSupportLoaderManager().getLoader(0).forceLoad();
                Toast.makeText(FoldersActivity.this, R.string.deletealldone, Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() { // кнопка отмены
            public void onClick(DialogInterface dialog, int which) {
                // отмена

                dialog.cancel();
            }
        });
        // создаем диалог на основе билдера
        AlertDialog dialog = builder.create();
        dialog.show(); // показываем
    }
    public void MyDialogDeleteFolder(final long idfolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        //сидим собственно настраиваем Наш Диалог
        builder.setTitle(R.string.confirm_delete); // заголовок для диалога
        builder.setMessage(R.string.delete_folder_and_file); // сообщение для диалога
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() { // кнопочка ОК
            public void onClick(DialogInterface dialog, int which) {
                // The folder's records are removed first, with the id passed as a string, and then
                // the folder row itself.
                db.delAllInFolder(String.valueOf(idfolder));
                db.delRecFolder(idfolder);
                Log.d(LOG_TAG, "del : " + idfolder + " ");
                getSupportLoaderManager().getLoader(0).forceLoad();

            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() { // кнопка отмены
            public void onClick(DialogInterface dialog, int which) {
                // отмена

                dialog.cancel();
            }
        });
        // создаем диалог на основе билдера
        AlertDialog dialog = builder.create();
        dialog.show(); // показываем
    }



    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onresume");
        // When "changetheme" is "1", it is reset to "0" first so the restart does not repeat, and
        // the activity is relaunched with its own intent so onCreate applies the new theme.
        if (Pref.getPref(mContext,"changetheme").equals("1"))
        {
            Pref.setPref(mContext,"changetheme","0");
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        Log.d(LOG_TAG, "resume end");
        // Each resume re-queries the folders, so changes made in other screens appear on return.
        scAdapter.notifyDataSetChanged();
        getSupportLoaderManager().getLoader(0).forceLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // закрываем подключение при выходе
        db.close();
    }



    /**
     * Static so it holds no reference to the activity, only the shared DB. Because
     * loadInBackground is replaced with a direct db query, data changes reach the list only
     * through the explicit forceLoad calls.
     */
    static class MyCursorLoader extends CursorLoader {

        DB db;

        public MyCursorLoader(Context context, DB db) {
            super(context);
            this.db = db;
        }

        @Override
        public Cursor loadInBackground() {
            Cursor cursor = db.getAllDataFolder();
            return cursor;
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return new MyCursorLoader(this, db);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The new cursor replaces the adapter's current one and the list redraws; the old cursor
        // is left to the loader rather than closed here.
        scAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }




}
