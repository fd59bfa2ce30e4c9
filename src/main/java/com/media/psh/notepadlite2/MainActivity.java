/*
 * Runs the app's main screen: a navigation drawer swaps note, note-folder, file and task fragments
 * into one container, and its other entries open settings, about or a PIN dialog. onCreate fills
 * missing preferences with defaults, picks a theme before the layout is inflated, wires the drawer
 * and the PIN switch, reopens the last visited section, and asks for storage write permission. The
 * codeBack string is set by setFragment and the run*Fragment methods, and codeBacks reads it to
 * decide what Back does. onResume starts a timer and onStop cancels it; its check, together with
 * the stored lock password, decides whether LockActivity replaces this screen.
 */
package com.media.psh.notepadlite2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.media.psh.notepadlite2.Fragments.FragmentFile;
import com.media.psh.notepadlite2.Fragments.FragmentNote;
import com.media.psh.notepadlite2.Fragments.FragmentNoteFolder;
import com.media.psh.notepadlite2.Fragments.FragmentTask;
import com.media.psh.notepadlite2.Tools.MyTimer;
import com.media.psh.notepadlite2.Tools.Pref;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private static final String LOG_TAG = "my_log";
    Context mContext;
    Switch switcher;
    /**
     * Last checked item of the maingr group, kept so it can be unchecked when another item of that
     * group is picked.
     */
    private MenuItem mPreviousMenuItem;

    /**
     * The four fragments are created once in onCreate and reused by every replace, so a section
     * shows the same instance for as long as the activity lives.
     */
    FragmentNoteFolder framenotefolder;
    FragmentNote framenote;
    FragmentFile framefile;
    FragmentTask frametask;
    MyTimer myTimer;


    /**
     * codeBacks acts on "", "fragmentNote", "frameNoteFolder", "fragmentFile" and "fragmentTask";
     * any other value makes Back do nothing beyond closing an open drawer.
     */
    String codeBack = "";
    private static String TAG = "note";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressWarnings("all")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate");

        // A preference that is empty or "0" gets a default, so an unset font size becomes "20" and
        // an unset theme becomes "blue".
        if (Pref.getPref(this, "themestyle").equals("") || Pref.getPref(this, "themestyle").equals("0")) {
            Pref.setPref(this, "themestyle", "blue");
        }
        if (Pref.getPref(this, "setColorBar").equals("") || Pref.getPref(this, "setColorBar").equals("0")) {
            Pref.setPref(this, "setColorBar", "FEF1D1");
        }
        if (Pref.getPref(this, "setColorText").equals("")|| Pref.getPref(this, "setColorText").equals("0")) {
            Pref.setPref(this, "setColorText", "434343");
        }
        if (Pref.getPref(this, "setFontSize").equals("") || Pref.getPref(this, "setFontSize").equals("0")) {
            Pref.setPref(this, "setFontSize", "20");
        }
        // setTheme runs before super.onCreate and setContentView so the chosen style applies to
        // the views inflated below; a theme name matching none of the six checks leaves the
        // activity's default theme.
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
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mContext = this;

        framenote = new FragmentNote();
        framenotefolder = new FragmentNoteFolder();
        framefile = new FragmentFile();
        frametask = new FragmentTask();

        // Started in onResume and cancelled in onStop; onResume reads its checkTime result to
        // decide on locking.
        myTimer = new MyTimer(mContext);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        MenuItem item = navigationView.getMenu().findItem(R.id.nav_pin);
        // The switch is not a plain view of the layout but sits in the action view of the nav_pin
        // menu item.
        switcher = (Switch) MenuItemCompat.getActionView(item).findViewById(R.id.mySwitchr);
        // Any stored value other than "0", including an empty string, shows the switch as on.
        if (!Pref.getPref(mContext, "lockPassword").equals("0")) {
            switcher.setChecked(true);
        } else {
            switcher.setChecked(false);
        }
        // Turning the switch on opens PinActivity to set a PIN, while turning it off clears the
        // lock by storing "0"; because onResume also calls setChecked, this listener fires there
        // too whenever the stored state differs from the switch.
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    startActivity(new Intent(mContext, PinActivity.class));
                    Log.d(LOG_TAG, "set swith on");
                } else {
                    Pref.setPref(mContext, "lockPassword", "0");
                    Log.d(LOG_TAG, "set swith off");
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(this);

        // performIdentifierAction reaches onNavigationItemSelected through the listener set just
        // above, so that listener must be registered first; a lastFragment of "note", empty or
        // anything else falls through to the note section.
        boolean isMenuSelect = false;
        if (Pref.getPref(this, "lastFragment").equals("file")) {
            navigationView.getMenu().performIdentifierAction(R.id.nav_file, 0);
            getSupportActionBar().setTitle(R.string.type_file);
            isMenuSelect = true;
        }
        if (Pref.getPref(this, "lastFragment").equals("task")) {
            navigationView.getMenu().performIdentifierAction(R.id.nav_task, 0);
            getSupportActionBar().setTitle(R.string.type_task);
            isMenuSelect = true;
        }
        if (!isMenuSelect) {
            navigationView.getMenu().performIdentifierAction(R.id.nav_note, 0);
            getSupportActionBar().setTitle(R.string.type_note);
        }

        //=== check permissions for saving filles to sd card ===
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When the user has refused before, a dialog explains the need and the request is made
        // from its OK button; otherwise the request is made at once, and the answer arrives in
        // onRequestPermissionsResult.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Permission to access the SD-CARD is required for this app to Download PDF.")
                        .setTitle("Permission required");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.i(TAG, "Clicked");
                        makeRequest();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                makeRequest();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Leaves every toolbar item to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only items in the maingr group keep a check mark, and the previously checked one is
        // cleared by hand so at most one of them stays checked.
        if (item.getGroupId() == R.id.maingr) {
            item.setCheckable(true);
            item.setChecked(true);
            if (mPreviousMenuItem != null && mPreviousMenuItem != item) {
                mPreviousMenuItem.setChecked(false);
            }
            mPreviousMenuItem = item;
        }
        Log.d(LOG_TAG, "drawer item : " + item);
        // Handle navigation view item clicks here.
        final int id = item.getItemId();
        Log.d(LOG_TAG, "drawer id : " + id);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // One transaction is begun for each selection and committed below even when the item opens
        // an activity or dialog, in which case it holds no operations.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (id == R.id.nav_note) {
            setFragment(fragmentTransaction, "note");
        } else if (id == R.id.nav_file) {
            setFragment(fragmentTransaction, "file");
        } else if (id == R.id.nav_task) {
            setFragment(fragmentTransaction, "task");
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, OptionsActivity.class));
        } else if (id == R.id.nav_pin) {

            // The PIN item only shows an information dialog; the switch in the item's action view
            // does the actual enabling and disabling.
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_message_custom, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.Security);
            builder.setMessage(getString(R.string.pinLockMessage));
            builder.setView(view);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            builder.show();
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }
        // setFragment only records the replace, so this commit is what actually swaps the
        // container's content.
        fragmentTransaction.commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Clears the container in one transaction and then puts the note list in with a back-stack
     * entry in a second; codeBack "fragmentNote" makes the next Back go through
     * setFragment("note") instead of finishing.
     */
    @SuppressLint("NewApi")
    public void runRecordsFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(getSupportFragmentManager().findFragmentById(R.id.container)).commit();
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, framenote);
        ft.addToBackStack(null);
        ft.commit();
        codeBack = "fragmentNote";
    }

    /**
     * Shows the folder list with codeBack "frameNoteFolder", so the next Back finishes the
     * activity.
     */
    public void runFoldersFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, framenotefolder);
        ft.addToBackStack(null);
        ft.commit();
        codeBack = "frameNoteFolder";
    }

    public void Exit() {
        finish();
    }

    /**
     * Every Back press goes through codeBacks instead of the default handling, so entries added by
     * addToBackStack are not popped here.
     */
    @Override
    public void onBackPressed() {
        codeBacks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locking needs a stored password (neither "0" nor empty), no pending reloadApp flag, and
        // a timer check of 1; finish runs before startActivity so this screen is not left
        // underneath LockActivity.
        if (!Pref.getPref(this, "lockPassword").equals("0") &&
                !Pref.getPref(this, "lockPassword").equals("") &&
                !Pref.getPref(this, "reloadApp").equals("1") &&
                (myTimer.checkTime() == 1)) {
            finish();
            startActivity(new Intent(this, LockActivity.class));
        }
        // reloadApp skips only the lock check right after a restart by OptionsActivity or
        // CatalogActivity.
        Pref.setPref(this, "reloadApp", "0");
        // Restarted on every resume after the lock check has read it.
        myTimer.start();

        // Keeps the switch in line with the password, which PinActivity may have changed while
        // this screen was paused.
        if (!Pref.getPref(mContext, "lockPassword").equals("0")) {
            switcher.setChecked(true);
        } else {
            switcher.setChecked(false);
        }
        Log.d(LOG_TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(LOG_TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(LOG_TAG, "onStop");
        myTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored timeout value when the activity is destroyed.
        Pref.setPref(mContext, "timerTimeOut", "0");
        Log.d(LOG_TAG, "onDestroy");
    }

    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty result array is treated as a refusal; either way the outcome is only
                // logged.
                if (grantResults.length == 0
                        || grantResults[0] !=
                        PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission has been denied by user");
                } else {
                    Log.i(TAG, "Permission has been granted by user");
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void codeBacks() {
        Log.d(LOG_TAG, "back : " + codeBack);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer consumes the Back press, and nothing else happens until the next one.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (codeBack.equals("fragmentNote")) {
            setFragment(fragmentTransaction, "note");
            fragmentTransaction.commit();
        } else if (codeBack.equals("fragmentFile")) {
            // The container holds a FragmentFile whenever codeBack is "fragmentFile", since every
            // other screen sets its own codeBack. runBack then decides how to go back.
            FragmentFile myFragmentFile = (FragmentFile) getSupportFragmentManager().findFragmentById(R.id.container);
            myFragmentFile.runBack();
        } else if (codeBack.equals("") || codeBack.equals("frameNoteFolder") || codeBack.equals("fragmentTask")) {
            this.finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setFragment(FragmentTransaction fragmentTransaction, String fragment) {
        if (fragment.equals("note")) {
            // worktype "folder" makes the note section open on the folder list, where Back
            // finishes, while any other value opens the flat note list with codeBack "", which
            // also finishes on Back.
            if (Pref.getPref(this, "worktype").equals("folder")) {
                codeBack = "frameNoteFolder";
                fragmentTransaction.replace(R.id.container, framenotefolder);
            } else {
                codeBack = "";
                fragmentTransaction.replace(R.id.container, framenote);
            }
            Pref.setPref(mContext, "lastFragment", "note");
            getSupportActionBar().setTitle(getResources().getString(R.string.type_note));
        }
        if (fragment.equals("file")) {
            fragmentTransaction.replace(R.id.container, framefile);
            codeBack = "fragmentFile";
            getSupportActionBar().setTitle(getResources().getString(R.string.type_file));
            Pref.setPref(mContext, "lastFragment", "file");
        }
        if (fragment.equals("task")) {
            fragmentTransaction.replace(R.id.container, frametask);
            codeBack = "fragmentTask";
            getSupportActionBar().setTitle(getResources().getString(R.string.type_task));
            Pref.setPref(mContext, "lastFragment", "task");
        }
    }
}
