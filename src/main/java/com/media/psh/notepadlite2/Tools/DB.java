/*
 * Wraps the SQLite database of notes, folders and tasks, which is opened through the inner
 * SQLiteOpenHelper. Callers call open before any query so that mDB is set, and close when
 * finished. Listing queries read Pref settings ("worktype", "worktypeTask", "folder",
 * "sortListingNote") to pick the filter and order. In folder mode they prepend a synthetic ".."
 * row with id 0 through a MergeCursor. Folder rows keep a cached note count in column num, which
 * fixColRecFolders recomputes from the notes table. Task rows store a done flag of "0" or "1" next
 * to a drawable resource id for the checkbox icon in checker.
 */
package com.media.psh.notepadlite2.Tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.media.psh.notepadlite2.Data.MyData;
import com.media.psh.notepadlite2.Data.MyDataFolder;
import com.media.psh.notepadlite2.R;

public class DB {

    public static String LOG_TAG = "my_log";

    // поля
    public static final String DB_NAME = "pshmediasnote2";
    /**
     * Notes table, whose columns in create order are _id, folder, title, text, date; the note
     * column indexes below rely on this order.
     */
    private static final String DB_TABLE = "listing";
    private static final String DB_TABLE_FOLDERS = "folders";
    /**
     * Tasks table, whose create order is _id, title, folder, date, pic, done, checker, so title
     * and folder swap places compared with notes, done sits at index 5 and checker at 6.
     */
    private static final String DB_TABLE_TASK = "taskss";
    public static final String COLUMN_ID = "_id";//0
    public static final String COLUMN_FOLDER = "folder";//1
    public static final String COLUMN_TITLE = "title";//2
    public static final String COLUMN_TEXT = "text";//3
    public static final String COLUMN_DATE = "date";//4
    public static final String COLUMN_PIC = "pic";
    public static final String COLUMN_DONE = "done";
    public static final String COLUMN_CHECK = "checker";
    public static final String COLUMN_P1 = "p1";
    public static final String COLUMN_P2 = "p2";
    public static final String COLUMN_P3 = "p3";
    public static final String COLUMN_P4 = "p4";
    public static final String COLUMN_P5 = "p5";
    /**
     * Column num of the folders table holds the cached count of notes whose folder value equals
     * that folder's _id.
     */
    public static final String COLUMN_COL = "num";

    /**
     * Zero-based cursor column indexes, valid only for SELECT * style results from the table whose
     * create order they follow, as select uses them for notes and checkTask uses them for tasks.
     */
    public static final int NUM_COLUMN_ID = 0;
    private static final int NUM_COLUMN_DATE = 4;
    public static final int NUM_COLUMN_TITLE = 2;
    private static final int NUM_COLUMN_TEXT = 3;
    public static final int NUM_COLUMN_FOLDER = 1;
    public static final int NUM_COLUMN_PIC = 4;
    public static final int NUM_COLUMN_CHECK = 6;
    /**
     * Index of title in the folders table, whose columns are _id, title, num.
     */
    private static final int FOLDER_NUM_COLUMN_TITLE = 1;
    public static final int NUM_COLUMN_DONE = 5;

    // БД
    private static final int DB_VERSION = 11;

    // работа с БД
    private final Context mCtx;
    /**
     * Both are set only by open, and every query method dereferences mDB, so open must come first.
     */
    private DBHelper mDBHelper;
    private SQLiteDatabase mDB;

    // создать
    public DB(Context ctx) {
        mCtx = ctx;
    }

    // подключиться к БД
    public void open() {
        // Creating the helper does not touch the file; getWritableDatabase creates it through
        // onCreate, or migrates it through onUpgrade when the stored version is lower than
        // DB_VERSION.
        mDBHelper = new DBHelper(mCtx, DB_NAME, null, DB_VERSION);
        mDB = mDBHelper.getWritableDatabase();
    }

    // отключиться от БД
    public void close() {
        // Closing the helper also closes mDB; the null check lets close be called without a prior
        // open.
        if (mDBHelper!=null) mDBHelper.close();
    }

    //SQL - ЗАПРОСЫ

