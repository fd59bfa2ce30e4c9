/*
 * Robolectric tests of the file browser shown for nav_file. They check the listing order and
 * filter, moving into folders and back out, storage roots that cannot be listed, and saving text
 * files and making folders in the folder shown. Before each test, external storage holds folders b
 * and A/inner plus four files that each contain "hello\nworld". Results are read from the map rows
 * of lvMain and from the files on disk.
 */
package com.media.psh.notepadlite2;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private File root;
    private MainActivity activity;

    @Before
    public void openFiles() throws IOException {
        root = Environment.getExternalStorageDirectory();
        // mkdirs creates A as well as A/inner, so the root starts with two folders, A and b.
        new File(root, "b").mkdirs();
        new File(root, "A/inner").mkdirs();
        // photo.jpg is written but left out of every expected listing, while the .txt, .log and
        // .db files are expected to appear.
        for (String name : new String[]{"notes.txt", "x.log", "data.db", "photo.jpg"}) {
            write(new File(root, name), "hello\nworld");
        }
        activity = Ui.launch();
        Ui.drawer(activity, R.id.nav_file);
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private List<String> names() {
        Ui.idle();
        ListView list = activity.findViewById(R.id.lvMain);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is a map, and only its name key is compared. The cast fails if the adapter
            // holds anything else.
            names.add((String) ((Map<?, ?>) list.getItemAtPosition(i)).get("name"));
        }
        return names;
    }

    @Test
    public void browseFoldersFirstThenTextFilesAndGoUpWithBack() {
        // Folders come first, then files, each group in name order. photo.jpg is absent.
        List<String> atRoot = Arrays.asList("A", "b", "data.db", "notes.txt", "x.log");
        assertEquals(atRoot, names());
        Ui.tap((ListView) activity.findViewById(R.id.lvMain), 0);
        // Inside a subfolder the first row is an Up entry, which the root listing does not have.
        assertEquals(Arrays.asList("Up", "inner"), names());
        assertEquals("Path : " + root.getPath() + "/A",
                ((TextView) activity.findViewById(R.id.textViewPath)).getText().toString());

        // With the drawer open, back is expected to leave the folder unchanged. Only the next back
        // moves up to the root, and the one after that finishes the activity.
        Ui.backWithDrawerOpen(activity);
        assertEquals(Arrays.asList("Up", "inner"), names());
        activity.onBackPressed();
        assertEquals(atRoot, names());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foldersThatCantBeListedShowNoEntries() {
        Ui.menu(activity, R.id.action_sd);
        assertTrue(ShadowToast.showedToast("Can't open it"));
        // action_sd is expected to land on /storage, show the toast, and list nothing there.
        assertEquals("Path : /storage",
                ((TextView) activity.findViewById(R.id.textViewPath)).getText().toString());
        assertTrue(names().isEmpty());

        // Once the storage root is renamed away, action_storage points at a folder that no longer
        // exists, and the list must still come out empty.
        assertTrue(root.renameTo(new File(root.getParent(), "unmounted")));
        Ui.menu(activity, R.id.action_storage);
        assertTrue(names().isEmpty());
    }

    @Test
    public void openEditAndSaveATextFile() throws IOException {
        // Position 3 is notes.txt in the root order A, b, data.db, notes.txt, x.log.
        Ui.tap((ListView) activity.findViewById(R.id.lvMain), 3);
        AddActivityFile edit = Ui.next(activity, AddActivityFile.class);
        assertEquals("notes.txt", ((EditText) edit.findViewById(R.id.title)).getText().toString());
        // The loaded text gains a newline after each line, so the two-line file shows a trailing
        // one.
        assertEquals("hello\nworld\n", ((EditText) edit.findViewById(R.id.text)).getText().toString());
        Ui.type(edit, R.id.text, "changed");
        Ui.menu(edit, R.id.action_save);
        Ui.back(activity, edit);
        // The file is expected to hold exactly the editor text, with no newline added by the save.
        assertEquals("changed", read(new File(root, "notes.txt")));

        // Position 4 is x.log, so .log files open and save the same way. Saving over an existing
        // file leaves the listing unchanged.
        Ui.tap((ListView) activity.findViewById(R.id.lvMain), 4);
        edit = Ui.next(activity, AddActivityFile.class);
        Ui.type(edit, R.id.text, "changed log");
        Ui.menu(edit, R.id.action_save);
        Ui.back(activity, edit);
        assertEquals("changed log", read(new File(root, "x.log")));
        assertEquals(Arrays.asList("A", "b", "data.db", "notes.txt", "x.log"), names());
    }

    @Test
    public void newTextFileAndNewFolderInTheFolderShown() throws IOException {
        // Position 0 opens folder A, so the new file and folder are created there rather than in
        // the root.
        Ui.tap((ListView) activity.findViewById(R.id.lvMain), 0);
        Ui.click(activity, R.id.fab);
        AddActivityFile add = Ui.next(activity, AddActivityFile.class);
        assertEquals("", ((EditText) add.findViewById(R.id.title)).getText().toString());
        Ui.menu(add, R.id.action_save);
        assertEquals("Enter a file name", Ui.toast());
        assertFalse(add.isFinishing());
        Ui.type(add, R.id.title, "todo");
        Ui.type(add, R.id.text, "milk");
        Ui.menu(add, R.id.action_save);
        Ui.back(activity, add);
        assertEquals("milk", read(new File(root, "A/todo.txt")));
        assertEquals(Arrays.asList("Up", "inner", "todo.txt"), names());

        Ui.click(activity, R.id.fab2);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input)).setText("Work");
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(root, "A/Work").isDirectory());
        assertEquals(Arrays.asList("Up", "inner", "Work", "todo.txt"), names());

        // A folder named plan.txt occupies the path that saving plan would write to, so the save
        // is expected to fail with a toast.
        new File(root, "A/plan.txt").mkdirs();
        Ui.click(activity, R.id.fab);
        add = Ui.next(activity, AddActivityFile.class);
        Ui.type(add, R.id.title, "plan");
        Ui.menu(add, R.id.action_save);
        Ui.back(activity, add);
        assertEquals("Can't save it", Ui.toast());
    }
}
