/*
 * Robolectric tests of the default note list. They check titles and dates or the empty view,
 * adding and editing notes in AddActivity, deleting one note or all of them, and filtering with
 * the toolbar search. They also check the editor's text colour, size and background, and the
 * colour picker dialog. Notes are seeded through the db handle prepared in openDb, and each test
 * checks both what the list shows and the stored values.
 */
package com.media.psh.notepadlite2;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.media.psh.notepadlite2.Data.MyData;
import com.media.psh.notepadlite2.Fragments.FragmentTask;
import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.LinedEditText;
import com.media.psh.notepadlite2.Tools.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private DB db;

    @Before
    public void openDb() {
        db = new DB(RuntimeEnvironment.getApplication());
        db.open();
    }

    @Test
    public void listShowsTitleAndDateOrTheEmptyText() {
        MainActivity activity = Ui.launch();
        // With no notes, the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());

        db.addRec("0", "Milk", "buy", "01/02/26");
        // The note is stored after the first launch, so a second launch is used to list it.
        activity = Ui.launch();
        assertEquals(Collections.singletonList("Milk"), Ui.titles(activity));
        ListView list = activity.findViewById(R.id.lvMain);
        assertEquals("01/02/26", ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString());
        // With notes present, the empty view is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void addNoteThroughTheFabRefusingAnEmptyTitle() {
        MainActivity activity = Ui.launch();
        Ui.click(activity, R.id.fab);
        AddActivity add = Ui.next(activity, AddActivity.class);
        Ui.menu(add, R.id.action_save);
        assertEquals("Enter a title", Ui.toast());
        // An empty title is refused with a toast, and the editor stays open.
        assertFalse(add.isFinishing());

        Ui.type(add, R.id.title, "Milk");
        Ui.type(add, R.id.text, "two litres");
        Ui.menu(add, R.id.action_save);
        assertTrue(add.isFinishing());
        Ui.back(activity, add);

        assertEquals(Collections.singletonList("Milk"), Ui.titles(activity));
        MyData note = db.select(1);
        assertEquals("two litres", note.getText());
        // A note added from the plain list is stored in folder "0".
        assertEquals("0", note.getFolder());
        assertEquals("Note added", Ui.toast());
        Cursor c = db.getAllData();
        c.moveToFirst();
        // The stored date is today's, as two-digit day, month and year: the same shape as the date
        // seeded in the first test.
        assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date()), c.getString(c.getColumnIndex("date")));
        c.close();
    }

    @Test
    public void menuAddAndTapEditANote() {
        MainActivity activity = Ui.launch();
        Ui.menu(activity, R.id.action_add);
        AddActivity add = Ui.next(activity, AddActivity.class);
        Ui.type(add, R.id.title, "Milk");
        Ui.menu(add, R.id.action_save);
        Ui.back(activity, add);

        // Tapping a row opens the editor on that note. Saving updates record 1 instead of adding
        // another.
        Ui.tap((ListView) activity.findViewById(R.id.lvMain), 0);
        AddActivity edit = Ui.next(activity, AddActivity.class);
        assertEquals("Milk", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        Ui.type(edit, R.id.title, "Bread");
        Ui.type(edit, R.id.text, "rye");
        Ui.menu(edit, R.id.action_save);
        Ui.back(activity, edit);

        assertEquals(Collections.singletonList("Bread"), Ui.titles(activity));
        assertEquals("rye", db.select(1).getText());
        assertEquals("Note updated", Ui.toast());
    }

    @Test
    public void deleteOneNoteThenAll() {
        db.addRec("0", "Milk", "", "");
        db.addRec("0", "Bread", "", "");
        db.addRec("0", "Tea", "", "");
        MainActivity activity = Ui.launch();
        // Row 1 is Bread, the middle of three. The other two keep their order.
        Ui.longPress((ListView) activity.findViewById(R.id.lvMain), 1, R.id.delete);
        assertEquals(Arrays.asList("Milk", "Tea"), Ui.titles(activity));

        Ui.menu(activity, R.id.action_deleteall);
        Ui.yes();
        assertTrue(Ui.titles(activity).isEmpty());
        Cursor c = db.getAllData();
        assertEquals(0, c.getCount());
        c.close();
        // Once no notes remain, the empty view is shown again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void searchFiltersAsTextIsTypedAndClosingShowsAll() {
        db.addRec("0", "Milk", "two litres", "");
        db.addRec("0", "Bread", "rye", "");
        MainActivity activity = Ui.launch();
        Ui.menu(activity, R.id.action_search);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        FragmentTask.MySearchView view = (FragmentTask.MySearchView) search.getActionView();
        // The list filters as the query changes, without a submit. "lit" matches only Milk's text
        // "two litres", so note text is searched as well as titles.
        view.setQuery("lit", false);
        assertEquals(Collections.singletonList("Milk"), Ui.titles(activity));

        search.collapseActionView();
        // Collapsing the search brings back the full list in its original order.
        assertEquals(Arrays.asList("Milk", "Bread"), Ui.titles(activity));
    }

    @Test
    public void editorUsesTheStoredLookAndThePickedColour() {
        MainActivity activity = Ui.launch();
        Ui.click(activity, R.id.fab);
        AddActivity add = Ui.next(activity, AddActivity.class);
        LinedEditText text = add.findViewById(R.id.text);
        // With nothing stored, the editor uses text colour 0xFF434343, a size of 20 sp (20 times
        // scaledDensity in pixels), and background FEF1D1, the first ColorPickerAdapter colour.
        assertEquals(0xFF434343, text.getCurrentTextColor());
        assertEquals(20 * add.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(0xFFFEF1D1, ((ColorDrawable) text.getBackground()).getColor());

        Ui.menu(add, R.id.action_color);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
        // Clicking item 3 is expected to close the dialog and store "3" as setColor and the hex
        // string FFE0B2 as setColorBar.
        grid.performItemClick(null, 3, 3);
        Ui.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String picked = (String) grid.getAdapter().getItem(3);
        assertEquals("3", Pref.getPref(add, "setColor"));
        assertEquals(picked, Pref.getPref(add, "setColorBar"));
        // The stored hex has no alpha, so OR-ing in 0xFF000000 makes it opaque: FFE0B2 becomes
        // 0xFFFFE0B2, the expected background.
        assertEquals(0xFF000000 | Integer.parseInt(picked, 16), ((ColorDrawable) text.getBackground()).getColor());
    }
}