    //НОТАТКИ
    public Cursor getAllData() {
        // Pref returns "0" when the sort key is unset, so that value is replaced by the id column;
        // any other stored value goes straight into ORDER BY and must name a column of the notes
        // table.
        String sort = Pref.getPref(mCtx,"sortListingNote");//определяем способ сортировки нотаток
        if(sort.equals("0")) sort = COLUMN_ID;//по дефолту сортировка айди

        //если проверка выбрана по папке
        if(!(Pref.getPref(mCtx,"worktype").equals("folder"))){
            // Outside folder mode every note is returned in the chosen order, with no ".." row.
            return mDB.rawQuery("SELECT * FROM " + DB_TABLE+" WHERE 1 ORDER BY "+sort+";", null);
        }
        else
        {
            // In folder mode a folder value of "0" means no folder is chosen, and all notes are
            // listed instead of one folder.
            String folder = Pref.getPref(mCtx,"folder");//узнаем из какой мы папки
            Log.d(LOG_TAG,"GetAllData = "+folder);
            Cursor cursor;//задаем курсор
            if(!folder.equals("0")){
                cursor = mDB.rawQuery("SELECT * FROM " + DB_TABLE+" WHERE folder = "+folder+" ORDER BY "+sort+";", null);
            }else{
                cursor = mDB.rawQuery("SELECT * FROM " + DB_TABLE+" WHERE 1 ORDER BY "+sort+";", null);
            }
            // The extra row comes first and uses id 0, which no autoincrement row has, so it can
            // be told apart from stored notes; its five columns follow the notes table order.
            MatrixCursor extras = new MatrixCursor(new String[] { "_id", "folder", "title", "text", "date" });
            extras.addRow(new Object[] { 0, "..", "..", "",""});
            MergeCursor mergeCursor = new MergeCursor(new Cursor[] { extras, cursor});
            return mergeCursor;//возвращаем готовый курсор
        }
    }
    //альтернативный поиск для нотаток по всему(!) и во всех
    public Cursor getAllDataSearch(String search) {
        String[] selectionArgs = { "%" + search + "%" };
        //если проверка выбрана по папке
        if(!(Pref.getPref(mCtx,"worktype").equals("folder"))){
            //с помощью LIKE можем тупо собирать данные по вводу
            return mDB.rawQuery("SELECT * FROM "+DB_TABLE+" WHERE title LIKE ? or text LIKE ?",new String[]{"%"+ search + "%", "%" + search + "%"});
        }else
        {
            // As in getAllData, folder "0" widens the search to every folder. Search "milk"
            // becomes the pattern %milk% and matches a note with "buy milk" in either its title or
            // its text.
            String folder = Pref.getPref(mCtx,"folder");//есть ли выбор по папкам
            Cursor cursor;//курсор для выборки
            //если не ноль
            if(!folder.equals("0")){
                cursor = mDB.rawQuery("SELECT * FROM "+DB_TABLE+" WHERE (title LIKE ? or text LIKE ?) and folder = ? ",new String[]{"%"+ search + "%", "%" + search + "%",folder});
            }else{
                cursor = mDB.rawQuery("SELECT * FROM "+DB_TABLE+" WHERE (title LIKE ? or text LIKE ?) ",new String[]{"%"+ search + "%", "%" + search + "%"});
            }
            // The same ".." row with id 0 is prepended, just as getAllData does.
            MatrixCursor extras = new MatrixCursor(new String[] { "_id", "folder", "title", "text", "date" });
            extras.addRow(new Object[] { 0, "..", "..", "",""});
            MergeCursor mergeCursor = new MergeCursor(new Cursor[] { extras, cursor});
            return mergeCursor;//возвращаем готовый курсор
        }
    }
    //ЗАДАНИЯ
    //количество записей
    public int getAllDataTaskCount(){
        // count(*) always yields exactly one row, so moveToFirst and getInt(0) need no empty
        // check, and an empty table gives 0.
        Cursor cur = mDB.rawQuery("select count(*) from "+DB_TABLE_TASK+" where 1;",null);
        cur.moveToFirst();
        int a = cur.getInt(0);
        cur.close();
        return a;
    }

