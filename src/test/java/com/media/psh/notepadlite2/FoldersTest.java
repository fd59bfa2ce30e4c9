/*
 * Robolectric tests of folder mode, where the main list shows folders with note counts and opening
 * a folder lists its notes. They cover switching the mode on in OptionsActivity and adding and
 * renaming folders. They also cover deleting one folder or all folders while the final All /
 * unsorted row stays, and opening a folder, adding a note to it and coming back. Expected contents
 * are read from the list titles, the col count views and the db handle that openDb prepares before
 * each test.
 */
package com.media.psh.notepadlite2;

import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.media.psh.notepadlite2.Fragments.FragmentNote;
import com.media.psh.notepadlite2.Fragments.FragmentNoteFolder;
import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.Pref;
import com.media.psh.notepadlite2.Trash.AddActivityFolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    private DB db;

    @Before
    public void openDb() {
        db = new DB(RuntimeEnvironment.getApplication());
        db.open();
    }

    private MainActivity folderMode() {
        // worktype is stored before the launch so that MainActivity starts already in folder mode.
        Pref.setPref(RuntimeEnvironment.getApplication(), "worktype", "folder");
        return Ui.launch();
    }

    private static String count(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lvMain);
        // getChildAt counts only rows that are laid out on screen, so position has to be a visible
        // row.
        return ((TextView) list.getChildAt(position).findViewById(R.id.col)).getText().toString();
    }

    @Test
    public void settingsSwitchOpensTheFolderListWithCounts() {
        db.addRec("1", "Milk", "", "");
        // The two notes carry folder values "1" and "0". The expected counts are 1 for Folder 1
        // and 2 for the last row, so All / unsorted counts every note, not only those with "0".
        db.addRec("0", "Tea", "", "");
        MainActivity activity = Ui.launch();
        Ui.drawer(activity, R.id.nav_settings);
        OptionsActivity options = Ui.next(activity, OptionsActivity.class);
        Ui.click(options, R.id.mySwitch1);
        // The switch stores worktype as soon as it is clicked.
        assertEquals("folder", Pref.getPref(options, "worktype"));

        // After the switch, a MainActivity started from OptionsActivity is expected to host
        // FragmentNoteFolder.
        activity = Ui.next(options, MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentNoteFolder);
        // Folder 1 is listed although this test adds no folder, so it is expected to exist from
        // the start.
        assertEquals(Arrays.asList("Folder 1", "All / unsorted"), Ui.titles(activity));
        assertEquals("1", count(activity, 0));
        assertEquals("2", count(activity, 1));
    }

    @Test
    public void addAndRenameAFolderRefusingAnEmptyName() {
        MainActivity activity = folderMode();
        Ui.click(activity, R.id.fab);
        AddActivityFolder add = Ui.next(activity, AddActivityFolder.class);
        Ui.menu(add, R.id.action_save);
        assertEquals("Enter a folder name", Ui.toast());
        // An empty name is refused with a toast, and the screen stays open for another try.
        assertFalse(add.isFinishing());
        Ui.type(add, R.id.title, "Work");
        Ui.menu(add, R.id.action_save);
        Ui.back(activity, add);
        assertEquals("Folder added", Ui.toast());
        // A new folder is placed after the existing ones and before All / unsorted, which stays
        // last.
        assertEquals(Arrays.asList("Folder 1", "Work", "All / unsorted"), Ui.titles(activity));

        // Editing row 0 opens the same screen filled with the current name, and saving renames
        // that row in place.
        Ui.longPress((ListView) activity.findViewById(R.id.lvMain), 0, R.id.edit);
        AddActivityFolder edit = Ui.next(activity, AddActivityFolder.class);
        assertEquals("Folder 1", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        Ui.type(edit, R.id.title, "Home");
        Ui.menu(edit, R.id.action_save);
        Ui.back(activity, edit);
        assertEquals("Folder renamed", Ui.toast());
        assertEquals(Arrays.asList("Home", "Work", "All / unsorted"), Ui.titles(activity));
    }

    @Test
    public void deleteAFolderWithItsNotesThenAllButNeverTheAllRow() {
        db.addRecFolder("Work");
        db.addRec("1", "Milk", "", "");
        db.addRec("2", "Report", "", "");
        MainActivity activity = folderMode();
        ListView list = activity.findViewById(R.id.lvMain);
        // Row 2 is All / unsorted, after Folder 1 and Work. Both delete and edit are refused with
        // a toast, and no screen is started.
        Ui.longPress(list, 2, R.id.delete);
        assertEquals("This folder can't be changed", Ui.toast());
        Ui.longPress(list, 2, R.id.edit);
        assertEquals("This folder can't be changed", Ui.toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Ui.longPress(list, 0, R.id.delete);
        Ui.yes();
        assertEquals(Arrays.asList("Work", "All / unsorted"), Ui.titles(activity));
        // An empty search is expected to still return both notes after Folder 1 is deleted.
        Cursor notes = db.getAllDataSearch("");
        assertEquals(2, notes.getCount());
        notes.close();

        Ui.menu(activity, R.id.action_deleteall);
        Ui.yes();
        assertEquals(Collections.singletonList("All / unsorted"), Ui.titles(activity));
        // The All / unsorted count drops to 0, so deleteall removes the notes as well as the
        // folders.
        assertEquals("0", count(activity, 0));
    }

    @Test
    public void openAFolderAddToItAndGoBack() {
        db.addRec("1", "Milk", "", "");
        db.addRec("0", "Tea", "", "");
        MainActivity activity = folderMode();
        Ui.tap((ListView) activity.findViewById(R.id.lvMain), 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentNote);
        // Opening a folder puts its name in the toolbar title.
        assertEquals("Folder 1", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // A .. row comes first, then only the notes of folder "1"; Tea, in folder "0", is not
        // shown.
        assertEquals(Arrays.asList("..", "Milk"), Ui.titles(activity));
        // Choosing delete on the .. row is expected to change nothing.
        Ui.longPress((ListView) activity.findViewById(R.id.lvMain), 0, R.id.delete);
        assertEquals(Arrays.asList("..", "Milk"), Ui.titles(activity));

        Ui.click(activity, R.id.fab);
        AddActivity add = Ui.next(activity, AddActivity.class);
        Ui.type(add, R.id.title, "Bread");
        Ui.menu(add, R.id.action_save);
        Ui.back(activity, add);
        assertEquals(Arrays.asList("..", "Milk", "Bread"), Ui.titles(activity));
        // Bread is the third record stored, and it takes the folder that was open, "1", instead of
        // "0".
        assertEquals("1", db.select(3).getFolder());

        // Back from inside a folder returns to the folder list rather than finishing.
        activity.onBackPressed();
        Ui.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentNoteFolder);

        Ui.tap((ListView) activity.findViewById(R.id.lvMain), 0);
        // Deleting all in folder 1 leaves only the .. row. Tea, in folder "0", is expected to
        // survive.
        Ui.menu(activity, R.id.action_deleteall_in_folder);
        Ui.yes();
        assertEquals(Collections.singletonList(".."), Ui.titles(activity));
        assertEquals("Tea", db.select(2).getTitle());

        // Row 0 is .., so this tap returns to the folder list. One more back then finishes the
        // activity.
        Ui.tap((ListView) activity.findViewById(R.id.lvMain), 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentNoteFolder);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
