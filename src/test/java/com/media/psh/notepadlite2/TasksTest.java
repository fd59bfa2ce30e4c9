/*
 * Exercises the task screen of MainActivity, a RecyclerView split into an "Active" and a "Done"
 * section. Each section shows a placeholder row when empty. openTasks opens the database and
 * switches the drawer to tasks. Tasks come either straight from DB or from the add dialog that
 * addTasks fills, and are then checked, edited and deleted through row views, context menus and
 * toolbar actions. rows and row idle the main looper first, so adapter changes posted by a click
 * are bound before positions are read.
 */
package com.media.psh.notepadlite2;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.media.psh.notepadlite2.Tools.DB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private DB db;
    private MainActivity activity;

    @Before
    public void openTasks() {
        db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        activity = Ui.launch();
        Ui.drawer(activity, R.id.nav_task);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.lvMain);
    }

    /** The rows as shown: titles, "-" for an empty-section placeholder. */
    private List<String> rows() {
        // findViewHolderForAdapterPosition only finds bound rows, so every row must be laid out on
        // screen. A row with no title view is a section placeholder and is recorded as "-".
        Ui.idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            TextView title = list().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            rows.add(title == null ? "-" : title.getText().toString());
        }
        return rows;
    }

    private View row(int position) {
        Ui.idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private void addTasks(String... titles) {
        Ui.click(activity, R.id.fab);
        // Picks the icon at gallery position 2, which the test later finds stored as
        // R.drawable.task_melody. Then fills one input per title; more than five titles would run
        // past the inputs array.
        Gallery gallery = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gallery1);
        gallery.performItemClick(null, 2, 2);
        int[] inputs = {R.id.input1, R.id.input2, R.id.input3, R.id.input4, R.id.input5};
        for (int i = 0; i < titles.length; i++) {
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(inputs[i])).setText(titles[i]);
        }
        Ui.yes();
    }

    @Test
    public void listShowsActiveAndDoneSectionsWithPlaceholders() {
        // A fresh database shows just the two headers, each followed by its placeholder.
        assertEquals(Arrays.asList("Active", "-", "Done", "-"), rows());
        db.addTask("Milk", R.drawable.task);
        db.checkTask(db.addTask("Tea", R.drawable.task));
        // Tasks written straight to the database appear only once the task screen is left and
        // entered again, which rebuilds the list.
        Ui.drawer(activity, R.id.nav_note);
        Ui.drawer(activity, R.id.nav_task);
        assertEquals(Arrays.asList("Active", "Milk", "Done", "Tea"), rows());
    }

    @Test
    public void addTwoTasksThroughTheDialogWithTheChosenIcon() {
        // Confirming the dialog with every input empty adds no task.
        addTasks();
        assertEquals(Arrays.asList("Active", "-", "Done", "-"), rows());
        addTasks("Milk", "Bread");
        // Active tasks appear in reverse order of the inputs: Bread from input2 sits above Milk
        // from input1.
        assertEquals(Arrays.asList("Active", "Bread", "Milk", "Done", "-"), rows());
        assertEquals("Task added", Ui.toast());
        // Column 1 of task 1's row holds the icon id chosen in the gallery.
        Cursor task = db.getTaskData(1);
        task.moveToFirst();
        assertEquals(R.drawable.task_melody, task.getInt(1));
        task.close();
    }

    @Test
    public void checkMovesATaskToDoneAndUncheckBack() {
        addTasks("Milk", "Bread");
        // Position 2 is Milk, after the header and Bread; checking it moves it under Done.
        row(2).findViewById(R.id.check).performClick();
        assertEquals(Arrays.asList("Active", "Bread", "Done", "Milk"), rows());
        assertEquals(1, db.countDoneTask());
        row(1).findViewById(R.id.check).performClick();
        // Done lists the task checked last first: Bread, then Milk.
        assertEquals(Arrays.asList("Active", "-", "Done", "Bread", "Milk"), rows());
        assertEquals(0, db.countActiveTask());

        // Position 4 is Milk, the last Done row; unchecking it sends it back to Active while Bread
        // stays done.
        row(4).findViewById(R.id.check).performClick();
        assertEquals(Arrays.asList("Active", "Milk", "Done", "Bread"), rows());
        assertEquals(1, db.countActiveTask());
    }

    @Test
    public void editDeleteDeleteDoneAndDeleteAll() {
        addTasks("Milk", "Bread", "Tea");
        // Row 1 is Tea, the last input, and the edit dialog opens with its title already in
        // input1.
        Ui.longPress(row(1), R.id.edit);
        EditText input = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input1);
        assertEquals("Tea", input.getText().toString());
        input.setText("Green tea");
        Ui.yes();
        assertEquals(Arrays.asList("Active", "Green tea", "Bread", "Milk", "Done", "-"), rows());

        // Row 2 is now Bread; deleting it leaves Green tea and Milk.
        Ui.longPress(row(2), R.id.delete);
        assertEquals(Arrays.asList("Active", "Green tea", "Milk", "Done", "-"), rows());

        // Row 2 is now Milk. Checking it and confirming delete-done removes only done tasks;
        // delete-all then empties both sections.
        row(2).findViewById(R.id.check).performClick();
        Ui.menu(activity, R.id.action_deletedone);
        Ui.yes();
        assertEquals(Arrays.asList("Active", "Green tea", "Done", "-"), rows());
        assertEquals(1, db.getAllDataTaskCount());

        Ui.menu(activity, R.id.action_deleteall);
        Ui.yes();
        assertEquals(Arrays.asList("Active", "-", "Done", "-"), rows());
        assertEquals(0, db.getAllDataTaskCount());
    }
}