    /**
     * a is the done flag to filter on, 0 for open tasks and 1 for finished ones; its string form
     * is bound, so it matches the text "0" or "1" written by addTask and checkTask.
     */
    public Cursor getAllDataTask(int a) {
        //если проверка выбрана по папке
        if(!(Pref.getPref(mCtx,"worktypeTask").equals("folder"))){
            String where = COLUMN_DONE + " = ?";//выбор по колонке, если что можно расширить
            String[] selectionArgs = { String.valueOf(a) };
            return mDB.query(DB_TABLE_TASK, null, where, selectionArgs, null, null, null);
        }
        else
        {
            String folder = Pref.getPref(mCtx,"folder");//узнаем из какой папки заходим
            Log.d(LOG_TAG,"GetAllData = "+folder);
            Cursor cursor = null;//задаем курсор
            // With a folder chosen, only the folder filters, so tasks in both done states from
            // that folder are returned; with folder "0", only the done state given by a filters.
            if(!folder.equals("0")){
                String where = COLUMN_FOLDER+ " = ?";
                String[] selectionArgs = { folder };
                cursor = mDB.query(DB_TABLE_TASK, null, where, selectionArgs, null, null, null);

            }else{
                String where = COLUMN_DONE + " = ?";
                String[] selectionArgs = { String.valueOf(a) };
                cursor = mDB.query(DB_TABLE_TASK, null, where, selectionArgs, null, null, null);
            }

            // The prepended row has only the five notes columns, so task-only columns such as done
            // and checker do not exist on that row.
            MatrixCursor extras = new MatrixCursor(new String[] { "_id", "folder", "title", "text", "date" });
            extras.addRow(new Object[] { 0, "..", "..", "",""});
            MergeCursor mergeCursor = new MergeCursor(new Cursor[] { extras, cursor});
            return mergeCursor;//возвращаем готовый курсор
        }
    }

