/*
 * Exercises OptionsActivity, the settings screen reached from the main drawer: choosing a theme,
 * exporting the notes database and importing one. Exports go either to the root of external
 * storage or to a folder picked through the documents picker. Every test starts from openSettings,
 * which opens the database and adds one note, "Milk", so the database file exists with known
 * content. It then launches MainActivity and follows the drawer's settings item. Exports are
 * checked byte for byte against the app's live database file, under a name that carries today's
 * date.
 */
package com.media.psh.notepadlite2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.ListView;
import android.widget.RadioButton;

import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import provider.FileDocumentsProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept open so tests can seed or clear rows directly instead of through the screens.
     */
    private DB db;
    private MainActivity activity;
    private OptionsActivity options;

    @Before
    public void openSettings() {
        db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        // This note is what the import test expects to see again after it empties the tables.
        db.addRec("0", "Milk", "two litres", "01/02/26");
        activity = Ui.launch();
        Ui.drawer(activity, R.id.nav_settings);
        options = Ui.next(activity, OptionsActivity.class);
    }

    /**
     * Rebuilds the export's file name: SnoteBackup_, then day, month and two-digit year, each two
     * digits and joined by underscores, then .db.
     */
    private String backupName() {
        return "SnoteBackup_" + new SimpleDateFormat("dd_MM_yy").format(new Date()) + ".db";
    }

    private byte[] database() throws IOException {
        return Files.readAllBytes(activity.getDatabasePath(DB.DB_NAME).toPath());
    }

    @Test
    public void themeChoiceIsStoredAndTheAppRestartsInIt() {
        // radio2 is checked for the theme stored by default. Clicking radio3 stores "dark",
        // finishes the settings screen and starts MainActivity again, whose toolbar must then
        // carry the dark colour.
        assertTrue(((RadioButton) options.findViewById(R.id.radio2)).isChecked());
        Ui.click(options, R.id.radio3);
        assertEquals("dark", Pref.getPref(options, "themestyle"));
        assertTrue(options.isFinishing());

        MainActivity restarted = Ui.next(options, MainActivity.class);
        assertEquals(0xFF212121, ((ColorDrawable) restarted.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void exportCopiesTheDatabaseToStorage() throws IOException {
        Ui.click(options, R.id.export_ex);
        File backup = new File(Environment.getExternalStorageDirectory(), backupName());
        assertArrayEquals(database(), Files.readAllBytes(backup.toPath()));
        assertEquals("Backup saved", Ui.toast());

        // Removing the backup and then its storage directory leaves the second export nowhere to
        // write, so it reports "Can't save it".
        assertTrue(backup.delete() && backup.getParentFile().delete());
        Ui.click(options, R.id.export_ex);
        assertEquals("Can't save it", Ui.toast());
    }

    @Test
    public void exportToAPickedFolderWritesThroughTheDocumentsProvider() throws IOException {
        // Registers the test's FileDocumentsProvider under authority "documents", with the
        // MANAGE_DOCUMENTS read and write permissions a documents provider must declare. Tree URIs
        // built below then reach it, and their document ids are plain file paths.
        ProviderInfo info = new ProviderInfo();
        info.authority = "documents";
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(FileDocumentsProvider.class).create(info);
        File picked = new File(Environment.getExternalStorageDirectory(), "Backups");
        picked.mkdirs();

        // export_sd asks for confirmation first; after yes it starts the folder picker. The test
        // then answers as the picker would, with a tree URI for Backups.
        Ui.click(options, R.id.export_sd);
        Ui.yes();
        Intent picker = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(options).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("documents", picked.getPath())));
        // The file is created through the provider's createDocument inside the picked folder,
        // under the same dated name.
        assertArrayEquals(database(), Files.readAllBytes(new File(picked, backupName()).toPath()));
        assertEquals("Backup saved", Ui.toast());

        // This folder was never made, so createNewFile fails inside createDocument and the export
        // reports "Can't save it".
        File gone = new File(Environment.getExternalStorageDirectory(), "Gone");
        shadowOf(options).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("documents", gone.getPath())));
        assertEquals("Can't save it", Ui.toast());
    }

    @Test
    public void importReplacesTheDatabaseWithAPickedFile() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        // Copies the database holding "Milk" to storage, adds a text file and an empty folder,
        // then empties the live tables so only the import can bring the note back.
        Files.copy(activity.getDatabasePath(DB.DB_NAME).toPath(), new File(storage, "backup.db").toPath());
        new File(storage, "notes.txt").createNewFile();
        new File(storage, "Old").mkdirs();
        db.delAll();

        Ui.click(options, R.id.imports);
        CatalogActivity catalog = Ui.next(options, CatalogActivity.class);
        ListView list = catalog.findViewById(R.id.lvMain);
        // Two entries are listed, the folder "Old" first and backup.db second, and notes.txt is
        // not among them; tapping position 1 imports backup.db.
        assertEquals(2, list.getCount());
        assertEquals("Old", ((Map<?, ?>) list.getItemAtPosition(0)).get("name"));
        // With a lock password stored, the restarted MainActivity must still stay open and list
        // the restored note.
        Pref.setPref(catalog, "lockPassword", "123");
        Ui.tap(list, 1);
        assertEquals("Database imported", Ui.toast());
        assertTrue(catalog.isFinishing());
        MainActivity restarted = Ui.next(catalog, MainActivity.class);
        assertFalse(restarted.isFinishing());
        assertEquals(Collections.singletonList("Milk"), Ui.titles(restarted));
    }
}
