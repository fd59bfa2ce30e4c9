/*
 * Shows the app name followed by its version name, styled by the stored theme. onCreate picks the
 * theme from the "themestyle" preference, builds the toolbar with an up button, and reads the
 * version from the package manager. onOptionsItemSelected closes the screen when up is tapped.
 */
package com.media.psh.notepadlite2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.media.psh.notepadlite2.Tools.Pref;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {
    /**
     * Tag used for every debug log line of this screen.
     */
    private static final String LOG_TAG = "my_log";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView.
        if (Pref.getPref(this, "themestyle").equals("green")) {
            // Each check reads the preference again. The literals are all different, so at most
            // one setTheme runs, and an unmatched value keeps the activity's default theme.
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
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.about);

        // Starts empty, so a failed lookup still shows the app name, followed by a trailing space.
        String version = "";
        try {
            // Flag 0 asks for no extra package details; versionName is the version string of this
            // app's own package.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the error is only logged, and the text keeps the empty version.
            Log.d(LOG_TAG, "no version : " + e);
        }
        ((TextView) findViewById(R.id.text)).setText(getString(R.string.app_name) + " " + version);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. Finishing returns to whatever
        // screen lies beneath in the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other items get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
