/*
 * Edits an existing note or creates a new one, then hands it back to the caller without storing
 * it. onCreate applies the theme and the stored text colour, size and background. It then fills
 * the fields from the "MyData" extra, or starts a blank note with id -1. Save checks the title,
 * stamps today's date and returns result 1 with a new MyData. The colour item opens a picker whose
 * choice recolours the text area and is kept for later editors. A MyTimer is checked in onResume
 * and cancelled in onStop, and it can replace the screen with LockActivity.
 */
package com.media.psh.notepadlite2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.media.psh.notepadlite2.Data.MyData;
import com.media.psh.notepadlite2.Tools.ColorPickerAdapter;
import com.media.psh.notepadlite2.Tools.ColorPickerDialog;
import com.media.psh.notepadlite2.Tools.LinedEditText;
import com.media.psh.notepadlite2.Tools.MyTimer;
import com.media.psh.notepadlite2.Tools.Pref;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Note editor. With the "MyData" extra it edits that note, otherwise it makes a new one (id -1).
 * Save returns result 1 with "MyData"; the caller stores it.
 */
public class AddActivity extends AppCompatActivity {
    private static final String LOG_TAG = "my_log";
    /**
     * The note being edited. Only its id and folder carry into the saved result, because title and
     * text are read back from the fields.
     */
    private MyData MyDataRec;
    private EditText title;
    private LinedEditText text;
    /**
     * Created in onCreate so that onResume and onStop can use it.
     */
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
        setContentView(R.layout.activity_add);
        // onResume runs after onCreate and calls checkTime, so the timer must exist by then.
        myTimer = new MyTimer(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = (EditText) findViewById(R.id.title);
        text = (LinedEditText) findViewById(R.id.text);
        // The look comes from the defaults MainActivity writes: hex colours without "#" and a size
        // in sp. They are unset ("0") when the older screens started the app without it.
        if (!Pref.getPref(this, "setFontSize").equals("0")) {
            // The stored colour gets a "#" prefix, so "000000" becomes "#000000" for
            // Color.parseColor. A stored size of "18" is applied as 18 sp.
            text.setTextColor(Color.parseColor("#" + Pref.getPref(this, "setColorText")));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(Pref.getPref(this, "setFontSize")));
        }
        if (!Pref.getPref(this, "setColorBar").equals("0")) {
            // The background is tested on its own, so a colour picked in this editor applies even
            // when no font size is stored.
            text.setBackgroundColor(Color.parseColor("#" + Pref.getPref(this, "setColorBar")));
        }

        if (getIntent().hasExtra("MyData")) {
            // The fields are filled from this note. The stored note changes only when the receiver
            // of the result acts on it.
            MyDataRec = (MyData) getIntent().getSerializableExtra("MyData"); // редактирование
            title.setText(MyDataRec.getTitle());
            text.setText(MyDataRec.getText());
        } else {
            // Id -1 makes FragmentNote.onActivityResult add a row instead of updating one. Date,
            // title, text and folder all start empty.
            MyDataRec = new MyData(-1, "", "", "", ""); // новая запись
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // An empty title is refused and the screen stays, as in AddActivityFolder.
            if ((title.getText().toString().length() < 1) || (title.getText().toString().equals(" "))) {
                Toast.makeText(this, R.string.title_empty, Toast.LENGTH_LONG).show();
                return false;
            }
            // The date is day/month/two-digit year, so 5 March 2024 gives "05/03/24".
            String date = new SimpleDateFormat("dd/MM/yy").format(new Date());
            // The original id and folder are kept, so an edit updates the same row in the same
            // folder.
            MyData d = new MyData(MyDataRec.getId(), date, title.getText().toString(),
                    text.getText().toString(), MyDataRec.getFolder());
            // Reusing the starting intent keeps its other extras. The "MyData" extra is
            // overwritten with the edited note.
            Intent intent = getIntent();
            intent.putExtra("MyData", d);
            // The callers test for result code 1, not RESULT_OK.
            setResult(1, intent);
            finish();
            return true;
        }

        if (id == R.id.action_color) {
            ColorPickerDialog dialog = new ColorPickerDialog(this);
            // The dialog stores the picked position as setColor; it becomes setColorBar here.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The adapter maps the stored position to a hex colour without "#"; the prefix
                    // is added where the colour is parsed.
                    String color = new ColorPickerAdapter(AddActivity.this)
                            .getItem(Integer.parseInt(Pref.getPref(AddActivity.this, "setColor")));
                    // Saved so that editors opened later start with the same background.
                    Pref.setPref(AddActivity.this, "setColorBar", color);
                    text.setBackgroundColor(Color.parseColor("#" + color));
                    Log.d(LOG_TAG, "set color bar : " + color);
                }
            });
            dialog.show();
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
        // A result of 1 closes this editor before LockActivity opens. Back from the lock screen
        // then does not land here, and unsaved text is dropped.
        if (myTimer.checkTime() == 1) {
            finish();
            startActivity(new Intent(this, LockActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(LOG_TAG, "onStop");
        // Cancelled on every stop, for example when the user switches to another app.
        myTimer.cancel();
    }
}