    //альтернативный поиск для заданий - тупо для всех подряд
    public Cursor getAllDataSearchTask(String search) {
        String[] selectionArgs = { "%" + search + "%" };
        //если проверка выбрана по папке
        if(!(Pref.getPref(mCtx,"worktypeTask").equals("folder"))){
            // Tasks are matched on title only; search "call" finds a task titled "Recall" because
            // %call% matches anywhere, and SQLite's LIKE ignores case for ASCII letters.
            return mDB.rawQuery("SELECT * FROM "+DB_TABLE_TASK+" WHERE title LIKE ?",new String[]{"%"+ search + "%"});
        }else
        {
            String folder = Pref.getPref(mCtx,"folder");
            Cursor cursor;
            // в таблице заданий нет колонки text - ищем только по заголовку
            if(!folder.equals("0")){
                cursor = mDB.rawQuery("SELECT * FROM "+DB_TABLE_TASK+" WHERE (title LIKE ?) and folder = ? ",new String[]{"%"+ search + "%",folder});
            }else{
                cursor = mDB.rawQuery("SELECT * FROM "+DB_TABLE_TASK+" WHERE (title LIKE ?) ",new String[]{"%"+ search + "%"});
            }
            MatrixCursor extras = new MatrixCursor(new String[] { "_id", "folder", "title", "text", "date" });
            extras.addRow(new Object[] { 0, "..", "..", "",""});
            MergeCursor mergeCursor = new MergeCursor(new Cursor[] { extras, cursor});
            return mergeCursor;
        }
    }
    //количество активных заданий
    public int countActiveTask(){
        // done is a text column, so SQLite applies text affinity to the literal 0 and compares it
        // as '0', which matches rows stored as "0".
        Cursor cur = mDB.rawQuery("select count(*) from "+DB_TABLE_TASK+" where done = 0;",null);
        cur.moveToFirst();
        int a = cur.getInt(0);
        cur.close();
        return a;
    }
    //количество сделанных заданий
    public int countDoneTask(){
        Cursor cur = mDB.rawQuery("select count(*) from "+DB_TABLE_TASK+" where done = 1;",null);
        cur.moveToFirst();
        int a = cur.getInt(0);
        cur.close();
        return a;
    }
    //состояние заданий
    public int getTaskStatus(int id){
        // getInt converts the stored text "0" or "1" to an int; id must belong to an existing
        // task, since an empty result has no first row to read.
        Cursor cur = mDB.rawQuery("select done from "+DB_TABLE_TASK+" where _id = "+id+";",null);
        cur.moveToFirst();
        int a = cur.getInt(0);
        cur.close();
        return a;
    }
    /**
     * Returns an unpositioned cursor with title at index 0 and pic at index 1; the caller moves it
     * and closes it.
     */
    public Cursor getTaskData(int id){
        Cursor cur = mDB.rawQuery("select title,pic from "+DB_TABLE_TASK+" where _id = "+id+";",null);
        return cur;
    }
    /**
     * Returns the number of rows changed, 1 when the id exists and 0 otherwise; done and checker
     * keep their values.
     */
    public int updateTask(int id, String title, int pic) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TITLE, title);
        cv.put(COLUMN_PIC, pic);
        return mDB.update(DB_TABLE_TASK, cv, COLUMN_ID + " = ?",new String[] { String.valueOf(id) });
    }
    //ПАПКИ
    public Cursor getAllDataFolder() {
        // Counts are refreshed first so that num is current for every stored folder row.
        fixColRecFolders();
        Cursor cursor = mDB.query(DB_TABLE_FOLDERS, null, null, null, null, null, null);
        Cursor cur = mDB.rawQuery("select count(*) from "+DB_TABLE+" where 1;",null);
        cur.moveToFirst();
        int a = cur.getInt(0);
        cur.close();
        // The all-notes entry comes last with id "0", the localised label and the total note
        // count, e.g. folders holding 2, 0 and 5 notes plus 1 note filed under "0" give 8.
        MatrixCursor extras = new MatrixCursor(new String[] { "_id", "title", "num"});
        extras.addRow(new Object[] { "0", mCtx.getResources().getString(R.string.all_unsorted_folder), a });
        MergeCursor mergeCursor = new MergeCursor(new Cursor[] { cursor, extras });
        return mergeCursor;
    }
    //Выбрать записи по ИД
    public MyData select(int t){
        String where = COLUMN_ID + " = ?";
        String[] selectionArgs = { String.valueOf(t) };
        Cursor cursor = mDB.query(DB_TABLE, null, where, selectionArgs, null, null, null);
        String title;
        String text;
        String folder;
        cursor.moveToFirst();
        String date = cursor.getString(NUM_COLUMN_DATE);
        title = cursor.getString(NUM_COLUMN_TITLE);
        text = cursor.getString(NUM_COLUMN_TEXT);
        folder = cursor.getString(NUM_COLUMN_FOLDER);
        cursor.close();
        MyData data = new MyData(t,date,title,text,folder);
        return data;
    }
    //Выбрать папку по ИД
    public MyDataFolder selectfolder(int t){
        String where = COLUMN_ID + " = ?";
        String[] selectionArgs = { String.valueOf(t) };
        Cursor cursor = mDB.query(DB_TABLE_FOLDERS, null, where, selectionArgs, null, null, null);
        String title;
        cursor.moveToFirst();
        title = cursor.getString(FOLDER_NUM_COLUMN_TITLE);
        cursor.close();
        MyDataFolder data = new MyDataFolder(t,title);
        return data;
    }
    //Добавить запись в DB_TABLE
    public void addRec(String folder, String title, String text, String date) {
        // An empty or "-1" folder is stored as "0", the same value the all-notes entry of
        // getAllDataFolder uses as its id.
        if(folder.equals("") || folder.equals("-1")) folder = "0";
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_FOLDER, folder);
        cv.put(COLUMN_TITLE, title);
        cv.put(COLUMN_TEXT, text);
        cv.put(COLUMN_DATE, date);
        mDB.insert(DB_TABLE, null, cv);
    }
    //Добавить запись в DB_TABLE_TASK
    public int addTask(String title, int pic) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TITLE, title);
        cv.put(COLUMN_PIC, pic);
        // New tasks start open with the empty checkbox icon, and checkTask later switches both
        // values together.
        cv.put(COLUMN_DONE, "0");
        cv.put(COLUMN_CHECK, R.drawable.ic_check_box_outline_blank_black_24dp);
        mDB.insert(DB_TABLE_TASK, null, cv);
        // The largest _id is taken as the row just inserted, since autoincrement ids only grow;
        // this holds while no other insert runs between the two statements.
        Cursor cursor = mDB.rawQuery("select _id from "+DB_TABLE_TASK+" where 1 ORDER by _id DESC;",null);
        cursor.moveToFirst();
        int a = cursor.getInt(0);
        cursor.close();
        return a;
    }

    //обновление в колонке со счетом количества нотаток в папке
    public void updateCount(String folderName){
        fixColRecFolders();
    }
    //занести данные о существовании новой папки
    public void addRecFolder(String title) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TITLE, title);
        // The count starts at zero and is filled in when fixColRecFolders next runs, for example
        // from getAllDataFolder.
        cv.put(COLUMN_COL, "0");
        mDB.insert(DB_TABLE_FOLDERS, null, cv);
    }
    //удаление записи нотатки из листинга
    public void delRec(long id) {
        Cursor cursor = mDB.rawQuery("select folder from "+DB_TABLE+" where _id ='"+id+"'",null);
        cursor.moveToFirst();
        String folder = cursor.getString(0);
        cursor.close();
        // The num counts of folders are not changed here; they catch up the next time
        // fixColRecFolders runs.
        int delCount = mDB.delete(DB_TABLE, COLUMN_ID + " = " + id, null);
        Log.d(LOG_TAG, "deleted rows count = " + delCount);
    }
    //удаление записи задания из листинга
    public void delRecTask(long id) {
        int delCount = mDB.delete(DB_TABLE_TASK, COLUMN_ID + " = " + id, null);
        Log.d(LOG_TAG, "deleted rows count = " + delCount);
    }
    //удаление папки из листинга
    public void delRecFolder(long id) {
        // Only the folder row is removed; notes that point at this folder keep their folder value.
        int delCount = mDB.delete(DB_TABLE_FOLDERS, COLUMN_ID + " = " + id, null);
        Log.d(LOG_TAG, "deleted rows count = " + delCount);
    }

    //удалить все записи из листинга нотаток
    public void delAll() {
        int delCount = mDB.delete(DB_TABLE, null, null);
        Log.d(LOG_TAG, "deleted rows count = " + delCount);
    }

    //удалить все записи из листинга нотаток в папке
    public void delAllInFolder(String folder) {
        // folder is compared as text with the notes' folder column, so "2" removes every note
        // filed under folder 2.
        String where = COLUMN_FOLDER + " = ?";
        String[] selectionArgs = { folder };
        int delCount = mDB.delete(DB_TABLE, where, selectionArgs);
        Log.d(LOG_TAG, "deleted rows count = " + delCount);
    }
    //удалить все записи из папок
    public void delAllFolders() {
        int delCount = mDB.delete(DB_TABLE_FOLDERS, null, null);
        Log.d(LOG_TAG, "deleted rows count = " + delCount);
    }

    //удалить все записи из заданий
    public void delAllTask() {
        int delCount = mDB.delete(DB_TABLE_TASK, null, null);
        Log.d(LOG_TAG, "deleted rows count = " + delCount);
    }
    //удалить все записи из заданий которые отмечены сделанными
    public void delAllTaskDone() {
        String where = COLUMN_DONE + " = ?";
        // "1" is the done value that checkTask writes for finished tasks.
        String[] selectionArgs = { "1" };
        int delCount = mDB.delete(DB_TABLE_TASK, where, selectionArgs);
        Log.d(LOG_TAG, "deleted rows count = " + delCount);
    }
    //обновить запись нотатка
    public int update(int id, String title, String text) {
        // Folder and date keep their stored values; the result is the number of rows changed.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TITLE, title);
        cv.put(COLUMN_TEXT, text);
        return mDB.update(DB_TABLE, cv, COLUMN_ID + " = ?",new String[] { String.valueOf(id) });
    }

    //обновить запись заголовок
    public int updateFolder(int id, String title) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TITLE, title);
        return mDB.update(DB_TABLE_FOLDERS, cv, COLUMN_ID + " = ?",new String[] { String.valueOf(id) });
    }

    //action на чекбокс
    public int checkTask(int id){
        Cursor cursor = mDB.query(DB_TABLE_TASK, null, COLUMN_ID + " = ?",
                new String[] { String.valueOf(id) }, null, null, null);
        cursor.moveToFirst();
        // Reads done by index 5, which is valid only for the tasks layout; any value other than
        // "1" counts as not done.
        String done = cursor.getString(NUM_COLUMN_DONE);
        cursor.close();
        ContentValues cv = new ContentValues();
        // A task with done "0" becomes "1" with the filled checkbox icon, and a second call brings
        // back "0" and the empty icon.
        if(!done.equals("1")){
            //ставим галочку
            cv.put(COLUMN_CHECK, R.drawable.ic_check_box_black_24dp);
            cv.put(COLUMN_DONE, "1");
        }else{
            //снимаем галочку
            cv.put(COLUMN_CHECK, R.drawable.ic_check_box_outline_blank_black_24dp);
            cv.put(COLUMN_DONE, "0");
        }
        return mDB.update(DB_TABLE_TASK, cv, COLUMN_ID + " = ?",new String[] { String.valueOf(id) });
    }

    //пересчитываем количество нотаток в каждой папке и записываем в колонку num
    public void fixColRecFolders(){
        // For each folder, counts the notes whose folder text equals the folder id and writes that
        // count into num; folder 2 with three notes filed under "2" gets num 3.
        Cursor cu = mDB.rawQuery("select _id , title from "+DB_TABLE_FOLDERS+" where 1; ",null);
        cu.moveToFirst();
        // On an empty folders table, moveToFirst leaves isAfterLast true, so the loop body never
        // runs.
        while (!cu.isAfterLast()) {
            String idf = cu.getString(0);
            //считаем количество нотаток в этой папке
            Cursor cur = mDB.rawQuery("select count(*) from "+DB_TABLE+" where folder ='"+idf+"'",null);
            cur.moveToFirst();
            int a = cur.getInt(0);
            cur.close();
            // A folder row with id "0" keeps its stored num.
            if(!(idf.equals("0"))){
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_COL, a);//отправляем изменения в колонку
                mDB.update(DB_TABLE_FOLDERS, cv, COLUMN_ID + " = ?",new String[] { idf });
            }
            cu.moveToNext();
        }
        cu.close();
    }
    // класс по созданию и управлению БД
    private class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        // создаем таблицу
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet; it builds all three tables and
            // seeds one folder, "Folder 1", with a count of 0.
            Log.d(LOG_TAG, "onCreate");
            //вызываем выполнение запроса на создание таблиц нотаток, папок и заданий
            db.execSQL(DB_CREATE);
            db.execSQL(DB_CREATE_FOLDERS);
            db.execSQL(DB_CREATE_TASK);
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_TITLE, "Folder 1");
            cv.put(COLUMN_COL, 0);
            db.insert(DB_TABLE_FOLDERS, null, cv);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
            Log.d(LOG_TAG, "onUpgrade :" + oldVersion + " to " + newVersion);
            // Steps are chosen by the old version, so a version 9 database gets the folders table
            // with its seed row and also the tasks table, while a version 10 database gets only
            // the tasks table.
            if(oldVersion < newVersion){
                if(oldVersion < 10){
                    db.execSQL(DB_CREATE_FOLDERS);
                    ContentValues cv = new ContentValues();
                    cv.put(COLUMN_TITLE, "Folder 1");
                    cv.put(COLUMN_COL, 0);
                    db.insert(DB_TABLE_FOLDERS, null, cv);
                }
                // The tasks table is created only when the target version is exactly 11.
                if(oldVersion < 11 && newVersion == 11){
                    db.execSQL(DB_CREATE_TASK);
                }
            }
        }
    }

    // запрос на создание нотаток
    private static final String DB_CREATE =
            "create table "+DB_TABLE+"("+
                    COLUMN_ID + " integer primary key autoincrement, " +
                    COLUMN_FOLDER + " text," +
                    COLUMN_TITLE + " text," +
                    COLUMN_TEXT + " text," +
                    COLUMN_DATE + " text" +
                    ");";
    // запрос на создание папок
    private static final String DB_CREATE_FOLDERS =
            "create table "+DB_TABLE_FOLDERS+"("+
                    COLUMN_ID + " integer primary key autoincrement, " +
                    COLUMN_TITLE + " text," +
                    COLUMN_COL + " integer" +
                    ");";
    // запрос на создание таск
    private static final String DB_CREATE_TASK =
            "create table "+DB_TABLE_TASK+"("+
                    COLUMN_ID + " integer primary key autoincrement, " +
                    COLUMN_TITLE + " text," +
                    COLUMN_FOLDER + " text," +
                    COLUMN_DATE + " text," +
                    COLUMN_PIC + " text," +
                    COLUMN_DONE + " text," +
                    COLUMN_CHECK + " text," +
                    COLUMN_P1 + " text," +
                    COLUMN_P2 + " text," +
                    COLUMN_P3 + " text," +
                    COLUMN_P4 + " text," +
                    COLUMN_P5 + " text" +
                    ");";
}
