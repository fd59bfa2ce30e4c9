/*
 * Shows one text field for a folder name and serves both for creating a folder and for renaming
 * one. The mode comes from the launching intent: a "MyData" extra holding a MyDataFolder pre-fills
 * the title and keeps its id, and no extra means the id is -1. On save the name is checked, then
 * packed with the kept id into a new MyDataFolder on the same intent, returned with result code 1,
 * and the activity finishes. The caller tells an insert from an update by that id. The keyboard is
 * forced open on create and hidden again on pause.
 */
package com.media.psh.notepadlite2.Trash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.media.psh.notepadlite2.Data.MyDataFolder;
import com.media.psh.notepadlite2.R;
import com.media.psh.notepadlite2.Tools.LinedEditText;
import com.media.psh.notepadlite2.Tools.Pref;

public class AddActivityFolder extends AppCompatActivity {
    private static final String LOG_TAG = "my_log";
    /**
     * Id of the folder being renamed, or -1 when a new folder is being added; it is sent back
     * unchanged so the caller can choose between insert and update.
     */
    private int MyDataID;

    private LinedEditText text;
    @Override
    public void onPause() {
        super.onPause();
        // The keyboard was opened with SHOW_FORCED in onCreate, so it is hidden here explicitly to
        // keep it from staying up over the next screen.
        hideVirtualKeyboard();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so the views inflate
        // with it; if "themestyle" matches none of the three values, the default theme stays.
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
        setContentView(R.layout.activity_add_folder);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        EditText et = (EditText) findViewById(R.id.title);
        // The field background follows the same preference, with a separate drawable only for the
        // dark theme.
        if (Pref.getPref(this, "themestyle").equals("dark")) {
            et.setBackgroundResource(R.drawable.edittext_dark);
        }
        else{
            et.setBackgroundResource(R.drawable.edittext);
        }
        et.setFocusable(true);
        showVirtualKeyboard();

        // The extra's presence alone decides the mode, and with it the toolbar title and the
        // starting text.
        if (getIntent().hasExtra("MyData")) {
            MyDataFolder MyDataRec = (MyDataFolder) getIntent().getSerializableExtra("MyData"); // есть, значит это редактирование существующей папки
            getSupportActionBar().setTitle(R.string.title_activity_edit_folder);
            et.setText(MyDataRec.getTitle());
            MyDataID = MyDataRec.getId();
        } else {
            MyDataID = -1;  // нет, значит это добавление новой папки
            getSupportActionBar().setTitle(R.string.title_activity_add_folder);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_folder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            EditText et = (EditText) findViewById(R.id.title);

            // Rejects an empty name or a name that is exactly one space; "  " (two spaces) or " a"
            // still pass this check.
            if ((et.getText().toString().length() < 1)||(et.getText().toString().equals(" "))) {
                Toast.makeText(this, R.string.folder_name_empty, Toast.LENGTH_LONG).show();
                return false;
            }

            MyDataFolder d = new MyDataFolder(MyDataID, et.getText().toString());
            // The launching intent is reused, so any extras it carried go back with the result and
            // "MyData" is overwritten with the edited folder.
            Intent intent = getIntent();
            intent.putExtra("MyData", d);
            // Result code 1 is the value FoldersActivity checks; leaving through the home button
            // finishes without setting it, so nothing is saved.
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
    private void showVirtualKeyboard () {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);

        if (null != inputManager) {
            Log.e("TAG", "Force show");
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    private void hideVirtualKeyboard(){
        View view = this.getCurrentFocus();
        // The keyboard is hidden only when an EditText holds focus, since its window token is what
        // the hide request needs.
        if (view != null && (view instanceof EditText)) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
