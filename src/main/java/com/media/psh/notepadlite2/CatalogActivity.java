/*
 * Lets the user pick a database file on external storage and copies it over the app's own
 * database. getDir fills two parallel lists for one directory. mPathList holds each row's full
 * path, and data holds the row's name and icon for the SimpleAdapter. The tap handler uses the
 * tapped position to look up mPathList, then either descends into a folder or imports the file.
 * importDb copies the bytes, sets a reload flag and relaunches the app from its launch intent.
 */
package com.media.psh.notepadlite2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.Pref;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Import from a database file: lists external storage as FragmentFile does, folders first, then
 * .db files. A tapped .db file replaces the app's database and the app restarts. No RESULT_OK is
 * set, since OptionsActivity takes that as the folder picker's answer.
 */
public class CatalogActivity extends AppCompatActivity {
    private static final String LOG_TAG = "my_log";
    /**
     * The top of navigation. No up row is shown at this level.
     */
    private String root;
    /**
     * Rebuilt by each getDir, index for index with the adapter rows, so a tap's position picks the
     * matching path.
     */
    private List<String> mPathList;
    private TextView mPathTextView;
    private ListView lvMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView.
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
        if (Pref.getPref(this, "themestyle").equals("broun")) {
            setTheme(R.style.AppTheme_Broun);
            Log.d(LOG_TAG, "set theme : broun");
        }
        if (Pref.getPref(this, "themestyle").equals("purple")) {
            setTheme(R.style.AppTheme_Purple);
            Log.d(LOG_TAG, "set theme : purple");
        }
        if (Pref.getPref(this, "themestyle").equals("indigo")) {
            setTheme(R.style.AppTheme_Indigo);
            Log.d(LOG_TAG, "set theme : indigo");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);
        mPathTextView = (TextView) findViewById(R.id.textViewPath);
        lvMain = (ListView) findViewById(R.id.lvMain);
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mPathList, which holds the parent path first whenever an up
                // row is shown.
                File file = new File(mPathList.get(position));
                if (file.isDirectory()) {
                    // A tap on an unreadable directory does nothing.
                    if (file.canRead()) getDir(file.getPath());
                } else {
                    // Any row that is not a directory is a .db file, because the filter lets only
                    // those through.
                    importDb(file);
                }
            }
        });
        // Browsing starts at the primary external storage directory.
        root = Environment.getExternalStorageDirectory().getPath();
        getDir(root);
    }

    private void getDir(String dirPath) {
        mPathTextView.setText(getResources().getString(R.string.path) + " : " + dirPath);
        mPathList = new ArrayList<String>();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        File f = new File(dirPath);
        // As in FragmentFile, the "up" row leads the list below root, so rows and paths align.
        if (!dirPath.equals(root)) {
            mPathList.add(f.getParent());
            data.add(row(getResources().getString(R.string.up), R.drawable.back));
        }
        File[] files = f.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Keeps directories, and names ending in ".db" in any letter case, such as
                // "Notes.DB".
                return new File(dir, name).isDirectory() || name.toLowerCase().endsWith(".db");
            }
        });
        // Folders first, then files, each by name.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Folders sort before files. Within each group, names compare lower-cased, so
                // "A.db" comes before "b.db".
                if (f1.isDirectory() != f2.isDirectory()) return f1.isDirectory() ? -1 : 1;
                return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
            }
        });
        for (File file : files) {
            mPathList.add(file.getPath());
            data.add(row(file.getName(), file.isDirectory() ? R.drawable.folder : R.drawable.file));
        }
        // The dark theme has its own row layout; every other theme shares the plain one.
        int layout = Pref.getPref(this, "themestyle").equals("dark") ? R.layout.file_dark : R.layout.file;
        // The keys "name" and "img" bind to the views R.id.name and R.id.img.
        lvMain.setAdapter(new SimpleAdapter(this, data, layout,
                new String[]{"name", "img"}, new int[]{R.id.name, R.id.img}));
    }

    /**
     * Builds one adapter row under the same two keys that the adapter's from array names.
     */
    private Map<String, Object> row(String name, int img) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("img", img);
        return map;
    }

    // The picked file is copied over the app's database file.
    private void importDb(File file) {
        try {
            InputStream in = new FileInputStream(file);
            // getDatabasePath resolves the app's database file named DB.DB_NAME. Opening it for
            // output replaces its content.
            OutputStream out = new FileOutputStream(getDatabasePath(DB.DB_NAME));
            // The file is copied in 1 KB chunks. read returns the byte count, or -1 at the end, so
            // a 2500-byte file is written as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            Toast.makeText(this, R.string.importdone, Toast.LENGTH_LONG).show();
            // As after a theme change, the app restarts without the lock check, so every list is
            // read again from the imported database.
            Pref.setPref(this, "reloadApp", "1");
            // This screen closes first, then the launch intent with CLEAR_TOP starts the launcher
            // activity again and closes any screens above it in the task.
            finish();
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } catch (IOException e) {
            // The error is logged and shown as a toast, and the browser stays open.
            Log.d(LOG_TAG, "import : " + e);
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_LONG).show();
        }
    }
}
