/*
 * Checks what MainActivity does at launch. A first launch stores default theme, colour and
 * font-size preferences, shows the notes fragment with its drawer item checked, and requests
 * storage permission. Later launches reopen whichever screen the lastFragment preference names.
 * Every launch goes through Ui.launch, which clears the activities started during setup.
 */
package com.media.psh.notepadlite2;

import android.Manifest;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.media.psh.notepadlite2.Fragments.FragmentFile;
import com.media.psh.notepadlite2.Fragments.FragmentNote;
import com.media.psh.notepadlite2.Fragments.FragmentTask;
import com.media.psh.notepadlite2.Tools.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchWritesDefaultsAndShowsNotes() {
        MainActivity activity = Ui.launch();

        // Nothing is stored before this launch, so all four values are written by the launch
        // itself.
        assertEquals("blue", Pref.getPref(activity, "themestyle"));
        assertEquals("FEF1D1", Pref.getPref(activity, "setColorBar"));
        assertEquals("434343", Pref.getPref(activity, "setColorText"));
        assertEquals("20", Pref.getPref(activity, "setFontSize"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentNote);
        assertEquals("Notes", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_note).isChecked());
        assertEquals("Tasks", drawer.findItem(R.id.nav_task).getTitle());
        assertEquals("About", drawer.findItem(R.id.nav_about).getTitle());
        // The launch requests exactly one permission, WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void launchOpensTheLastScreen() {
        // Each value is stored before its launch so onCreate reads it: "task" reopens FragmentTask
        // and "file" FragmentFile.
        Pref.setPref(RuntimeEnvironment.getApplication(), "lastFragment", "task");
        assertTrue(Ui.launch().getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentTask);
        Pref.setPref(RuntimeEnvironment.getApplication(), "lastFragment", "file");
        MainActivity activity = Ui.launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentFile);

        // Back from the notes shown after Files first closes an open drawer, then leaves the app.
        Ui.drawer(activity, R.id.nav_note);
        Ui.backWithDrawerOpen(activity);
        // The first back only closed the drawer, so the activity is still running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
