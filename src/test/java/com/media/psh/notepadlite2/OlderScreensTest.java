/*
 * Drives the screens under the Trash package through Robolectric, entering each one the way the
 * app does. StartActivity finishes at once and starts whichever screen the stored settings pick;
 * startedFromStart checks that hand-over and builds the picked screen from that same intent. The
 * records test adds, edits and deletes a note, while the folders test first stores the "folder"
 * work type, then adds a folder and opens it. Editors are driven through save. It takes the list
 * screen through stop, restart and resume around the editor, so the result arrives while the list
 * is restarted but not yet resumed.
 */
package com.media.psh.notepadlite2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.media.psh.notepadlite2.Tools.Pref;
import com.media.psh.notepadlite2.Trash.AddActivityFolder;
import com.media.psh.notepadlite2.Trash.FoldersActivity;
import com.media.psh.notepadlite2.Trash.RecordsActivity;
import com.media.psh.notepadlite2.Trash.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * Asserts that StartActivity finished itself and that the activity it started is cls, then
     * sets up cls with that exact intent, so the screen sees whatever StartActivity put in it.
     */
    private static <T extends Activity> ActivityController<T> startedFromStart(Class<T> cls) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Saves the editor the screen opened, and returns to the screen as the phone does. */
    private static void save(ActivityController<?> screen, Class<? extends Activity> editor, String title) {
        // Pausing and stopping first matches the list leaving the foreground while the editor is
        // on top. The result is then delivered after restart and before resume.
        screen.pause().stop();
        Activity add = Ui.next(screen.get(), editor);
        Ui.type(add, R.id.title, title);
        Ui.menu(add, R.id.action_save);
        screen.restart();
        Ui.back(screen.get(), add);
        screen.resume();
        // Runs main-looper work posted while resuming, so a list reload has finished before
        // callers read titles.
        Ui.idle();
    }

    @Test
    public void recordsActivityAddsEditsAndDeletesNotes() {
        ActivityController<RecordsActivity> screen = startedFromStart(RecordsActivity.class);
        RecordsActivity records = screen.get();
        // With no notes the empty view shows; after the first save it becomes INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty).getVisibility());
        Ui.click(records, R.id.fab);
        save(screen, AddActivity.class, "Milk");
        assertEquals(Collections.singletonList("Milk"), Ui.titles(records));
        assertEquals(View.INVISIBLE, records.findViewById(R.id.empty).getVisibility());

        // Tapping row 0 opens the editor on the existing note, so saving "Bread" replaces "Milk"
        // rather than adding a second row.
        Ui.tap((ListView) records.findViewById(R.id.lvMain), 0);
        save(screen, AddActivity.class, "Bread");
        assertEquals(Collections.singletonList("Bread"), Ui.titles(records));

        Ui.longPress((ListView) records.findViewById(R.id.lvMain), 0, R.id.delete);
        assertTrue(Ui.titles(records).isEmpty());
    }

    @Test
    public void foldersActivityAddsAFolderAndOpensIt() throws InterruptedException {
        // Stored before StartActivity runs, so it starts FoldersActivity instead of
        // RecordsActivity.
        Pref.setPref(RuntimeEnvironment.getApplication(), "worktype", "folder");
        ActivityController<FoldersActivity> screen = startedFromStart(FoldersActivity.class);
        FoldersActivity folders = screen.get();
        Ui.click(folders, R.id.fab);
        save(screen, AddActivityFolder.class, "Work");
        // Polls at most 50 times at 100 ms, about five seconds, until three rows exist: "Folder
        // 1", the new "Work" and "All / unsorted".
        for (int i = 0; i < 50 && Ui.titles(folders).size() < 3; i++) {
            Thread.sleep(100); // the folder list loads on a loader's thread
        }
        assertEquals(Arrays.asList("Folder 1", "Work", "All / unsorted"), Ui.titles(folders));

        // Row 1 is "Work"; tapping it starts RecordsActivity for that folder, whose toolbar
        // carries the folder name.
        Ui.tap((ListView) folders.findViewById(R.id.lvMain), 1);
        RecordsActivity records = Ui.next(folders, RecordsActivity.class);
        assertEquals("Work", ((Toolbar) records.findViewById(R.id.toolbar)).getTitle());
        assertEquals(Collections.singletonList(".."), Ui.titles(records));
        ListView list = records.findViewById(R.id.lvMain);
        // Inside a folder the list starts with a ".." row. Delete and edit from its context menu
        // leave it in place, and tapping it finishes the screen, going back up to the folders.
        Ui.longPress(list, 0, R.id.delete);
        Ui.longPress(list, 0, R.id.edit);
        assertEquals(Collections.singletonList(".."), Ui.titles(records));
        Ui.tap(list, 0);
        assertTrue(records.isFinishing());
    }
}
