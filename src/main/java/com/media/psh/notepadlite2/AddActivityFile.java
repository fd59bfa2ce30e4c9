/*
 * Edits a text file's name and content for FragmentFile, without touching storage itself. onCreate
 * sets the theme, then fills the fields from a "MyDataFile" extra when there is one. In that case
 * it remembers the file's path and marks the work as an edit. Save refuses an empty name and
 * returns result 1 with a MyDataFile built from the mark, the path, the text and the name. The
 * MyTimer is checked on resume and cancelled on stop, as in the note editor.
 */
package com.media.psh.notepadlite2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.media.psh.notepadlite2.Data.MyDataFile;
import com.media.psh.notepadlite2.Tools.LinedEditText;
import com.media.psh.notepadlite2.Tools.MyTimer;
import com.media.psh.notepadlite2.Tools.Pref;

/**
 * Text file editor for FragmentFile. With the "MyDataFile" extra it shows that file's name and
 * text, otherwise empty fields. Save returns result 1 with "MyDataFile", id "edit" or "new";
 * FragmentFile writes the file.
 */
public class AddActivityFile extends AppCompatActivity {
    private static final String LOG_TAG = "my_log";
    /**
     * Stays "new" unless an extra arrives, then becomes "edit". It is sent back as the id, so the
     * receiver can tell an edit from a new file.
     */
    private String MyDataID = "new";
    /**
     * Stays empty for a new file. For an edit it holds the path from the extra, which is sent back
     * unchanged.
     */
    private String path = "";
    private EditText name;
    private LinedEditText text;
    MyTimer myTimer;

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
        // Reuses the note editor's layout, so the file name goes into the view with id title.
        setContentView(R.layout.activity_add);
        myTimer = new MyTimer(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        name = (EditText) findViewById(R.id.title);
        text = (LinedEditText) findViewById(R.id.text);
        if (getIntent().hasExtra("MyDataFile")) {
            // Only the extra's path, name and text are used; this screen sets its own edit mark
            // instead of the extra's id.
            MyDataFile md = (MyDataFile) getIntent().getSerializableExtra("MyDataFile");
            MyDataID = "edit";
            path = md.getPath();
            name.setText(md.getFile());
            text.setText(md.getText());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The folder editor's menu is reused here. It must contain action_save for the save branch
        // below to run.
        getMenuInflater().inflate(R.menu.menu_add_folder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // An empty name is refused and the screen stays.
            if ((name.getText().toString().length() < 1) || (name.getText().toString().equals(" "))) {
                Toast.makeText(this, R.string.name_empty, Toast.LENGTH_LONG).show();
                return false;
            }
            Intent intent = getIntent();
            // Arguments go in the order id mark, path, text, then name.
            intent.putExtra("MyDataFile", new MyDataFile(MyDataID, path, text.getText().toString(),
                    name.getText().toString()));
            // The caller acts only on result code 1.
            setResult(1, intent);
            finish();
            return true;
        }

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // As in OptionsActivity: too long away opens LockActivity in place of this screen, and the
    // timer runs only while the screen is shown.
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume");
        // A result of 1 closes the editor before the lock screen opens, so back does not return
        // here, and unsaved text is lost.
        if (myTimer.checkTime() == 1) {
            finish();
            startActivity(new Intent(this, LockActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(LOG_TAG, "onStop");
        // Cancelled on every stop, so the timer runs only while the editor is visible.
        myTimer.cancel();
    }
}
