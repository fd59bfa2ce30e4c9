/*
 * Shows the shared PIN pad and checks the typed digits against the lockPassword preference.
 * onCreate picks one of six themes from themestyle before any view exists, then sends all twelve
 * pad buttons to onClick. Digit buttons append their own label to numbar, clear empties it, and
 * enter compares the whole text with the stored PIN. On a match the current time in seconds is
 * stored as timerTimeOut before MainActivity is started and this screen finishes.
 */
package com.media.psh.notepadlite2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.media.psh.notepadlite2.Tools.Pref;

/**
 * Lock screen: the PIN pad of PinActivity. The PIN stored as lockPassword opens MainActivity and
 * restarts the timeout; any other entry is refused.
 */
public class LockActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG = "my_log";
    /**
     * Holds the digits typed so far; onClick appends to it, reads it on enter and empties it on
     * clear or on a refused PIN.
     */
    private TextView numbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView.
        if (Pref.getPref(this, "themestyle").equals("green")) {
            setTheme(R.style.AppTheme);
            Log.d(LOG_TAG, "set theme : green");
        }
        // The checks are separate ifs, but the six values differ, so at most one setTheme runs; a
        // value matching none keeps the activity's default theme.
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
        // The layout must hold every id in the array below, since setOnClickListener is called on
        // each lookup without a null check.
        setContentView(R.layout.activity_pin);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        numbar = (TextView) findViewById(R.id.numbar);

        // One listener serves all twelve buttons; onClick tells them apart by id, and any id its
        // switch doesn't name is handled as a digit.
        int[] buttons = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7,
                R.id.b8, R.id.b9, R.id.bclear, R.id.benter};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bclear:
                numbar.setText("");
                break;
            case R.id.benter:
                // Exact text comparison: with "123" stored, typing 1, 2, 3 matches, while 0, 1, 2,
                // 3 gives "0123" and is refused.
                if (numbar.getText().toString().equals(Pref.getPref(this, "lockPassword"))) {
                    // As in PinActivity, the timeout starts from now, in seconds.
                    Pref.setPref(this, "timerTimeOut", String.valueOf(System.currentTimeMillis() / 1000));
                    startActivity(new Intent(this, MainActivity.class));
                    // Finishing removes the lock screen from the back stack, so Back from
                    // MainActivity does not return to it.
                    finish();
                } else {
                    Toast.makeText(this, R.string.wrongpass, Toast.LENGTH_LONG).show();
                    // Emptying the field after a refusal makes the next attempt start from nothing
                    // instead of appending to the wrong digits.
                    numbar.setText("");
                }
                break;
            default:
                // The digit buttons carry their digit as text.
                numbar.setText(numbar.getText() + ((Button) v).getText().toString());
                break;
        }
    }
}
